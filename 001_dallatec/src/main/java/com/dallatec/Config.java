/*
 * Wraps a YAML file named config.yml in the plugin's data folder. The constructor only creates the
 * file when it is missing, filling it with the subclass's defaults from createConfigProperties and
 * saving them; it never reads an existing file, so callers must call load before relying on its
 * contents.
 */
package com.dallatec;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class Config {
	private YamlConfiguration config;
    private File configFile;
   
    public Config(JavaPlugin plugin) {
        if (this.config == null) {
            this.config = new YamlConfiguration();
            File dataFolder = plugin.getDataFolder();
            this.configFile = new File(plugin.getDataFolder() + "/config.yml");

            if (!this.configFile.exists()) {
                try {
                    dataFolder.mkdir();
                    this.configFile.createNewFile();
                    // Runs during this superclass constructor, so a subclass's own field
                    // initializers have not yet run when it is called.
                    this.createConfigProperties(this.config);                   
                    this.save();
                } catch (Exception e) { e.printStackTrace(); }
            }           
        }
    }
   
    public YamlConfiguration getYamlConfig() {
        return this.config;
    }
   
    // =========================================================================
    // Functions overriding in our implementation of config
    // =========================================================================
   
    protected abstract void createConfigProperties(YamlConfiguration config);
   
    // =========================================================================
    // Load/Save
    // =========================================================================
   
    public boolean load() {
        try {
        	this.config.load(this.configFile);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
   
    public boolean save() {
        try {
        	this.config.save(this.configFile);
            return true;
        } catch (IOException e) {
            return false;
        }       
    }
	
} // end of class Config
