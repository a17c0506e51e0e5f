package com.k2.vmg.trachanh.activity;

/**
 * The Ba cây (bacay, caothubacay) table.
 */
public class GameBacayActivity extends BaseGameActivity {
}
