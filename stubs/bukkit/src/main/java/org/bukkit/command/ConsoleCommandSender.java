// Stand-in for the Bukkit API (see README.md): the console prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
