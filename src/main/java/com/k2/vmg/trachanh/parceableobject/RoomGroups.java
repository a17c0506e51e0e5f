/*
 * Holds the given list of room groups as it is; the list is stored, not copied.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

public class RoomGroups {
	public List<RoomGroup> lstGroup;

	public RoomGroups(List<RoomGroup> lstGroup) {
		this.lstGroup = lstGroup;
	}
}
