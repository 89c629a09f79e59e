// Stand-in for the Bukkit API (see README.md): the base of each plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;

public class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Configuration configuration;
	private boolean enabled;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the server right after it creates the main class. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			commands.put(command.getKey(), new PluginCommand(String.valueOf(command.getValue().get("usage")), this));
		}
	}

	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	/** One of the commands in this plug-in's plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** The data folder's config.yml, read on the first call. */
	public Configuration getConfiguration() {
		if (configuration == null) {
			configuration = new Configuration(new File(dataFolder, "config.yml"));
		}
		return configuration;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
