package com.k2.vmg.trachanh.activity;

/**
 * The Tiến lên (tienlenmn, solotienlenmn, tienlenmndc, solotienlenmndc, tienlenmb, caothutienlenmn) table.
 */
public class GameTlmnActivity2 extends BaseGameActivity {
}
