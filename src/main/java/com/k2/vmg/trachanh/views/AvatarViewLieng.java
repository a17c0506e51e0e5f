/*
 * Builds one seat from the view_avatar_lieng layout and exposes its children for the game screens
 * to fill. After inflation, a TimeView is laid over the avatar frame so the countdown arc draws on
 * top of the picture. TimeView runs on BaseView's frame loop: starting it sets run and invalidates
 * the view, each tick subtracts the elapsed milliseconds, and reaching zero hides it and ends the
 * loop.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * A seat at the table: avatar frame with picture, host star, VIP mark and turn timer; name,
 * balance, the hand (cards, and cardstmp laid over it for flips) and the bet (pot).
 */
public class AvatarViewLieng extends RelativeLayout {
	public CardsView cards, cardstmp;
	public View pot;
	public TextView username, money;
	public View avatar;
	public ImageView realAvatar;
	public View star, user_god;
	public TimeView time;
	public int wRealAva, hRealAva;

	public AvatarViewLieng(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_lieng, this, true);
		cards = (CardsView) findViewById(R.id.cards);
		cardstmp = (CardsView) findViewById(R.id.cardstmp);
		pot = findViewById(R.id.pot);
		username = (TextView) findViewById(R.id.username);
		money = (TextView) findViewById(R.id.money);
		avatar = findViewById(R.id.avatar);
		realAvatar = (ImageView) findViewById(R.id.real_avatar);
		star = findViewById(R.id.star);
		user_god = findViewById(R.id.user_god);
		// MATCH_PARENT on both sides makes the timer cover the avatar; the cast needs avatar to be
		// a FrameLayout.
		time = new TimeView(context);
		((FrameLayout) avatar).addView(time, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		wRealAva = avatar.getLayoutParams().width;
		hRealAva = avatar.getLayoutParams().height;
	}

	/**
	 * A level above 0 shows the VIP mark.
	 */
	public void setVip(int pos, int level) {
		// Only level is read; a level of 0 or below removes the mark with GONE.
		user_god.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
	}

	public void setAvatarImage(Drawable d) {
		realAvatar.setImageDrawable(d);
	}

	/**
	 * The turn countdown: an arc round the avatar that shrinks over TIME ms.
	 */
	public static class TimeView extends BaseView {
		/**
		 * Shared by every seat; onDraw divides by it, so a full circle always stands for TIME ms.
		 */
		public static int TIME = 20 * 1000;
		long timeLeft;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public TimeView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
			paint.setColor(Color.GREEN);
			setVisibility(View.INVISIBLE);
		}

		public void startTimeRun() {
			startResumeTimeRun(TIME);
		}

		/**
		 * Resumes a countdown part way: 15000 ms left with TIME at 20000 first sweeps 360 * 15000
		 * / 20000 = 270 degrees.
		 */
		public void startResumeTimeRun(int ms) {
			timeLeft = ms;
			// Set before postInvalidate, which starts BaseView's loop only while run is true.
			run = true;
			setVisibility(View.VISIBLE);
			postInvalidate();
		}

		public void stopTimeRun() {
			run = false;
			setVisibility(View.INVISIBLE);
		}

		@Override
		public void update(long elapsedTime) {
			// At zero or below the view stops and hides; the loop sees run false on its next tick
			// and ends.
			timeLeft -= elapsedTime;
			if (timeLeft <= 0)
				stopTimeRun();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (run)
				canvas.drawArc(new RectF(4, 4, getWidth() - 4, getHeight() - 4), -90,
						360f * timeLeft / TIME, false, paint);
		}
	}
}
