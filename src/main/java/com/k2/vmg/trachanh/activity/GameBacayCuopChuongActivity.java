package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.views.ChuongPotView;

import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Ba cây cướp chương (bacaychuong) table: Ba cây where the chương asks each other player for a
 * round bet (88 {ints [least, limit]}); the user bets (BACAY_CHUONG_ROUND_BET) within the time of
 * the "time" extra, and each confirmed bet (89 {server seat, amount}) shows in its seat's pot.
 */
public class GameBacayCuopChuongActivity extends GameBacayActivity {
	int time;
	long least, limit;
	boolean betting;
	View btnBet;
	Dialog betDialog;

	@Override
	protected void init() {
		super.init();
		btnBet = addAction("Đặt cược");
	}

	@Override
	protected void receiveData() {
		time = getIntent().getIntExtra("time", 0);
		super.receiveData();
	}

	@Override
	void showActions() {
		super.showActions();
		btnBet.setVisibility(betting ? View.VISIBLE : View.GONE);
		if (betting)
			btnFlip.setVisibility(View.GONE);
	}

	@Override
	int turnTime() {
		return time * 1000;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnBet)
			showDialogBet();
	}

	/**
	 * The amount of my bet, between the least and the chương's limit.
	 */
	void showDialogBet() {
		final Dialog dialog = betDialog = showInputDialog("Đặt cược từ " + Util.formatCurrency(least) + " đến "
				+ Util.formatCurrency(limit) + " (" + time + " giây)", InputType.TYPE_CLASS_NUMBER);
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = ((EditText) dialog.findViewById(R.id.input)).getText().toString();
				// a number too long for a long counts as no input
				if (s.matches("[0-9]{1,18}")) {
					BemContext.instance.session.bacayChuongRoundBet(Long.parseLong(s));
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void dispatchEvent(KEvent event) {
		Object[] args = event.getArgs();
		if (event.getType() == 88) {
			Vector v = (Vector) args[0];
			least = (Long) v.get(0);
			limit = (Long) v.get(1);
			betting = true;
			showDialogBet();
		} else if (event.getType() == 89) {
			BasePlayer p = findPlayerAt(((Long) args[0]).intValue());
			if (p != null) {
				ChuongPotView pot = (ChuongPotView) seat(p.newposition).pot;
				pot.setVisibility(View.VISIBLE);
				pot.l1.setVisibility(View.VISIBLE);
				pot.txt_mainbet.setText(Util.formatCurrency((Long) args[1]));
				if (p.username.equals(me))
					betting = false;
			}
		} else if (event.getType() == 14 || event.getType() == 1902) {
			// the round's end ends the betting
			betting = false;
			if (betDialog != null)
				betDialog.dismiss();
			if (event.getType() == 1902)
				for (BasePlayer p : lstPlayer)
					seat(p.newposition).pot.setVisibility(View.INVISIBLE);
		}
		super.dispatchEvent(event);
	}
}
