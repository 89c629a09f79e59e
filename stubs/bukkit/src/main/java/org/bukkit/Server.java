// Stand-in for the game server (see README.md): no world, no network. Run in a server folder, it loads
// the plug-ins in plugins/, keeps the players of players.yml and hands each console line to a command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): ?(.*)");

	static {
		// The log goes to standard output with the messages, one line a record.
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	/** Reads players.yml of the server folder, when there is one: op, world and permissions a name. */
	public Server(File folder) throws IOException {
		this.folder = folder;
		File file = new File(folder, "players.yml");
		if (file.exists()) {
			YamlConfiguration yml = new YamlConfiguration();
			yml.load(file);
			for (String name : yml.getKeys(false)) {
				ConfigurationSection player = yml.getConfigurationSection(name);
				List<?> permissions = player.getList("permissions");
				players.put(name, new Player(name, Boolean.TRUE.equals(player.get("op", false)),
						new World(String.valueOf(player.get("world", "world"))),
						permissions == null ? Collections.emptyList() : permissions));
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Creates the main class of each plugin.yml that the loader sees, then enables every plug-in. */
	public void start(ClassLoader loader) throws Exception {
		Enumeration<URL> ymls = loader.getResources("plugin.yml");
		while (ymls.hasMoreElements()) {
			try (InputStream in = ymls.nextElement().openStream()) {
				PluginDescriptionFile description = new PluginDescriptionFile(in);
				JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
				plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
				pluginManager.addPlugin(plugin);
			}
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			try {
				plugin.setEnabled(true);
			} catch (Throwable e) {
				LOG.severe("Error enabling " + plugin.getDescription().getFullName() + ": " + e);
			}
		}
	}

	/**
	 * "NAME: command args" is typed by player NAME, any other line by the console; a leading / is optional.
	 * A disabled plug-in's commands are unknown.
	 */
	public void dispatch(String line) {
		CommandSender sender = console;
		Matcher playerLine = PLAYER_LINE.matcher(line);
		if (playerLine.matches()) {
			sender = players.get(playerLine.group(1));
			if (sender == null) {
				System.out.println("Unknown player " + playerLine.group(1));
				return;
			}
			line = playerLine.group(2);
		}
		String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
		String label = words[0];
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null && plugin.isEnabled()) {
				try {
					if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(command.getUsage().replace("<command>", label));
					}
				} catch (Throwable e) {
					LOG.severe("Unhandled exception executing '" + line + "': " + e);
				}
				return;
			}
		}
		System.out.println("Unknown command '" + label + "'");
	}

	/** Disables every plug-in that is still enabled. */
	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.setEnabled(false);
		}
	}

	/** Runs the server folder that is the working directory until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		server.start(new URLClassLoader(urls, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.dispatch(line);
			}
		}
		server.stop();
	}
}
