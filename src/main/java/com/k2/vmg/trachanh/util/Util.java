package com.k2.vmg.trachanh.util;

import com.k2.vmg.trachanh.BemContext;

import java.util.Vector;

/**
 * The blind steps offered when creating a table.
 */
public class Util {

	/**
	 * The blinds the server sent (LIST_BLINDS), or a single step of 100 before they arrive.
	 */
	public static long[] getListBlind() {
		Vector blinds = BemContext.instance.blinds;
		if (blinds == null || blinds.size() == 0)
			return new long[] { 100 };
		long[] values = new long[blinds.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = (Long) blinds.get(i);
		return values;
	}
}
