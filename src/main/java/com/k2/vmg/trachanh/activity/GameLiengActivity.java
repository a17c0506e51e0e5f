package com.k2.vmg.trachanh.activity;

/**
 * The Liêng table of game codes lieng and caothulieng: the same table as lieng9p.
 */
public class GameLiengActivity extends GameLieng9Activity {
}
