/*
 * Bukkit entry point that builds the plugin's shared services and registers the /help executor.
 * onEnable sets the static instance first because Messages, Config and HelpCommandExecutor read it
 * in their constructors, and creates Permissions and Config before the executor, which copies
 * them; a failed config load stops enabling before the executor is attached.
 */
package com.dallatec.myhelppages;

import org.bukkit.plugin.java.JavaPlugin;

public class MyHelpPagesPlugin extends JavaPlugin {
	private static MyHelpPagesPlugin plugin;
	private Messages messages;
	private Config config;
	private Permissions permissions;

	
	public static MyHelpPagesPlugin getPlugin() {
		return plugin;
	}
	
	public Messages getMessages() {
		return this.messages;
	}
	public Config getSettings() {
		return this.config;
	}
	public Permissions getPermissions() {
		return this.permissions;
	}
	
	@Override
	public void onDisable() {
		plugin = null;
		this.messages.log("disabled");
	}

	@Override
	public void onEnable() {
		plugin = this;
		this.messages = new Messages();
		this.permissions = new Permissions();
		this.config = new Config();
		if(!this.config.load()) {
			this.messages.severe("Could not load configuration file");
			return;
		}
		
		HelpCommandExecutor executor = new HelpCommandExecutor();
		this.getCommand("help").setExecutor(executor);
		
		this.messages.log("version " + this.getDescription().getVersion() + " enabled");
	}
	
} // end of MyHelpPagesPlugin
