package com.k2.vmg.trachanh.activity;

/**
 * The Ba cây gà (bacaynew) table.
 */
public class GameBacayGaActivity extends BaseGameActivity {
}
