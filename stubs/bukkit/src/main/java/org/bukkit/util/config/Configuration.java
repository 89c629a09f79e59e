// Stand-in for the Bukkit API (see README.md): the older config file API, with dotted paths.
package org.bukkit.util.config;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {
	private final File file;
	private final YamlConfiguration root = new YamlConfiguration();

	/** Reads the file; a missing one starts empty, an unreadable one is logged and starts empty. */
	public Configuration(File file) {
		this.file = file;
		if (file.exists()) {
			try {
				root.load(file);
			} catch (Exception e) {
				Logger.getLogger("Minecraft").severe("Could not read " + file + ": " + e);
			}
		}
	}

	public Object getProperty(String path) {
		String[] keys = path.split("\\.");
		ConfigurationSection section = root;
		for (int i = 0; i < keys.length - 1 && section != null; i++) {
			section = section.getConfigurationSection(keys[i]);
		}
		return section == null ? null : section.get(keys[keys.length - 1], null);
	}

	/** Creates the sections on the way; a null value keeps the key, with no value. */
	public void setProperty(String path, Object value) {
		String[] keys = path.split("\\.");
		ConfigurationSection section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			ConfigurationSection next = section.getConfigurationSection(keys[i]);
			section = next != null ? next : section.createSection(keys[i]);
		}
		section.set(keys[keys.length - 1], value);
	}

	/** The map at the path, or null when the path holds none. */
	public Map<?, ?> getNode(String path) {
		Object value = getProperty(path);
		return value instanceof Map ? (Map<?, ?>) value : null;
	}

	public boolean save() {
		try {
			root.save(file);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
