/*
 * A named list of RoomInfo that starts empty and is filled by addRoomInfo in the order rooms are
 * added.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.ArrayList;
import java.util.List;

/** Rooms of one level (beginner, advanced...). */
public class RoomGroup {
	public String name;
	public List<RoomInfo> lstRoom = new ArrayList<RoomInfo>();

	public RoomGroup(String name) {
		this.name = name;
	}

	public void addRoomInfo(RoomInfo room) {
		lstRoom.add(room);
	}
}
