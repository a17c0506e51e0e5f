package com.k2.vmg.trachanh.activity;

/**
 * The Sâm (sam, solosam) table.
 */
public class GameXamActivity extends BaseGameActivity {
}
