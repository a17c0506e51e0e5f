package com.k2.vmg.trachanh.activity;

/**
 * The Phỏm (phom, caothuphom) table.
 */
public class GamePhomActivity extends BaseGameActivity {
}
