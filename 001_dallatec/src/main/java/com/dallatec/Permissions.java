/*
 * Decides whether a command sender holds a permission node. Players pass if they have the node or
 * are operators; the console passes only for nodes in a fixed list compared ignoring case, a null
 * list meaning none; any other sender type is refused.
 */
package com.dallatec;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Permissions {
	private String[] consolePermissions;
	
	public Permissions(String[] consolePermissions) {
		if(consolePermissions == null) {
			this.consolePermissions = new String[0];
		} else {
			this.consolePermissions = consolePermissions;
		}
	}

	public boolean has(Player player, String permission) {
		return player.hasPermission(permission) || player.isOp();
	}

	public boolean has(CommandSender sender, String permission) {
		if(sender instanceof Player) {
			return this.has((Player) sender, permission);
		}
		if(sender instanceof ConsoleCommandSender) {
			for(int i = 0; i < this.consolePermissions.length; i++) {
				if(permission.equalsIgnoreCase(this.consolePermissions[i])) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
} // end of class Permissions
