package com.k2.vmg.trachanh.adapter;

/**
 * One server notice: its title and text.
 */
public class Notify {
	String title;
	String content;

	public Notify(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
