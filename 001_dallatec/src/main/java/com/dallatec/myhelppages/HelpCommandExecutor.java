/*
 * Serves the /help command: a root that prints one configured page, plus -list and -reload
 * subcommands that CommandExecutor dispatches by reflection to _list and _reload. Each handler
 * checks permissions through the plugin's Permissions object and reads pages through its Config;
 * refusals and errors are thrown and turned into chat messages by CommandExecutor.
 */
package com.dallatec.myhelppages;

import com.dallatec.Command;
import com.dallatec.CommandExecutor;
import com.dallatec.errors.CommandException;
import com.dallatec.errors.CommandPermissionException;
import com.dallatec.errors.CommandUsageException;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class HelpCommandExecutor extends CommandExecutor {
	private Permissions perms;
	private Config config;
	
	public HelpCommandExecutor() {
		Command help = new Command("help", "/help [page]", "Shows user defined help page");
		help.addNested("-reload", "/help -reload", "Reload the configuration file");
		help.addNested("-list", "/help -list [page number]", "Lists all pages");
		this.addCommand(help);
		
		// The plugin must already hold its Permissions and Config, since these references are
		// copied once here.
		this.perms = MyHelpPagesPlugin.getPlugin().getPermissions();
		this.config = MyHelpPagesPlugin.getPlugin().getSettings();
	}
	
	// =========================================================================
	// =========================================================================
	
	public void _list(CommandSender sender, String[] arguments) throws CommandException, CommandPermissionException, CommandUsageException {
		if(!this.perms.has(sender, Permissions.LIST)) {
			throw new CommandPermissionException();
		}
		
		int page = 0;
		try {
			// Arguments are 1-based for the sender, so "2" gives index 1; a missing argument shows
			// the first page and a non-number becomes a usage error.
			page = Integer.parseInt(arguments[0]) - 1;
		} catch(java.lang.IndexOutOfBoundsException e) {
			page = 0;
		} catch(NumberFormatException e) {
			throw new CommandUsageException(e);
		}
		if(page < 0) {
			page = 0;
		}
		
		String[] pageNames = this.config.getPageNames();
		ArrayList<String> pageNameList = new ArrayList<String>();
		for(int i = 0; i < pageNames.length; i++) {
			// Only the per-page node is checked here, e.g. page "help-1" needs
			// "myhelppages.help-1".
			if(this.perms.has(sender, Permissions.getPageNode(pageNames[i]))) {
				pageNameList.add(pageNames[i]);
			}
		}
		
		int totalItems = pageNameList.size();
		int maxPerPage = 10;
		// There is always at least one page: 0 items give 1 page, 10 give 1, 25 give 3.
		int totalPages = Math.max(1, (totalItems + maxPerPage - 1) / maxPerPage);
		
		if(page >= totalPages) {
			throw new CommandException("List page " + (page + 1) + " does not exist.");
		}
		
		sender.sendMessage(ChatColor.AQUA + "List of help pages (" + (page + 1) + "/" + totalPages + ")");
		// Index 1 with 10 per page lists items 10 to 19, or fewer on the last page.
		int startIndex = page * maxPerPage;
		for(int i = startIndex; i < startIndex + maxPerPage && i < totalItems; i++) {
			// Shows the command that opens the page, so "help-example" prints "/help example".
			sender.sendMessage(ChatColor.WHITE + "/" + pageNameList.get(i).replace("help-", "help "));
		}
	}
	
	public void _reload(CommandSender sender, String[] arguments) throws CommandException, CommandPermissionException {
		if(!this.perms.has(sender, Permissions.RELOAD)) {
			throw new CommandPermissionException();
		}
		
		// The executor shares the plugin's Config object, so a successful reload is seen by later
		// help and list calls at once.
		if(this.config.load()) {
			sender.sendMessage(ChatColor.YELLOW + MyHelpPagesPlugin.getPlugin().getDescription().getName() + " reloaded");
		} else {
			throw new CommandException(ChatColor.RED + MyHelpPagesPlugin.getPlugin().getDescription().getName() + " was not reloaded successfully");
		}
	}
	
	public void help(CommandSender sender, String[] arguments) throws CommandException, CommandPermissionException {
		String page = null;
		try {
			page = arguments[0];
			if(page != null) {
				// An argument of only whitespace counts as no page, showing the default "help"
				// page.
				if(page.matches("\\s*")) {
					page = null;
				}
			}
		} catch(IndexOutOfBoundsException e) {
			page = null;
		}
		
		List<?> lines = null;
		if(page == null) {
			page = "help";
		} else {
			// For example "/help 2" looks up the key "help-2".
			page = "help-" + page;
		}
		lines = this.config.getPage(page);
		// Existence is checked before permission, so an unknown page reports not-found whatever
		// nodes the sender holds.
		if(lines == null) {
			throw new CommandException(this.config.getPageNotFoundMessage(page));
		} else {
			if(this.perms.has(sender, Permissions.ALLPAGES) || this.perms.has(sender, Permissions.getPageNode(page))) {
				sender.sendMessage(this.config.getPageTitleMessage(page));
				int n = lines.size();
				for(int i = 0; i < n; i++) {
					sender.sendMessage(ChatColorConverter.replaceStrings(lines.get(i).toString()));
				}
			} else {
				throw new CommandPermissionException(this.config.getNoPagePermissionMessage(page));
			}
		}
	}
	
	// =========================================================================
	// =========================================================================
	
	
	
	
	
} // end of class HelpCommandExecutor
