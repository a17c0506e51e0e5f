package com.k2.vmg.trachanh.activity;

/**
 * The Ba cây cướp chương (bacaychuong) table; time is the turn time join_table passes.
 */
public class GameBacayCuopChuongActivity extends BaseGameActivity {
	int time;

	@Override
	protected void receiveData() {
		super.receiveData();
		time = getIntent().getIntExtra("time", 0);
	}
}
