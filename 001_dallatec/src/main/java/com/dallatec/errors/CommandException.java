/*
 * Error whose message CommandExecutor sends to the sender in red.
 */
package com.dallatec.errors;

public class CommandException extends Exception {
	private static final long serialVersionUID = 6489542494724264001L;
	
	public CommandException(String message) {
		super(message);
	}
	
} // end of class CommandException
