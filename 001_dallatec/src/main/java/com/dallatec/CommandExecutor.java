/*
 * Routes a Bukkit command to a public method on the runtime subclass, chosen by reflection.
 * onCommand finds the deepest registered Command matching the label and leading arguments, strips
 * the matched subcommand labels, invokes the method named after that command's label, and turns
 * the exceptions it throws into chat messages. Subclasses register their trees through addCommand,
 * usually in their constructor, before Bukkit calls onCommand.
 */
package com.dallatec;

import com.dallatec.errors.CommandException;
import com.dallatec.errors.CommandPermissionException;
import com.dallatec.errors.CommandUsageException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandExecutor implements org.bukkit.command.CommandExecutor {
	private HashMap<String, Command> commands = new HashMap<String, Command>();
	
	// =========================================================================
	// =========================================================================
	
	protected void addCommand(Command command) {
		this.commands.put(command.getLabel(), command);
	}
	
	// =========================================================================
	// =========================================================================
	
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		// First check if the given command is real
		Command cmd = this.getCommand(label, args);
		// Labels with no registered root produce no output.
		if(cmd != null) {
			// Get arguments
			String[] arguments = this.getArguments(cmd, args);
			// Execute the command
			try {
				this.execute(sender, cmd, arguments);
			} catch(Throwable e) {
				if(e instanceof CommandPermissionException) {
					if(e.getMessage() == null) {
						sender.sendMessage(ChatColor.RED + "You don't have permission.");
					} else {
						sender.sendMessage(ChatColor.RED + e.getMessage());
					}
				} else if(e instanceof CommandUsageException) {
					// A usage error with any other cause prints no reason, only the usage line
					// below.
					if(e.getCause() != null) {
						if(e.getCause() instanceof NumberFormatException) {
							sender.sendMessage(ChatColor.RED + "Expected a number, received something else.");
						} else if(e.getCause() instanceof IndexOutOfBoundsException) {
							sender.sendMessage(ChatColor.RED + "Incorrect number of arguments.");
						}
					} else if(e.getMessage() != null) {
						sender.sendMessage(ChatColor.RED + e.getMessage());
					}
					// Usage comes from the matched node, so a failing /help -list shows the -list
					// usage rather than the root one.
					sender.sendMessage(cmd.getUsage());
				} else if(e instanceof CommandException) {
					sender.sendMessage(ChatColor.RED + e.getMessage());
				} else {
					e.printStackTrace();
				}
			}
		}
		// Returning true in every case keeps Bukkit from printing its own usage text.
		return true;
	}
	
	// =========================================================================
	// =========================================================================
	
	private void execute(CommandSender sender, Command command, String[] arguments) throws Throwable {
		try {
			String label = command.getLabel();
			// A label like "-list" is not a valid Java method name, so the dash becomes an
			// underscore and "_list" is looked up.
			if(label.startsWith("-")) {
				label = "_" + label.substring(1);
			}
			// getMethod sees only public methods with exactly these two parameter types; if none
			// exists the command silently does nothing.
			Method method = this.getClass().getMethod(label, CommandSender.class, String[].class);
			method.invoke(this, this.getMethodArguments(sender, arguments));
		} catch(java.lang.SecurityException e) {
		} catch(java.lang.NoSuchMethodException e) {
			// unimplemented command
		} catch(IllegalArgumentException e) {
		} catch(IllegalAccessException e) {
			// should not be able to happen?
		} catch(InvocationTargetException e) {
			// Unwraps the exception thrown by the command method so onCommand can match its type.
			throw e.getTargetException();
		}
	}
	
	// =========================================================================
	// =========================================================================
	
	protected Command getCommand(String label, String[] args) {
		Command cmd = this.commands.get(label);
		if(cmd != null) {
			int n = args.length;
			// Stops at the first argument that is not a subcommand label: "help -list 2" walks
			// help, then -list, and stops at "2".
			for(int i = 0; i < n; i++) {
				Command nested = cmd.getNested(args[i]);
				if(nested != null) {
					cmd = nested;
				} else {
					break;
				}
			}
			return cmd;
		} else {
			return null;
		}
	}
	
	protected String[] getArguments(Command command, String[] args) {
		// A root has depth 0 and each level adds 1, so depth equals the leading arguments consumed
		// by getCommand; ["-list", "2"] at depth 1 yields ["2"].
		return this.subtractNestedCommands(args, command.getNestDepth());
	}
	
	// =========================================================================
	// =========================================================================
	
	private Object[] getMethodArguments(CommandSender sender, String[] arguments) {
		return new Object[] { sender, arguments };
	}
	
	private String[] subtractNestedCommands(String[] args, int nestedAmount) {
		int n = args.length;
		String[] arguments = new String[n - nestedAmount];
		for(int i = nestedAmount; i < n; i++) {
			arguments[i - nestedAmount] = args[i];
		}
		return arguments;
	}
	
} // end of class CommandExecutor
