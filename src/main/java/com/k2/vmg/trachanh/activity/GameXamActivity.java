package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

/**
 * The Sâm (sam, solosam) table: the Tiến lên table with ten cards, and the call of Sâm (báo Sâm)
 * before the first play.
 */
public class GameXamActivity extends GameTlmnActivity2 {
	Button btnBaoSam;
	/** Someone has called Sâm in this hand. */
	boolean called;

	@Override
	protected void init() {
		super.init();
		btnBaoSam = addAction("Báo Sâm");
	}

	@Override
	void showActions() {
		super.showActions();
		if (btnBaoSam != null)
			btnBaoSam.setVisibility(isPlaying && !played && !called ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnBaoSam)
			BemContext.instance.session.goiXam();
	}

	@Override
	public void dispatchEvent(KEvent event) {
		if (event.getType() == 8)
			called = false;
		if (event.getType() == 85) {
			// strings [who called], who leads
			String caller = (String) ((CommonVectorValue) event.getObject()).getLstStringValue().get(0);
			BasePlayer p = findPlayer(caller);
			called = true;
			said(p, "Báo Sâm");
			Toast.makeText(this, (p == null ? caller : p.screen_name) + " báo Sâm", Toast.LENGTH_SHORT).show();
			turn(caller);
		}
		super.dispatchEvent(event);
	}
}
