// Stand-in for the Permissions plug-in (see README.md): a player's nodes are those of the server's players.yml.
package com.nijiko.permissions;

import org.bukkit.entity.Player;

public class PermissionHandler {
	public boolean has(Player player, String node) {
		return player.hasPermission(node);
	}
}
