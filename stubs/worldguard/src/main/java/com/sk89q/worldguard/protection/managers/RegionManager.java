// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.managers;

import org.bukkit.configuration.ConfigurationSection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** The regions of one world; names match ignoring case. */
public class RegionManager {
	private final ConfigurationSection regions;

	public RegionManager(ConfigurationSection regions) {
		this.regions = regions;
	}

	public boolean hasRegion(String name) {
		return getRegion(name) != null;
	}

	public ProtectedRegion getRegion(String name) {
		for (String id : regions.getKeys(false)) {
			if (id.equalsIgnoreCase(name)) {
				return new ProtectedRegion(regions.getConfigurationSection(id));
			}
		}
		return null;
	}
}
