/*
 * Signals bad arguments; CommandExecutor reports a number-format or index cause specially,
 * otherwise the message, then the command's usage.
 */
package com.dallatec.errors;

public class CommandUsageException extends Exception {
	private static final long serialVersionUID = 2641066038655768522L;

	public CommandUsageException() { }
	
	public CommandUsageException(Throwable cause) {
		super(cause);
	}
	
	public CommandUsageException(String message) {
		super(message);
	}
	
} // end of class CommandUsageException
