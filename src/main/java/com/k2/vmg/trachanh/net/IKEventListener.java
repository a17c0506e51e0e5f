package com.k2.vmg.trachanh.net;

/**
 * A listener of the session's events.
 */
public interface IKEventListener {
	public boolean dispatch(KEvent event);

	public void connectionError(boolean error);
}
