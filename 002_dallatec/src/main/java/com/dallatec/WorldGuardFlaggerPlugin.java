/*
 * Bukkit plugin that lets a player apply a named flag preset from config.yml to a WorldGuard
 * region, or wipe all of a region's flags. On enable it writes a default config if none exists,
 * loads it, looks for the Permissions plugin and requires WorldGuard, disabling itself when
 * WorldGuard is missing. Player commands are routed by label to executeSetFlags or
 * executeClearFlags. Each one checks that the region exists, decides permission, builds a map
 * covering every WorldGuard default flag, hands it to the region and saves. getValueForFlag turns
 * each preset's config text into the value type the flag expects, or null when the value is unset
 * or invalid.
 */
package com.dallatec;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.BooleanFlag;
import com.sk89q.worldguard.protection.flags.CreatureTypeFlag;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.IntegerFlag;
import com.sk89q.worldguard.protection.flags.RegionGroupFlag;
import com.sk89q.worldguard.protection.flags.SetFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StringFlag;
import com.sk89q.worldguard.protection.flags.VectorFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class WorldGuardFlaggerPlugin extends JavaPlugin {

	/**
	 * The plain node grants the action on any region, while the .owner and .member nodes grant it
	 * only where the player owns or belongs to the region; these are consulted only when the
	 * Permissions plugin was found.
	 */
	public static final String PERM_SETFLAGS = "worldguardflagger.setflags";
	public static final String PERM_SETFLAGS_MEMBER = "worldguardflagger.setflags.member";
	public static final String PERM_SETFLAGS_OWNER = "worldguardflagger.setflags.owner";
	
	public static final String PERM_CLEARFLAGS = "worldguardflagger.clearflags";
	public static final String PERM_CLEARFLAGS_MEMBER = "worldguardflagger.clearflags.member";
	public static final String PERM_CLEARFLAGS_OWNER = "worldguardflagger.clearflags.owner";
	
	/**
	 * Only shown to the server log when a creature-type value cannot be parsed; parsing itself
	 * does not read this list.
	 */
	private static final String CREATURE_TYPES = "Chicken, Cow, Creeper, Ghast, Giant, Monster, Pig, PigZombie, Sheep, " +
			"Skeleton, Slime, Spider, Squid, Zombie, Wolf, CaveSpider, Enderman, Silverfish";
	/**
	 * Only shown in the error message for an unrecognised region group value.
	 */
	private static final String REGION_GROUPS = "members, nonmembers, owners, nonowners";
	
	private Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Null when the Permissions plugin is absent, in which case permission checks fall back to
	 * operator status.
	 */
	private PermissionHandler permissions;
	/**
	 * Stays null if WorldGuard is missing, but onEnable then disables the plugin, so the command
	 * methods rely on it being set.
	 */
	private WorldGuardPlugin worldguard;
	private Configuration config;
	private PluginDescriptionFile description;

	@Override
	public void onDisable()
	{
		this.log("disabled");
	}

	@Override
	public void onEnable()
	{
		this.description = this.getDescription();
		// Runs before getConfiguration so that on first start a config.yml with the default
		// presets exists before it is loaded.
		checkConfigFile();
		
		this.config = getConfiguration();
		
		setupPermissions();
		setupWorldGuard();
		// Without WorldGuard no region can be looked up, so the plugin shuts itself down instead
		// of failing later inside a command.
		if (this.worldguard == null)
		{
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		this.log("version " + this.description.getVersion() + " enabled");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// Console and other non-player senders fall through to return false, because region lookup
		// uses the sender's world.
		if(sender instanceof Player)
		{
			Player player = (Player)sender;
			if(label.trim().equalsIgnoreCase("setflags"))
			{
				// Returning false after the message makes Bukkit also show the command's usage
				// text. Both arguments are trimmed and lower-cased, so region and preset names are
				// matched in lower case.
				if(args == null ||args.length != 2)
				{
					msgIncorrectNumberOfArguments(player,2);
					return false;
				}
				executeSetFlags(player, args[0].trim().toLowerCase(), args[1].trim().toLowerCase());
				return true;
			}
			else if(label.trim().equalsIgnoreCase("clearflags"))
			{
				if(args == null ||args.length != 1)
				{
					msgIncorrectNumberOfArguments(player,1);
					return false;
				}
				executeClearFlags(player, args[0].trim().toLowerCase());
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * A preset exists when config.yml has a node at flagpresets.<name>, for example
	 * flagpresets.supersafe from the defaults.
	 */
	public boolean hasFlagPreset(String flagpreset)
	{
		if(this.config.getNode("flagpresets."+flagpreset)!=null)
		{
			return true;
		}
		return false;
	}
	
	public boolean hasRegion(World world, String regionName)
	{
		RegionManager regionManager = worldguard.getRegionManager(world);
		return regionManager.hasRegion(regionName);
	}
	
	
	/**
	 * Works in the player's current world. Returns true once the flags are set, even if saving
	 * then fails and is only logged.
	 */
	public boolean executeSetFlags(Player player, String regionName, String flagpreset)
	{
		
		RegionManager regionManager = worldguard.getRegionManager(player.getWorld());
		// The preset is checked before the region, so a bad preset name is reported even when the
		// region is also missing.
		if(!this.hasFlagPreset(flagpreset))
		{
			msgFlagPresetNotExist(player,flagpreset);
			return false;
		}
		else if(!this.hasRegion(player.getWorld(), regionName))
		{
			msgRegionNotExist(player,regionName);
			return false;
		}
		
		ProtectedRegion region = regionManager.getRegion(regionName);
		boolean hasPermission = false;
		// The global node is checked first, then the owner node for owners, then the member node
		// for members; without the Permissions plugin only operators may proceed.
		if (this.permissions != null)
		{
			LocalPlayer localPlayer = this.worldguard.wrapPlayer(player);
			if (this.permissions.has(player, PERM_SETFLAGS))
			{
				hasPermission = true;
			}
			else if (region.isOwner(localPlayer) && this.permissions.has(player, PERM_SETFLAGS_OWNER))
			{
				hasPermission = true;
			}
			else if (region.isMember(localPlayer) && this.permissions.has(player, PERM_SETFLAGS_MEMBER))
			{
				hasPermission = true;
			}
		}
		else
		{
			if(player.isOp())
			{
				hasPermission = true;
			}
		}
		
		if (hasPermission)
		{
			HashMap<Flag<?>, Object> flags = new HashMap<Flag<?>, Object>();
			
			// Every default flag gets an entry. Flags the preset leaves unset, or sets to an
			// invalid value, are put in as null rather than left out of the map handed to
			// setFlags.
			for (Flag<?> flag : DefaultFlag.flagsList)
			{
				Object value = getValueForFlag(player, flagpreset, flag);
				flags.put(flag,value);
			}
			
			region.setFlags(flags);
			// Saved at once so the change survives a restart; an IOException is only logged and
			// the player is still told the preset was applied.
			saveRegions(regionManager);
			msgFlagsAppliedToRegion(player,flagpreset,regionName);
			return true;
		}
		else
		{
			msgNoPermission(player);
			return false;
		}
	}
	
	/**
	 * Follows the same existence and permission steps as executeSetFlags, using the clearflags
	 * nodes, but needs no preset.
	 */
	public boolean executeClearFlags(Player player, String regionName)
	{
		
		RegionManager regionManager = worldguard.getRegionManager(player.getWorld());
		if(!this.hasRegion(player.getWorld(), regionName))
		{
			msgRegionNotExist(player,regionName);
			return false;
		}
		
		ProtectedRegion region = regionManager.getRegion(regionName);
		boolean hasPermission = false;
		if (this.permissions != null)
		{
			LocalPlayer localPlayer = this.worldguard.wrapPlayer(player);
			if (this.permissions.has(player, PERM_CLEARFLAGS))
			{
				hasPermission = true;
			}
			else if (region.isOwner(localPlayer) && this.permissions.has(player, PERM_CLEARFLAGS_OWNER))
			{
				hasPermission = true;
			}
			else if (region.isMember(localPlayer) && this.permissions.has(player, PERM_CLEARFLAGS_MEMBER))
			{
				hasPermission = true;
			}
		}
		else
		{
			if(player.isOp())
			{
				hasPermission = true;
			}
		}
		
		if (hasPermission)
		{
			HashMap<Flag<?>, Object> clearedFlags = new HashMap<Flag<?>, Object>();
			
			// Mapping every default flag to null and passing that map to setFlags is how all flags
			// are cleared in one call.
			for (Flag<?> flag : DefaultFlag.flagsList)
			{
				clearedFlags.put(flag,null);
			}
			
			region.setFlags(clearedFlags);
			saveRegions(regionManager);
			msgFlagsClearedOfRegion(player,regionName);
			return true;
		}
		else
		{
			msgNoPermission(player);
			return false;
		}
	}
	
	private void saveRegions(RegionManager regionManager)
	{
		try
		{
			regionManager.save();
		} catch (IOException ex)
		{
			this.severe("Cannot save regions!");
		}
	}
	
	/**
	 * Acts only when config.yml is missing: it creates the data folder and an empty file, then
	 * fills in and saves the default presets. An existing file is never touched, so a user's edits
	 * are not overwritten.
	 */
	private void checkConfigFile()
	{
		File configFile = new File(this.getDataFolder() + "/config.yml");
		if(!configFile.exists())
		{
			getDataFolder().mkdir();
			try
			{
				configFile.createNewFile();
				Configuration config = getConfiguration(); //get config
				createConfigProperties(config);	//create default properties of config
				config.save(); //save newly created config
			} catch (IOException ex)
			{
				this.severe("Cannot load config!");
			}
		}
	}
	
	/**
	 * Writes two presets: supersafe sets twelve state flags to deny, and myfirstpreset sets a null
	 * property under every default flag name for a user to fill in.
	 */
	private void createConfigProperties(Configuration config)
	{
		
		String supersafe = "flagpresets.supersafe.";
		config.setProperty(supersafe+"lava-fire", "deny");
		config.setProperty(supersafe+"enderman-grief", "deny");
		config.setProperty(supersafe+"ghast-fireball", "deny");
		config.setProperty(supersafe+"water-flow", "deny");
		config.setProperty(supersafe+"creeper-explosion", "deny");
		config.setProperty(supersafe+"tnt", "deny");
		config.setProperty(supersafe+"fire-spread", "deny");
		config.setProperty(supersafe+"lighter", "deny");
		config.setProperty(supersafe+"mob-spawning", "deny");
		config.setProperty(supersafe+"lava-flow", "deny");
		config.setProperty(supersafe+"pvp", "deny");
		config.setProperty(supersafe+"mob-damage", "deny");
		
		for(Flag<?> flag : DefaultFlag.flagsList)
		{
			config.setProperty("flagpresets.myfirstpreset."+flag.getName(), null);
		}
	}
	
	private void msgIncorrectNumberOfArguments(Player player, int correctNumber)
	{
		player.sendMessage(ChatColor.RED + "Incorrect number of arguments. Expected "+ correctNumber);
	}
	
	private void msgRegionNotExist(Player player, String regionName)
	{
		player.sendMessage(ChatColor.RED + "Region '"+ regionName + "' does not exist.");
	}
	
	private void msgFlagPresetNotExist(Player player, String flagpreset)
	{
		player.sendMessage(ChatColor.RED + "Flag preset '"+ flagpreset + "' does not exist.");
	}
	
	/**
	 * Tells the player which single flag was skipped; the other flags of the preset are still
	 * applied.
	 */
	private void msgFlagNotSet(Player player, String flagName)
	{
		player.sendMessage(ChatColor.RED + "Could not set flag '"+ flagName+ "'.");
	}
	
	private void msgNoPermission(Player player)
	{
		player.sendMessage(ChatColor.RED + "You don't have permission.");
	}
	
	private void msgFlagsAppliedToRegion(Player player, String flagpreset, String region)
	{
		player.sendMessage(ChatColor.YELLOW + "Flag preset '" + flagpreset + "' applied to region '" + region + "'");
	}
	
	private void msgFlagsClearedOfRegion(Player player, String region)
	{
		player.sendMessage(ChatColor.YELLOW + "All flags cleared of region '" + region + "'");
	}
	
	
	
	/**
	 * Prefixes messages with the plugin name from plugin.yml, so description must be set first,
	 * which onEnable does before anything logs.
	 */
	public void log(String msg)
	{
		this.logger.info(this.description.getName() + ": " + msg);
	}
	
	public void severe(String msg)
	{
		this.logger.severe(this.description.getName() + ": " + msg);
	}
	
	/**
	 * The early return keeps an existing handler. A missing Permissions plugin leaves the field
	 * null, which turns on the operator-only fallback.
	 */
	private void setupPermissions()
	{
		if (this.permissions != null)
		{
			return;
		}

		Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
		if (permissionsPlugin == null)
		{
			return;
		}

		this.permissions = ((Permissions) permissionsPlugin).getHandler();
		this.log("Using plugin " + permissionsPlugin.getDescription().getFullName());
	}
	
	private void setupWorldGuard()
	{
		Plugin testWorldGuard = this.getServer().getPluginManager().getPlugin("WorldGuard");

		// The instanceof test also rejects a different plugin that happens to be registered under
		// the name WorldGuard.
		if (testWorldGuard != null && testWorldGuard instanceof WorldGuardPlugin)
		{
			worldguard = (WorldGuardPlugin) testWorldGuard;
		}
		else
		{
			this.severe("Plugin requires WorldGuard. WorldGuard was not found.");
			worldguard = null;
		}
	}
	
	/**
	 * Reads flagpresets.<preset>.<flag name> and converts it according to the flag's class. Each
	 * failing branch logs to the server, tells the player and returns null, so one bad value only
	 * leaves that flag unset.
	 */
	private Object getValueForFlag(Player player , String flagpreset, Flag<?> flag)
	{
		Object value = this.config.getProperty("flagpresets."+flagpreset+"."+flag.getName());
		if(value==null)
		{
			return null;
		}
		
		String valueString = value.toString().trim();
		
		if(flag instanceof StateFlag)
		{ // state flags
			// Matching ignores case and accepts true/false as aliases, so "Deny" or "false" both
			// give State.DENY.
			if(valueString.equalsIgnoreCase("allow") || valueString.equalsIgnoreCase("true"))
			{
				return StateFlag.State.ALLOW;
			}
			else if(valueString.equalsIgnoreCase("deny") || valueString.equalsIgnoreCase("false"))
			{
				return StateFlag.State.DENY;
			}
			else
			{
				this.severe("Invalid state in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. State values: allow/deny");
				this.msgFlagNotSet(player, flag.getName());
				return null;
			}
		}
		else if(flag instanceof CreatureTypeFlag || (flag instanceof SetFlag && flag.getName() == "deny-spawn"))
		{ // creature types
			// Splits the value on commas and trims each name, so "cow, pig" is looked up as "cow"
			// and "pig". A name not found as written is retried with its first letter upper-cased
			// ("cow" becomes "Cow"). A single unknown name makes the whole flag null.
			String[] creaturesplit = valueString.split(",",0);
			Set<CreatureType> creatureTypes = new HashSet<CreatureType>();
			for(String mobname: creaturesplit)
			{
				CreatureType type = CreatureType.fromName(mobname.trim());
				if(type == null && !mobname.trim().isEmpty())
				{
					// need this to make the first letter uppercase...
					String altername = String.format("%s%s", Character.toUpperCase(mobname.trim().charAt(0)), mobname.trim().substring(1));
					type = CreatureType.fromName(altername);
				}
				
				if(type!=null)
				{
					creatureTypes.add(type);
				}
				else
				{
					this.severe("Invalid creature type(s) in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. Valid creature types are: " + CREATURE_TYPES + ". You can define multiple creature types as comma seperated values." );
					player.sendMessage(ChatColor.RED + "Could not set flag " + flag.getName());
					return null;
				}
			}
			return creatureTypes;
		}
		else if(flag instanceof StringFlag)
		{
			// Any text is accepted for a string flag, with surrounding spaces removed.
			return valueString.trim();
		}
		else if(flag instanceof BooleanFlag)
		{
			if(valueString.trim().equalsIgnoreCase("true"))
			{
				return Boolean.TRUE;
			}
			else if(valueString.trim().equalsIgnoreCase("false"))
			{
				return Boolean.FALSE;
			}
			else
			{
				this.severe("Invalid boolean format in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. Boolean values: true/false.");
				this.msgFlagNotSet(player, flag.getName());
				return null;
			}
		}
		else if(flag instanceof IntegerFlag)
		{
			try
			{
				// Accepts a base-10 int such as "25". Decimals or other text throw and are
				// reported.
				return Integer.parseInt(valueString.trim());
			}
			catch(NumberFormatException e)
			{
				this.severe("Invalid integer in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. Only use positive, round numbers.");
				this.msgFlagNotSet(player, flag.getName());
				return null;
			}
		}
		else if(flag instanceof SetFlag)
		{
			// Entries are not trimmed, so "a, b" gives "a" and " b". Repeated entries collapse
			// into one because the result is a set.
			String[] arrayString = valueString.split(",",0);
			Set<String> setString = new HashSet<String>(arrayString.length);
			for(String entry : arrayString)
			{
				setString.add(entry);
			}
			return setString;
		}
		else if(flag instanceof VectorFlag)
		{
			// Needs at least three comma-separated integers, as in "145,80,234", and any parts
			// after the third are ignored. Parts are not trimmed, so "145, 80, 234" fails to
			// parse, and fewer than three parts are caught as an index error.
			String[] vectorSplit = valueString.split(",",0);
			try
			{
				int x = Integer.parseInt(vectorSplit[0]);
				int y = Integer.parseInt(vectorSplit[1]);
				int z = Integer.parseInt(vectorSplit[2]);
				return new Vector(x,y,z);
			}
			catch(NumberFormatException | ArrayIndexOutOfBoundsException e)
			{
				this.severe("Invalid location in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. Valid location example: 145,80,234 ");
				this.msgFlagNotSet(player, flag.getName());
				return null;
			}
		}
		else if(flag instanceof RegionGroupFlag)
		{
			// Accepts the four group names in any case, and "nonmembers" maps to NON_MEMBERS.
			if(valueString.equalsIgnoreCase("members"))
			{
				return RegionGroupFlag.RegionGroup.MEMBERS;
			}
			else if(valueString.equalsIgnoreCase("nonmembers"))
			{
				return RegionGroupFlag.RegionGroup.NON_MEMBERS;
			}
			else if(valueString.equalsIgnoreCase("owners"))
			{
				return RegionGroupFlag.RegionGroup.OWNERS;
			}
			else if(valueString.equalsIgnoreCase("nonowners"))
			{
				return RegionGroupFlag.RegionGroup.NON_OWNERS;
			}
			else
			{
				this.severe("Invalid region group in config.yml at flag '" + flag.getName() + "' of preset '" + flagpreset +"'. Valid region groups are: " + REGION_GROUPS + ".");
				this.msgFlagNotSet(player, flag.getName());
				return null;
			}
		}
		
		// Flag types matched by none of the branches above get the raw object read from the
		// config.
		return value;
	}

}
