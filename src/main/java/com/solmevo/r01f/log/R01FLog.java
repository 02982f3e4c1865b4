package com.solmevo.r01f.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Platform logging: one java.util.logging logger per log type. The level of a type comes from the
 * system property r01f.log.&lt;type&gt;, else r01f.log, else WARNING.
 */
public class R01FLog {
	public static Logger to(String logType) {
		Logger logger = Logger.getLogger(logType);
		// The level is only set when the logger has none yet, so a level set elsewhere or on an
		// earlier call stays. An unknown level name throws IllegalArgumentException.
		if (logger.getLevel() == null) logger.setLevel(Level.parse(System.getProperty("r01f.log." + logType,
																					   System.getProperty("r01f.log","WARNING"))));
		return logger;
	}
	public static Level getLogLevel(String logType) {
		return to(logType).getLevel();
	}
}
