// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.flags;

import org.bukkit.entity.CreatureType;

/** The flags a region can have: twelve states, deny-spawn, and one flag of each other type. */
public class DefaultFlag {
	public static final Flag<?>[] flagsList = {
		new StateFlag("lava-fire"), new StateFlag("enderman-grief"), new StateFlag("ghast-fireball"),
		new StateFlag("water-flow"), new StateFlag("creeper-explosion"), new StateFlag("tnt"),
		new StateFlag("fire-spread"), new StateFlag("lighter"), new StateFlag("mob-spawning"),
		new StateFlag("lava-flow"), new StateFlag("pvp"), new StateFlag("mob-damage"),
		new SetFlag<CreatureType>("deny-spawn"), new StringFlag("greeting"), new BooleanFlag("notify-enter"),
		new IntegerFlag("heal-amount"), new SetFlag<String>("blocked-cmds"), new VectorFlag("teleport"),
		new RegionGroupFlag("teleport-group"), new CreatureTypeFlag("spawn-mob")
	};
}
