/*
 * Prints each message to standard output on its own line, prefixed by a bracketed level label; the
 * five labels are static and fetched through MsgHandler once.
 */
package com.hp.ov.activator.log;

import com.hp.ov.activator.utilsNLS.MsgHandler;

/**
 * Simple logger that dumps messages to stdout.
 */
public class StdoutSimpleLogger implements SimpleLogger {
	/**
	 * Resolved at class initialisation, so every later call reuses these strings.
	 */
	private final static String ERROR = MsgHandler.getString ("310", "ERROR");
	private final static String DEBUG = MsgHandler.getString ("311", "DEBUG");
	private final static String DEBUG2 = MsgHandler.getString ("312", "DEBUG2");
	private final static String INFO = MsgHandler.getString ("313", "INFO");
	private final static String WARNING = MsgHandler.getString ("314", "WARN");

	@Override
	public void error(String s) {
		// Output shape: the label in square brackets, one space, then the message.
		System.out.println("[" + ERROR + "] " + s);
	}

	@Override
	public void warning(String s) {
		System.out.println("[" + WARNING + "] " + s);
	}

	@Override
	public void info(String s) {
		System.out.println("[" + INFO + "] " + s);
	}

	@Override
	public void debug(String s) {
		System.out.println("[" + DEBUG + "] " + s);
	}

	@Override
	public void debug2(String s) {
		System.out.println("[" + DEBUG2 + "] " + s);
	}

}
