/*
 * Plays a sprite-strip animation: a bitmap that holds frames side by side is drawn one frame at a
 * time. setFRAME gives the frame size and frame time, and runResIdAnimation picks the resource,
 * frame count and looping. update advances frame_no as time is summed, and onDraw copies the
 * current frame from the strip. The inherited run flag gates both update and onDraw, and blocks
 * synchronized on this keep the frame state consistent between them.
 */
package com.k2.vmg.trachanh.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import com.k2.vmg.trachanh.util.KLog;

/***
 * 
 * Chạy animation trên màn hình
 *
 */
@SuppressLint("DrawAllocation")
public class StickerActionView  extends BaseView{
	
	public static int REPEAT_DEFAULT_COUNT = 5;
	
	  //Bitmap frame
	  Bitmap bmpSticker;
	  int FRAME_HEIGHT;
	  int FRAME_WIDTH;
	  int TIME_FRAME;
	  float density;
	  int duration;
	  float startX;
	  float startY;
	  int frame_no = 0;
	  long elapsedTime = 0;
	  Rect dst ;
	  int time_run = 0;
	  int loop = 0;
	  boolean hasRepeat = false;
	  boolean onAnimationEnd = false;
	  private boolean markNeedRemove = false;
	  public StickerActionView(Context context) {
		  super(context);
		  init();
	  }

	  public StickerActionView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  init();
	  }

	  public StickerActionView(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		  init();
	  }
	  
	  private void init() {
		density = getResources().getDisplayMetrics().density;
		Log.e("fsdf", density+"");
	  }
	  
	  // dùng để gọi end animation từ ngoài
	  public void endAnimation() {
		  // The flag is set and cleared within the call. The lasting effect is that the run stops
		  // and the pass count goes back to zero, without marking the view for removal.
		  if(!onAnimationEnd) {
			  onAnimationEnd = true;
			  run = false;
			  time_run = 0;
			  onAnimationEnd = false;
		  }
	  }
	  
	  public void runAnimationSticker(int stickerIdx, int repeat, boolean isMove) {
	  }
	  
	  /**
	   * Plays loop full passes of the strip and then marks the view for removal.
	   */
	  public void runResIdAnimation(int resId, int numFrame, int loop) {
		this.numFrame = numFrame;
		hasRepeat = false;
		this.loop = loop;
		this.resId = resId;
		
		runAnimationSticker();
	  }
	  
	  /**
	   * With isrepeat true the animation cycles until it is stopped. With false it ends once
	   * time_run reaches the loop value from an earlier setup.
	   */
	  public void runResIdAnimation(int resId, int numFrame, boolean isrepeat) {
		  this.numFrame = numFrame;
		  this.resId = resId;
		  hasRepeat = isrepeat;
		  runAnimationSticker();
	  }
	  
	 
	  private int resId;
	  private int numFrame;
	  
	  public void runAnimationSticker() {
		  synchronized (this) {
			  // A call while already running is ignored, so the current run keeps its resource and
			  // timing. Otherwise the strip is decoded and elapsedTime is reset.
			  if (!run) {
				run = true;
				bmpSticker = BitmapFactory.decodeResource(getResources(), resId);
				elapsedTime = 0;
				// postInvalidate requests a redraw and can be called from outside the UI thread.
				postInvalidate();
			  }
		  }
	  }
	  
	  /***
	   * Stop animation và đánh dấu xóa
	   */
	  public void markForRemove() {
	  	  markNeedRemove= true;
	  	  run  = false;
	    }
	  
	  /***
	   * Check remove
	   * 
	   * @return
	   */
	  public boolean isMarkedRemove(){
	  	  return markNeedRemove;
	    }
	  /**
	   * Call before running. Width and height are in dp, and frameTime is compared against
	   * the summed usec passed to update.
	   */
	  public void setFRAME(int w, int h, int frameTime)
	  {
		  FRAME_HEIGHT = h;
		  FRAME_WIDTH = w;
		  TIME_FRAME = frameTime;
	  }
		
	  @Override
	  public void update(long usec) {
		if (run) {
		  synchronized (this) {
			elapsedTime += usec;
			// Time is summed until it passes TIME_FRAME, then one frame advances and any leftover
			// time is dropped. With TIME_FRAME 100 and steps of 40, the frame changes on every
			// third call.
			if (elapsedTime > TIME_FRAME) {
			  elapsedTime = 0;
			  // After the last frame, the strip restarts at frame 0 and counts one pass. With loop
			  // 2 and no repeat, removal is marked after the second pass.
			  if (frame_no + 1 == numFrame) {
				frame_no = 0;
				time_run++;
				System.out.println("HAS RPREAT="+hasRepeat+"|"+time_run+"|"+loop);
				if(!hasRepeat && (time_run >= loop)) {
					 
					KLog.log("------------------ End animation action");
					 markForRemove();
				 
			     } 
				
			  } else {
				frame_no++;
			  }
			}
		  }
		}
	  }

	  @SuppressLint("DrawAllocation")
	  @Override
	  public void onDraw(Canvas canvas) {
		  super.onDraw(canvas);
		if (run) {
		  synchronized (this) {
			// Frame sizes are in dp and are scaled here: FRAME_WIDTH 50 at density 2 gives a 100
			// px wide destination at the view's top-left corner.
			dst =  new Rect(0,0,(int) (FRAME_WIDTH*density),(int) (FRAME_HEIGHT*density));
			// The source slice starts frame_no frames from the left of the strip: with those
			// numbers, frame 3 spans x 300 to 400 px.
			Rect src = new Rect((int)(density*frame_no * FRAME_WIDTH), 0, (int)(density*(frame_no + 1) * FRAME_WIDTH), (int)(density*FRAME_HEIGHT));
			canvas.drawBitmap(bmpSticker, src, dst, null);
		  }
		}
	  }
}
