/*
 * Plays animated stickers from horizontal sprite sheets, chosen by index from a fixed list of 19
 * drawables, each with its own frame count. startAnimation decodes the chosen sheet, resets the
 * frame state and fades the view in. update adds up the elapsed time it is given and steps
 * frame_no once per TIME_FRAME, counting completed loops. onDraw cuts the current frame out of the
 * sheet. A fade-out ends a sticker, either after its loop limit or when another sticker is asked
 * for, and the fade's listener clears the run state; the sticker methods, update and onDraw lock
 * the view because they share frame_no, sticker_run and the bitmap.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;

import plus.gamebai.gamedangian.com.R;

public class StickerView extends BaseView{
	
	/**
	 * The list index is the sticker number passed to startAnimation; each entry holds a drawable
	 * id and that sheet's frame count.
	 */
	ArrayList<StickerInfo> stickers = new ArrayList<StickerInfo>();
	Bitmap bmpSticker;
	/**
	 * Milliseconds each frame stays on screen before update advances it.
	 */
	int TIME_FRAME = 100;
	int frame_no = 0;
	/**
	 * -1 means no sticker is selected.
	 */
	int sticker_run = -1;
	long elapsedTime = 0;
	public static int REPEAT_DEFAULT_COUNT = 5;
	int time_run = 0;
	int repeat_count = 0;
	/**
	 * Frame size in dp; init and onDraw multiply it by density, so at density 2 the destination is
	 * 200 x 192 px.
	 */
	int FRAME_WIDTH = 100;
	int FRAME_HEIGHT = 96;
	boolean hasRepeat = true;
	boolean onAnimationEnd = false;
	float density;
	Rect dst;

	public StickerView(Context context) {
		super(context);
		init();
	}
	
	public StickerView(Context context, AttributeSet aSet, int style) {
		super(context, aSet, style);
		init();
	}
	
	public StickerView(Context context, AttributeSet aSet) {
		super(context, aSet);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		dst = new Rect(0, 0, (int) (FRAME_WIDTH * density), (int) (FRAME_HEIGHT * density));
		// The second argument is the frame count; update wraps frame_no back to 0 when frame_no +
		// 1 equals it.
		StickerInfo si = new StickerInfo(R.drawable.dog_1, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_2, 6);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_3, 9);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_4, 5);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_5, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_6, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_7, 3);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_8, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_9, 5);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_10, 9);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_11, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_12, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_13, 7);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_14, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_15, 3);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_16, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_17, 4);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_18, 6);
		stickers.add(si);
		si = new StickerInfo(R.drawable.dog_19, 2);
		stickers.add(si);
	}
	
	/**
	 * The onAnimationEnd flag keeps repeated calls from starting a new fade while one is still
	 * running, since update calls this after every loop once the limit is reached.
	 */
	public void endAnimation() {
		if(!onAnimationEnd) {
			onAnimationEnd = true;
			AnimationSet as = new AnimationSet(false);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(1000);
			as.addAnimation(aa);
			// This is View's startAnimation(Animation), not this class's int overload.
			startAnimation(as);
			
			as.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing sticker_run lets the same sticker be started again, because
					// startAnimation ignores a request equal to sticker_run.
					sticker_run = -1;
					run = false;
					time_run = 0;
					onAnimationEnd = false;
				}
			});
		}		
	}
	
	/**
	 * After the fade, run and sticker_run are cleared first, so the nested startAnimation(sticker)
	 * takes the start branch instead of fading out again. time_run and onAnimationEnd are cleared
	 * too, so the new sticker plays all its loops and fades out after them.
	 */
	public void endAnimation(final int sticker) {
		// Unlike endAnimation(), there is no onAnimationEnd check here, so each call starts its
		// own fade.
		AnimationSet as = new AnimationSet(false);
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(1000);
		as.addAnimation(aa);
		startAnimation(as);
		
		as.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				sticker_run = -1;
				run = false;
				time_run = 0;
				onAnimationEnd = false;
				startAnimation(sticker);
			}
		});
	}
	
	/**
	 * With hasRepeat true, update never calls endAnimation, so the sticker loops until another one
	 * replaces it; repeat_count is only read when hasRepeat is false.
	 */
	public void startAnimation(int sticker, boolean hasRepeat) {
		this.hasRepeat = hasRepeat;
		this.repeat_count = REPEAT_DEFAULT_COUNT;
		startAnimation(sticker);
	}
	
	/**
	 * Plays repeatCount full loops, then fades out; with repeatCount 2 and a 4-frame sheet that is
	 * 8 frame steps.
	 */
	public void startAnimation(int sticker, int repeatCount) {
		this.hasRepeat = false;
		this.repeat_count = repeatCount;
		startAnimation(sticker);
	}

	/**
	 * This overload keeps the hasRepeat and repeat_count from the last call; hasRepeat starts as
	 * true.
	 */
	public void startAnimation(int sticker) {
		synchronized (this) {
			// If another sticker is running, it fades out first; if nothing is running and a
			// different index is asked for, the sticker starts; a request for the sticker already
			// selected does nothing.
			if(run && sticker_run != sticker) {
				// fade out the running sticker first, then start the new one
				endAnimation(sticker);
			} else if (sticker_run != sticker) {
				sticker_run = sticker;
				// Only 0 to 18 are accepted, which matches the 19 entries added in init.
				if (!run && (sticker >= 0 && sticker <= 18)) {
					run = true;
					bmpSticker = BitmapFactory.decodeResource(getResources(),
							stickers.get(sticker).resId);
					// Resetting the time and frame makes the new sheet start on its first frame.
					elapsedTime = 0;
					frame_no = 0;
					postInvalidate();
					AnimationSet as = new AnimationSet(false);
					// The new sticker fades in over 1000 ms.
					AlphaAnimation aa = new AlphaAnimation(0, 1);
					aa.setDuration(1000);
					as.addAnimation(aa);
					startAnimation(as);
				}
			}
		}
	}

	@Override
	public void update(long elapsedTime) {
		if(run) {
			synchronized (this) {
				this.elapsedTime += elapsedTime;
				// With calls 16 ms apart, the seventh call brings the total to 112, which is over
				// 100, so the frame advances; the leftover 12 ms is dropped when the total resets
				// to 0.
				if (this.elapsedTime > TIME_FRAME) {
					this.elapsedTime = 0;
					// time_run counts completed loops. It is reset when the fade of endAnimation() or
					// endAnimation(sticker) finishes, so a sticker that replaces another counts its
					// loops from zero.
					if (frame_no + 1 == stickers.get(sticker_run).frame) {
						frame_no = 0;
						time_run += 1;
						System.out.println("HAS RPREAT=" + hasRepeat + "|"+ time_run + "|" + repeat_count);
						if (!hasRepeat) {
							// Every loop after the limit also gets here; endAnimation's flag keeps
							// these later calls from starting more fades.
							if(time_run >= repeat_count) {
								endAnimation();
								System.out.println("END ANIM");
							}
						}
					} else {
						frame_no += 1;
					}
				}
			}
		}		
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {
			synchronized (this) {
				// frames are laid out horizontally in the sprite sheet
				Rect src = new Rect((int) (density * frame_no * FRAME_WIDTH), 0, (int) (density * (frame_no + 1) * FRAME_WIDTH), (int)(density * FRAME_HEIGHT));
				canvas.drawBitmap(bmpSticker, src, dst, null);
			}
		}
	}

}
