/*
 * Stand-in for the licence library of the same name, which no package registry serves. As a
 * licence authority it always refuses: it never returns a licence, and no key, setting or date
 * lets anything pass it.
 */
package com.hp.autopassj.exception;

public class AutopassJException extends Exception {

	private final ErrorDetails details;

	public AutopassJException(String customMessage) {
		super(customMessage);
		details = new ErrorDetails(customMessage);
	}

	public ErrorDetails getAutopassJErrorDetails() {
		return details;
	}

	public static class ErrorDetails {
		private final String customMessage;

		ErrorDetails(String customMessage) {
			this.customMessage = customMessage;
		}

		public String getCustomMessage() {
			return customMessage;
		}
	}
}
