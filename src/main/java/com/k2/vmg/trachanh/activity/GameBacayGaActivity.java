package com.k2.vmg.trachanh.activity;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;

import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Ba cây gà (bacaynew) table: Ba cây with the chicken pot (gà) in the middle, its amount from
 * the start (8 {Long gà, …}), paid to the winner of the hand (the gain in the result).
 */
public class GameBacayGaActivity extends GameBacayActivity {
	TextView txtGa;
	long ga;

	@Override
	protected void init() {
		super.init();
		txtGa = new TextView(this);
		txtGa.setTextColor(Color.YELLOW);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ABOVE, R.id.card_moving);
		table.addView(txtGa, lp);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		if (event.getType() == 8) {
			ga = (Long) event.getArgs()[0];
			txtGa.setText("Gà: " + Util.formatCurrency(ga));
		} else if (event.getType() == 14) {
			for (BacayResult r : (Vector<BacayResult>) event.getArgs()[0]) {
				BasePlayer p = findPlayer(r.username);
				if (r.diffBalance > 0 && p != null)
					txtGa.setText(p.screen_name + " ăn gà " + Util.formatCurrency(ga));
			}
		} else if (event.getType() == 1902)
			txtGa.setText("");
	}
}
