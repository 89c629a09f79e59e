// Stand-in for the Bukkit API (see README.md): a player of the server's players.yml. Messages to a
// player print behind the player's name.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final World world;
	private final List<?> permissions;

	public Player(String name, boolean op, World world, List<?> permissions) {
		this.name = name;
		this.op = op;
		this.world = world;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public World getWorld() {
		return world;
	}

	/** True for a node listed under the player's permissions. */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(name + "> " + message);
	}
}
