// Stand-in for the WorldGuard plug-in (see README.md): its regions are read from regions.yml in its data
// folder (world name, then region name with owners and members) and written back with their flags only
// when a RegionManager is saved.
package com.sk89q.worldguard.bukkit;

import java.io.File;
import java.io.IOException;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends JavaPlugin {
	private final YamlConfiguration regions = new YamlConfiguration();

	private File file() {
		return new File(getDataFolder(), "regions.yml");
	}

	@Override
	public void onEnable() {
		if (file().exists()) {
			try {
				regions.load(file());
			} catch (IOException e) {
				throw new IllegalStateException("Could not read " + file(), e);
			}
		}
	}

	/** Writes the regions of every world to regions.yml. */
	public void saveRegions() throws IOException {
		getDataFolder().mkdirs();
		regions.save(file());
	}

	/** The regions of the world; a world that regions.yml does not name has none. */
	public RegionManager getRegionManager(World world) {
		ConfigurationSection regions = this.regions.getConfigurationSection(world.getName());
		return new RegionManager(regions != null ? regions : new YamlConfiguration(), this);
	}

	public LocalPlayer wrapPlayer(Player player) {
		return new LocalPlayer(player.getName());
	}
}
