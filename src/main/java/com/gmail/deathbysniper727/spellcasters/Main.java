package com.gmail.deathbysniper727.spellcasters;

import com.gmail.deathbysniper727.spellcasters.util.DataStore;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
		
	protected DataStore data;
	
	public void onEnable() {
		if(!new File(getDataFolder(), "config.yml").exists()) { //If there isn't a config.yml file
            saveDefaultConfig(); //Save the default one
        }
		Listen listen = new Listen(this);
		getServer().getPluginManager().registerEvents(listen, this);
		
		String pluginFolder = this.getDataFolder().getAbsolutePath();
		(new File(pluginFolder)).mkdirs(); // do this to make sure the directories exist.
		data = new DataStore(new File(pluginFolder + File.separator + "levels.txt")); //Initialize data
		// Loaded before the repeating tasks start, because both tasks read and write the store.
		data.load(); //Load previous saved data
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new RegenMana(this), 0L, 100L); //Start mana manager
		// 200*60 ticks is ten minutes at 20 ticks per second.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new AutoSaver(this), 0L, 200L*60L); // Start the autoSaver
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, listen, 0L, 20L); // Take down barriers
		this.getCommand("spc").setExecutor(new Commands(this));
	}
	
	public void onDisable() {
		data.save();
	}
	

}
