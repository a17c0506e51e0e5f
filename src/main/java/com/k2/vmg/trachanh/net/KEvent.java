package com.k2.vmg.trachanh.net;

/**
 * An event handed to the session's listeners: a type id plus either one object or an argument
 * array.
 */
public class KEvent {
	private int type;
	private Object obj;
	private Object[] args;

	public KEvent(int type) {
		this.type = type;
	}

	public KEvent(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}

	public KEvent(int type, Object[] args) {
		this.type = type;
		this.args = args;
	}

	public int getType() {
		return type;
	}

	public Object getObject() {
		return obj;
	}

	public Object[] getArgs() {
		return args;
	}
}
