package com.k2.vmg.trachanh.activity;

/**
 * The Mậu binh (bing, caothubing) table.
 */
public class GameMaubinhActivity extends BaseGameActivity {
}
