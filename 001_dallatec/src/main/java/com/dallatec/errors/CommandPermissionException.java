/*
 * Signals a refused permission; without a message, CommandExecutor sends a generic refusal
 * instead.
 */
package com.dallatec.errors;

public class CommandPermissionException extends Exception {
	private static final long serialVersionUID = 9179317287735534217L;

	public CommandPermissionException() { }
	
	public CommandPermissionException(String message) {
		super(message);
	}
	
	
}
