// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.managers;

import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** The regions of one world; names match ignoring case. */
public class RegionManager {
	private final ConfigurationSection regions;
	private final WorldGuardPlugin plugin;

	public RegionManager(ConfigurationSection regions, WorldGuardPlugin plugin) {
		this.regions = regions;
		this.plugin = plugin;
	}

	/** Writes the changed regions to regions.yml; until then they last only until the server stops. */
	public void save() throws IOException {
		plugin.saveRegions();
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
