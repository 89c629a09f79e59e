/*
 * Writes plugin log lines through the shared "Minecraft" logger, prefixing each with the
 * instance's prefix and a space; debug adds a [DEBUG] tag and calls toString on its argument, so
 * it needs a non-null value.
 */
package com.dallatec;

import java.util.logging.Logger;

public class Messages {
	private static Logger logger = Logger.getLogger("Minecraft");
	private String prefix;
	
	public Messages() {
		this.prefix = "";
	}
	public Messages(String prefix) {
		this.prefix = prefix;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	public void log(String msg) {
		logger.info(this.getPrefix() + " " + msg);
	}
	public void severe(String msg) {
		logger.severe(this.getPrefix() + " " + msg);
	}
	public void warning(String msg) {
		logger.warning(this.getPrefix() + " " + msg);
	}
	public void debug(Object msg) {
		logger.info(this.getPrefix() + " [DEBUG] " + msg.toString());
	}
} // end of class Messages
