/*
 * Shared string keys, gathered so code that stores a value and code that reads it back use the
 * same literal. Changing a value here changes it for every writer and reader at once, but any data
 * already stored under the old key will no longer be found.
 */
package com.k2.vmg.trachanh;

public class KeyParcelableObject {
	public static final String LIST_PLAYER = "players";
	public static final String TIME_3_CAY_CHUONG = "time";
	public static final String DEPOSIT = "deposit";
	public static final String CARDS =   "cards";
	public static final String TURN = "turn";
	public static final String VSUPDATE = "vsupdate";
	
	public static final String POT = "pot";
	public static final String TABLE_RESUME = "resume";
	public static final String TABLE_NAME = "tblname";
	public static final String SERVER_EVENT = "serverevent";
	
	public static final String LIENG_TO = "liengto";
	public static final String MAX_TO = "maxto";
	
	public static final String GAME_CODE = "gamecode";
	public static final String LIST_ROOM = "rooms";
	public static final String LIST_TABLE = "tables";
	public static final String LIST_EVENT = "listevent";

	public static final String CHICKEN_KOIN = "chicken";
	public static final String CHAN_HOUSE_U = "chan_house_u";
	public static final String CHAN_VBAO = "chan_vbao";
	public static final String CHAN_NUMLOC = "chan_numloc";
	public static final String REG_DONE = "regDone";

}
