package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics v4 Logger: accepts a log level; there is nothing to log.
 */
public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	public void setLogLevel(int level) {
	}
}
