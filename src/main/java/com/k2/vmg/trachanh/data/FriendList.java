/*
 * Holds friend entries in insertion order until sort reorders them in place.
 */
package com.k2.vmg.trachanh.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class FriendList {
	public Vector<User> vFriend = new Vector<User>();

	public void addFriend(User user) {
		vFriend.addElement(user);
	}

	/** Online friends first, each part by username. */
	public void sort() {
		// Names compare ignoring case, so "bob" sorts before "Carol". Only friends with the same
		// online state fall through to the name comparison.
		Collections.sort(vFriend, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				if (a.isOnline() != b.isOnline())
					return a.isOnline() ? -1 : 1;
				return a.getUsername().compareToIgnoreCase(b.getUsername());
			}
		});
	}
}
