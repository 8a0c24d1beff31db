/*
 * Declares five level-named methods, each taking one message string.
 */
package com.hp.ov.activator.log;

/**
 * Simple logger interface.
 */
public interface SimpleLogger {
	void error(String s);
	void warning(String s);
	void info(String s);
	void debug(String s);
	void debug2(String s);
}
