/*
 * A plain holder naming the game, room and table by both name and id, plus numPlayer taken seats
 * out of maxPlayer. Every field is public and set only by this constructor.
 */
package com.k2.vmg.trachanh.data;

/** Where a player is playing. */
public class GameInfo {
	public String gameCode;
	public String gameName;
	public String roomName;
	public int roomId;
	public String tableName;
	public int tableId;
	public int numPlayer;
	public int maxPlayer;

	public GameInfo(String gameCode, String gameName, String roomName, int roomId,
			String tableName, int tableId, int numPlayer, int maxPlayer) {
		this.gameCode = gameCode;
		this.gameName = gameName;
		this.roomName = roomName;
		this.roomId = roomId;
		this.tableName = tableName;
		this.tableId = tableId;
		this.numPlayer = numPlayer;
		this.maxPlayer = maxPlayer;
	}
}
