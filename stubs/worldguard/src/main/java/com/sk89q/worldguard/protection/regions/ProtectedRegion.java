// Stand-in for WorldGuard (see README.md).
package com.sk89q.worldguard.protection.regions;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.Flag;

/** A region of regions.yml: owners and members by name, and its flags as text, by name. */
public class ProtectedRegion {
	private final ConfigurationSection data;

	public ProtectedRegion(ConfigurationSection data) {
		this.data = data;
	}

	public boolean isOwner(LocalPlayer player) {
		return listed("owners", player);
	}

	public boolean isMember(LocalPlayer player) {
		return listed("members", player);
	}

	private boolean listed(String list, LocalPlayer player) {
		List<?> names = data.getList(list);
		return names != null && names.contains(player.getName());
	}

	/** The region's flags become the given ones; a null value leaves that flag unset. */
	public void setFlags(Map<Flag<?>, Object> flags) {
		Map<String, String> text = new TreeMap<String, String>();
		for (Map.Entry<Flag<?>, Object> flag : flags.entrySet()) {
			if (flag.getValue() != null) {
				text.put(flag.getKey().getName(), String.valueOf(flag.getValue()));
			}
		}
		data.set("flags", text);
	}
}
