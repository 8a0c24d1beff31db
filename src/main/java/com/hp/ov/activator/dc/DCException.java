package com.hp.ov.activator.dc;

import java.text.MessageFormat;

/**
 * General exception for XML data gathering process.
 * Not intended to be thrown out of the XML creation process of data collector tool.
 * Errors at high level are handled as result file messages and logged.
 *
 */
public class DCException extends Exception {
	
	public DCException(String message) {
		super(message);
	}

	public DCException(String message, Throwable cause) {
		super(message, cause);
	}
 
    /**
     * The message is a MessageFormat pattern: params fill {0}, {1} and so on, and a literal quote
     * must be written twice.
     */
    public DCException(String message, Object[] params) {
		super(MessageFormat.format(message, params));
	}

	public DCException(String message, Object[] params, Throwable cause) {
		super(MessageFormat.format(message, params), cause);
	}

}
