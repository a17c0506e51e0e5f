package com.k2.vmg.trachanh.activity;

/**
 * The Chắn table.
 */
public class GameChanActivity extends BaseGameActivity {
}
