// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

public class CreatureTypeFlag extends Flag<org.bukkit.entity.CreatureType> {
	public CreatureTypeFlag(String name) {
		super(name);
	}
}
