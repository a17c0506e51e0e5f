package com.k2.vmg.trachanh.data;

import java.util.Vector;

/** One top list: its title and its players in rank order. */
public class TopLevel {
	public String gameTitle;
	public Vector<User> vUser = new Vector<User>();

	public TopLevel(String gameTitle) {
		this.gameTitle = gameTitle;
	}
}
