package com.k2.vmg.trachanh.activity;

/**
 * The Xóc đĩa (the table TablesXocdiaActivity opens) table.
 */
public class GameXocdiaActivity extends BaseGameActivity {
}
