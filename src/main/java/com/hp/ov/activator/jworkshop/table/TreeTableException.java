package com.hp.ov.activator.jworkshop.table;

public class TreeTableException extends Exception {

	public TreeTableException() {
	}

	/**
	 * @param msg
	 */
	public TreeTableException(String msg) {
		super(msg);
		// The message constructors print the stack trace when the exception is created, even if it
		// is caught later; the other two do not.
		this.printStackTrace();
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public TreeTableException(String msg, Throwable cause) {
		super(msg,cause);
		this.printStackTrace();
	}

	/**
	 * @param cause
	 */
	public TreeTableException(Throwable cause) {
		super(cause);
	}

	/**
	 * Static constructor that allows for an intemediate ( possible multiline statemente
	 * to construct the exception). It works like throw new TreeTableException().. but helps
	 * to avoid errors in code like throw new if throw can be inserted in a function call
	 * @param msg
	 * @throws TreeTableException
	 */
	public static void Throw(String msg) throws TreeTableException{
		// Always throws and never returns normally.
		throw new TreeTableException(msg);
	}
}
