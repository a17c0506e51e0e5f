package com.k2.vmg.trachanh.object;

/**
 * One mission of the mission dialog.
 */
public class Mission {
	public String name;
	public String description;
	public String status;
}
