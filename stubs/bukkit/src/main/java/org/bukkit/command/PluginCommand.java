// Stand-in for the Bukkit API (see README.md): a plugin.yml command and who executes it.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String usage, CommandExecutor executor) {
		super(usage);
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
