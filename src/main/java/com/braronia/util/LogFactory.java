package com.braronia.util;

/**
 * Hands out the shared log configuration.
 */
public final class LogFactory {
	private static final LogConfig config = new LogConfig();

	public static LogConfig getLogConfig() {
		return config;
	}
}
