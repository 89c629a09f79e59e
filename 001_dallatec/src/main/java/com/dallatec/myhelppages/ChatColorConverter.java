package com.dallatec.myhelppages;

import org.bukkit.ChatColor;

/**
 * Turns colour placeholders such as %red% or %dark_aqua% into chat colour codes.
 */
public class ChatColorConverter {
	public static String replaceStrings(String text) {
		for(ChatColor color : ChatColor.values()) {
			text = text.replace("%" + color.name().toLowerCase() + "%", color.toString());
		}
		return text;
	}
	
} // end of class ChatColorConverter
