package com.k2.vmg.trachanh.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;

import java.util.List;
import java.util.Vector;

/**
 * The Ba cây (bacay, caothubacay) table: the host starts (8, args end with the chương), three
 * cards each face down; the user flips (BACAY_FLIP_CARD) and a flip (1702 {who, cards}) turns that
 * seat's cards with the point; show-all (1901) turns every hand; the result (14) gives each seat
 * its cards, point, gain or loss and balance; a change of chương (1900) moves the mark; a new game
 * (1902) clears the table.
 */
public class GameBacayActivity extends BaseGameActivity {
	Button btnFlip;
	TextView chuongMark;
	boolean flipped;

	@Override
	protected void init() {
		super.init();
		btnReady = addAction("Sẵn sàng");
		btnStart = addAction("Bắt đầu");
		btnFlip = addAction("Lật bài");
		chuongMark = new TextView(this);
		chuongMark.setText("Chương");
		chuongMark.setTextSize(11);
		chuongMark.setTextColor(Color.BLACK);
		chuongMark.setBackgroundColor(Color.YELLOW);
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		showActions();
	}

	/**
	 * Ready or start between hands (start for the host), flip while my cards are down.
	 */
	void showActions() {
		btnReady.setVisibility(!isPlaying && !me.equals(hostTable) ? View.VISIBLE : View.GONE);
		btnStart.setVisibility(!isPlaying && me.equals(hostTable) ? View.VISIBLE : View.GONE);
		btnFlip.setVisibility(isPlaying && !flipped ? View.VISIBLE : View.GONE);
	}

	/**
	 * The time to flip (ms).
	 */
	int turnTime() {
		return AvatarViewLieng.TimeView.TIME;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnFlip)
			BemContext.instance.session.bacayFlipCard();
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 8 : {
				isPlaying = true;
				flipped = false;
				Vector<Integer> backs = new Vector<Integer>();
				for (int i = 0; i < 3; i++)
					backs.add(-1);
				for (BasePlayer p : lstPlayer) {
					p.isPlaying = true;
					seat(p.newposition).cards.setCardVector(backs);
				}
				setChuong((String) args[args.length - 1]);
				startRunTime(lstPlayer, me, turnTime());
				break;
			}
			case 1702 :
				showHand((String) args[0], (Vector) args[1], "");
				if (args[0].equals(me)) {
					flipped = true;
					stopRunTime();
				}
				break;
			case 1901 : {
				CommonVectorValue cvv = (CommonVectorValue) args[0];
				Vector ids = cvv.getLstIntValue();
				for (int i = 0; i < cvv.getLstStringValue().size(); i++)
					showHand((String) cvv.getLstStringValue().get(i),
							new Vector(ids.subList(3 * i, 3 * i + 3)), "");
				flipped = true;
				stopRunTime();
				break;
			}
			case 14 :
				for (BacayResult r : (Vector<BacayResult>) args[0])
					if (showBalance(r) != null)
						showHand(r.username, r.vCardId, " " + Util.formatCurrency(r.diffBalance, true));
				break;
			case 1900 :
				setChuong((String) ((CommonVectorValue) args[0]).getLstStringValue().get(0));
				break;
			case 1902 :
				newGame();
				break;
		}
		showActions();
	}

	/**
	 * The seat's cards face up, its name replaced by the point (and what follows).
	 */
	void showHand(String username, Vector ids, String more) {
		BasePlayer p = findPlayer(username);
		if (p == null)
			return;
		AvatarViewLieng a = seat(p.newposition);
		a.cards.setCardVector(ids);
		a.username.setText(pointName(ids) + more);
		a.username.setTextColor(Color.YELLOW);
	}

	/**
	 * Sáp (three of a face), ba tây (three of J, Q, K), else the faces' sum mod 10 (J, Q, K ten).
	 */
	static String pointName(List ids) {
		int sum = 0;
		int[] f = new int[3];
		for (int i = 0; i < 3; i++) {
			f[i] = ((Number) ids.get(i)).intValue() / 4;
			sum += Math.min(f[i] + 1, 10);
		}
		if (f[0] == f[1] && f[1] == f[2])
			return "Sáp";
		if (f[0] >= 10 && f[1] >= 10 && f[2] >= 10)
			return "Ba tây";
		return sum % 10 + " điểm";
	}

	void setChuong(String username) {
		BasePlayer p = findPlayer(username);
		if (chuongMark.getParent() != null)
			((ViewGroup) chuongMark.getParent()).removeView(chuongMark);
		// under the balance, in the seat's own column, where no other seat's cards lie
		if (p != null) {
			ViewGroup column = (ViewGroup) seat(p.newposition).money.getParent();
			column.addView(chuongMark, column.indexOfChild(seat(p.newposition).money) + 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The hands cleared and the names back, ready for the next hand.
	 */
	void newGame() {
		isPlaying = false;
		stopRunTime();
		for (BasePlayer p : lstPlayer) {
			p.isPlaying = false;
			AvatarViewLieng a = seat(p.newposition);
			a.cards.setCardArr(new Vector<Integer>());
			a.username.setTextColor(Color.WHITE);
			showPlayer(p.newposition, p.screen_name, p.balance, false, p.isHost, false, p.quiter);
		}
		btnReady.setText("Sẵn sàng");
	}
}
