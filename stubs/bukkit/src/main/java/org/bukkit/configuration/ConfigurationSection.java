// Stand-in for the Bukkit API (see README.md): one level of a YAML document; a path is one key.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		map.put(path, section);
		return new ConfigurationSection(section);
	}

	/** Null unless the path holds a section. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = map.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void set(String path, Object value) {
		map.put(path, value);
	}

	/** The value, or def itself when the path holds none. */
	public Object get(String path, Object def) {
		Object value = map.get(path);
		return value == null ? def : value;
	}

	/** The keys in file order; this stand-in has no deep keys. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	/** Null unless the path holds a list. */
	public List<?> getList(String path) {
		Object value = map.get(path);
		return value instanceof List ? (List<?>) value : null;
	}
}
