package com.k2.vmg.trachanh.parceableobject;

/** A room and how many players are in it. */
public class RoomInfo {
	public int id;
	public String name;
	public int online;

	public RoomInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
