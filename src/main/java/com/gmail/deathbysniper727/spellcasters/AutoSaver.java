/*
 * Saves the shared data store each time the scheduler runs this task, then logs a confirmation.
 */
package com.gmail.deathbysniper727.spellcasters;

public class AutoSaver implements Runnable {
	
	private Main main;
	
	AutoSaver (Main plugin){main = plugin;}
	
	@Override
	public void run() {
    	main.data.save();
    	System.out.println("SpellCasters data has been saved.");
    }
}
