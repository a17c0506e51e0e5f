package com.k2.vmg.trachanh.activity;

/**
 * The Chắn table, with the table's chắn settings join_table passes.
 */
public class GameChanActivity extends BaseGameActivity {
	int numLoc, houseU;
	int[] vbao;

	@Override
	protected void receiveData() {
		super.receiveData();
		numLoc = getIntent().getIntExtra("chan_numloc", 0);
		houseU = getIntent().getIntExtra("chan_house_u", 0);
		vbao = getIntent().getIntArrayExtra("chan_vbao");
	}
}
