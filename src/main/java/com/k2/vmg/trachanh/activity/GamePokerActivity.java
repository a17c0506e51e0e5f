package com.k2.vmg.trachanh.activity;

/**
 * The Poker (the table TablesPokerActivity opens) table.
 */
public class GamePokerActivity extends BaseGameActivity {
}
