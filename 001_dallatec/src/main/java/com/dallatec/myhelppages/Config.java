/*
 * Holds the help plugin's YAML settings: a "pages" section mapping keys such as "help" or "help-2"
 * to lists of lines, and a "messages" section with three templates. load re-reads the file, then
 * validateConfig caches the page names and templates, writing defaults for missing entries back to
 * disk. The template getters substitute %page% and pass the result through
 * ChatColorConverter.replaceStrings; they depend on a successful load, since the cached fields
 * stay null until then.
 */
package com.dallatec.myhelppages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config extends com.dallatec.Config {
	public Config() {
		super(MyHelpPagesPlugin.getPlugin());
	}

	// =========================================================================
	// =========================================================================
	
	@Override
	protected void createConfigProperties(YamlConfiguration config) {
		// Default pages are written only when the file is first created; a key "help-x" is shown
		// for "/help x".
		ConfigurationSection pages = config.createSection("pages");
		
		ArrayList<String> help = new ArrayList<String>();
		help.add("%red%Change these lines,");
		help.add("%red%in the config file.");
		help.add("%red%This page comes up when you type /help");
		
		ArrayList<String> help1 = new ArrayList<String>();
		help1.add("%red%Change these lines,");
		help1.add("%red%in the config file.");
		help1.add("%red%This page comes up when you type /help 1");
		
		ArrayList<String> help2 = new ArrayList<String>();
		help2.add("%red%Change these lines,");
		help2.add("%red%in the config file.");
		help2.add("%red%This page comes up when you type /help 2");
		
		ArrayList<String> helpExample = new ArrayList<String>();
		helpExample.add("%red%Change these lines,");
		helpExample.add("%red%in the config file.");
		helpExample.add("%red%This page comes up when you type /help example");
		
		pages.set("help", help);
		pages.set("help-1", help1);
		pages.set("help-2", help2);
		pages.set("help-example", helpExample);
	}
	
	@Override
	public boolean load() {
		// A failed read skips validation, so the cached names and templates keep their earlier
		// values.
		if(super.load()) {
			return this.validateConfig();
		} else {
			return false;
		}
	}
	
	private boolean validateConfig() {
		// Creating missing sections keeps the lookups below from failing on null.
		this.pages = this.getYamlConfig().getConfigurationSection("pages");
		if(this.pages == null) {
			this.pages = this.getYamlConfig().createSection("pages");
		}
		Set<String> set = this.pages.getKeys(false);
		// Only top-level keys under pages are taken, and this list stays fixed until the next load
		// even though getPages reads the live section.
		this.pageNames = set.toArray(new String[set.size()]);
		
		this.messages = this.getYamlConfig().getConfigurationSection("messages");
		if(this.messages == null) {
			this.messages = this.getYamlConfig().createSection("messages");
		}
		// get returns the "" fallback when the key is absent; the default template is then stored
		// so the save below writes it to the file.
		this.msgNoPagePermission = this.messages.get("noPagePermission", "").toString();
		if(this.msgNoPagePermission == "") { // DEFAULT: "%red%You don't have permission for page %yellow%%page%"
			this.msgNoPagePermission = "%red%You don't have permission for page %yellow%%page%";
			this.messages.set("noPagePermission", this.msgNoPagePermission);
		}
		this.msgPageNotFound = this.messages.get("pageNotFound", "").toString();
		if(this.msgPageNotFound == "") { // DEFAULT: "%red%Page %yellow%%page% %red%does not exist"
			this.msgPageNotFound = "%red%Page %yellow%%page% %red%does not exist";
			this.messages.set("pageNotFound", this.msgPageNotFound);
		}
		this.msgPageTitle = this.messages.get("pageTitle", "").toString();
		if(this.msgPageTitle == "") { // DEFAULT: "%aqua%Help page %white%%page%%aqua%:"
			this.msgPageTitle = "%aqua%Help page %white%%page%%aqua%:";
			this.messages.set("pageTitle", this.msgPageTitle);
		}

		// The load result is the save result, so a file that reads fine but cannot be written
		// counts as a failed load.
		return this.save();
	}
	
	// =========================================================================
	// =========================================================================
	
	private ConfigurationSection pages = null;
	private ConfigurationSection messages = null;
	
	private String msgNoPagePermission = null;
	private String msgPageNotFound = null;
	private String msgPageTitle = null;
	
	private String[] pageNames = null;
	
	// =========================================================================
	// =========================================================================
	
	public ConfigurationSection getPages() {
		return this.getYamlConfig().getConfigurationSection("pages");
	}
	/**
	 * getList gives null for an absent key, which HelpCommandExecutor reports as a missing page;
	 * an absent pages section yields an empty list instead.
	 */
	public List<?> getPage(String name) {
		ConfigurationSection pages = this.getPages();
		if(pages == null) {
			return new ArrayList<Object>();
		} else {
			return pages.getList(name);
		}
	}
	
	public String getNoPagePermissionMessage(String name) {
		String msg = this.msgNoPagePermission;
		// For example, name "help-2" turns "...for page %yellow%%page%" into "...for page
		// %yellow%help-2" before colour conversion.
		msg = msg.replace("%page%", name);
		msg = ChatColorConverter.replaceStrings(msg);
		return msg;
	}
	public String getPageNotFoundMessage(String name) {
		String msg = this.msgPageNotFound;
		msg = msg.replace("%page%", name);
		msg = ChatColorConverter.replaceStrings(msg);
		return msg;
	}
	public String getPageTitleMessage(String name) {
		String msg = this.msgPageTitle;
		msg = msg.replace("%page%", name);
		msg = ChatColorConverter.replaceStrings(msg);
		return msg;
	}
	
	public String[] getPageNames() {
		return this.pageNames;
	}
	
	
	
	
	
} // end of class Config
