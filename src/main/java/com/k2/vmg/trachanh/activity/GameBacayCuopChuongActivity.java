package com.k2.vmg.trachanh.activity;

/**
 * The Ba cây cướp chương (bacaychuong) table.
 */
public class GameBacayCuopChuongActivity extends BaseGameActivity {
}
