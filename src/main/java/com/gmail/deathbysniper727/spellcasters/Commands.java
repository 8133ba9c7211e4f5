package com.gmail.deathbysniper727.spellcasters;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles the /spc subcommands. Each player's values sit in slots counted from
 * getPlayerIndex(name): +1 mana, +2 max mana, +6 to +8 exp, +9 to +11 exp goal, +12 to +14 levels,
 * +15 mana regen. Each group of three runs combat, mining, utility.
 */
public class Commands implements CommandExecutor {
	
	private Main main;
	
	public Commands (Main plugin){main = plugin;}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Returning false makes Bukkit print the command's usage text.
		if(args.length == 0) {
			return false;
		}
		if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("help")) {
			sender.sendMessage(ChatColor.AQUA+"----SpellCasters Info----\n" + "Spellcasters is a mod that adds magic spells to Minecraft. There are three schools of magic: combat to use when fighting, mining to use when mining, and utility which has spells that will be useful no matter what you are doing. "
					+ "Each school of magic requires you to complete a quest before you can get started (type \"/spc quest\" for more information). Each school of magic uses a wand to cast and cycle through spells. Right clicking on the air or a block with a wand will cycle through your spells, "
					+ "and left clicking on the air or a block with a wand will cast your selected spell. Casting spells and completing quests will give you experience in that school of magic, every five levels you will unlock another spell. "
							+ "Type '/spc commands' to see a list of commands. ");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("quest")) {
			sender.sendMessage(ChatColor.AQUA+"----SpellCasters Quests----\n" + "Quests are what will get you to level one when you can start casting spells. To complete a quest left click on an enchanting table with a quest item.\n" + "Quest items:\n"
					+ "combat: ghast tear\n" + "mining: diamond\n" + "utility: eye of ender");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("commands")) {
			sender.sendMessage(ChatColor.AQUA+"----SpellCasters Commands----\n" + "/spc help - display information about SpellCasters\n" + "/spc quest - dispalys information about quests\n" + "/spc commands - display a list of commands\n" + 
					"/spc levels [name]- display your levels or another player's levels if you specify their name\n" + "/spc spells <combat/mining/utility> - display a list of all available spells and levels for the specified school\n"
							+ "-OP only commands-\n" + "/spc set <player name> <combat/mining/utility> <0-50> - set the specified player's combat/mining/utility level\n" + "/spc save - manually save SpellCasters data, the plugin will already automatically autosave every ten minutes\n" + "/spc refill - refills mana");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("levels")) {
			if(args.length == 1 && main.data.contains(sender.getName())) {
				// levelStart points at the combat level. Exp sits six slots back and the exp goal
				// three slots back, and mining and utility follow each of them at +1 and +2.
				int levelStart = main.data.getPlayerIndex(sender.getName())+12;
				sender.sendMessage(ChatColor.AQUA+"SpellCasters levels: " + sender.getName() + "\n" + ChatColor.RED + "Combat level: " + main.data.getVal(levelStart) + " exp: " + main.data.getVal(levelStart-6) + "/" + main.data.getVal(levelStart-3) +
						"\n" + ChatColor.GOLD + "Mining level: " + main.data.getVal(levelStart+1) + " exp: " + main.data.getVal(levelStart-5) + "/" + main.data.getVal(levelStart-2) + "\n" + ChatColor.LIGHT_PURPLE + 
						"Utility level: " + main.data.getVal(levelStart+2) + " exp: " + main.data.getVal(levelStart-4) + "/" + main.data.getVal(levelStart-1) + "\n");
				return true;
			} else if(args.length > 1 && main.data.contains(args[1])) {
				int levelStart = main.data.getPlayerIndex(args[1])+12;
				sender.sendMessage(ChatColor.AQUA+"SpellCasters levels: " + args[1] + "\n" + ChatColor.RED + "Combat level: " + main.data.getVal(levelStart) + " exp: " + main.data.getVal(levelStart-6) + "/" + main.data.getVal(levelStart-3) + 
						"\n" + ChatColor.GOLD + "Mining level: " + main.data.getVal(levelStart+1) + " exp: " + main.data.getVal(levelStart-5) + "/" + main.data.getVal(levelStart-2) + "\n" + ChatColor.LIGHT_PURPLE + 
						"Utility level: " + main.data.getVal(levelStart+2) + " exp: " + main.data.getVal(levelStart-4) + "/" + main.data.getVal(levelStart-1) + "\n");
				return true;
			} else {
				sender.sendMessage(ChatColor.AQUA+"Specified player not found");
				return true;
			}
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("spells") && args.length > 1 && args[1].equals("combat")) {
			sender.sendMessage(ChatColor.RED + "----Spellcasters Combat Spells----\n" + "Level - Spell\n" + "1 - Arrow\n" + "5 - Fire Arrow\n" + "10 - Fireball\n" + "15 - Flareline\n" + "20 - Spark\n" + "25 - Spark Field\n"
					+ "30 - Sky Grab\n" + "35 - Summon Familiar\n" + "40 - Everlasting Firebomb\n" + "45 - Fire Nova\n" +"50 - Abyssal Demise");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("spells") && args.length > 1 && args[1].equals("mining")) {
			sender.sendMessage(ChatColor.GOLD + "----Spellcasters Mining Spells----\n" + "Level - Spell\n" + "1 - Single Break\n" + "5 - Alteration\n" + "10 - Bonus Break\n" + "15 - 2x1\n" + "20 - 3x1\n"
					+ "25 - Mine Plane\n" + "30 - Rail Driller\n" + "35 - Powered Rail Driller\n" + "40 - Mega Rail Driller\n" + "45 - Mega Powered Rail Driller\n" +
					"50 - Tunneler");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("spells") && args.length > 1 && args[1].equals("utility")) {
			sender.sendMessage(ChatColor.LIGHT_PURPLE + "----Spellcasters Utility Spells----\n" + "Level - Spell\n" + "1 - Minor Swiftness\n" + "5 - Vault\n" + "10 - Deep Breath\n" + "15 - Mending\n" +
					"20 - Globalgate Recall\n" + "25 - Globalgate Set\n" + "30 - Mana Masochist\n" + "35 - Barrier\n" + "40 - Shortwarp\n" + "45 - Replenish\n" + "50 - Adventurers Cache");
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("set") && args.length > 3) {//spc set <player> <combat/mining/utility> <level>
			// Checks run in this order: operator, known player, numeric level, level not negative,
			// then school. Each failure replies and returns true, so no usage text appears. Too few
			// arguments fail the condition above and get the usage text.
			if(sender.isOp()) {
				if(main.data.contains(args[1])) {
					if(isInt(args[3])) {
						int level = Integer.parseInt(args[3]);
						if(level >= 0) {
							if(args[2].equals("combat")) {
								// Combat uses slot +12. The mining and utility branches repeat
								// these steps with every offset shifted by one and by two.
								int combatLevelIndex = main.data.getPlayerIndex(args[1])+12;
								// Slot +3 is zeroed for combat, as +4 and +5 are for mining and
								// utility.
								main.data.setVal(0, main.data.getPlayerIndex(args[1])+3);
								// The level must be stored before correctMana and calcManaRegen
								// run, since both read all three levels.
								main.data.setVal(level, combatLevelIndex);//Set the level
								if(level != 0) { //Set the exp to the level's goal if the level isn't zero
									// Exp starts at exactly the new level's goal, so progress
									// reads goal over next goal. Level 5 shows 1340/2250.
									main.data.setVal(calcGoal(level), combatLevelIndex-6);
								} else { //Otherwise set the exp to zero
									main.data.setVal(0, combatLevelIndex-6);
								}
								//Set max mana and mana regen
								correctMana(args[1]);
								calcManaRegen(args[1]);
								//Set combat exp goal to level up goal

								main.data.setVal(calcGoal(level+1), combatLevelIndex-3);
								//Send messages to sender and player
								sender.sendMessage(ChatColor.RED + "Set combat level to " + main.data.getVal(combatLevelIndex) + ".");
								// The target hears about the change only when it is not the sender
								// and is online. The empty branch covers every other case.
								if(sender.getName().equals(args[1]) || Bukkit.getPlayer(args[1]) == null || !Bukkit.getPlayer(args[1]).isOnline()) {} else {
									Bukkit.getPlayer(args[1]).sendMessage(ChatColor.RED + "Set combat level to " + main.data.getVal(combatLevelIndex) + ".");
								}
								return true;
							} else if(args[2].equals("mining")) {
								int miningLevelIndex = main.data.getPlayerIndex(args[1])+13;
								main.data.setVal(0, main.data.getPlayerIndex(args[1])+4);
								main.data.setVal(level, miningLevelIndex);//Set the level
								if(level != 0) { //Set the exp to the level's goal if the level isn't zero
									main.data.setVal(calcGoal(level), miningLevelIndex-6);
								} else { //Otherwise set the exp to zero
									main.data.setVal(0, miningLevelIndex-6);
								}
								//Set max mana and mana regen
								correctMana(args[1]);
								calcManaRegen(args[1]);
								//Set mining exp goal to level up goal
								main.data.setVal(calcGoal(level+1), miningLevelIndex-3);
								//Send messages to sender and player
								sender.sendMessage(ChatColor.GOLD + "Set mining level to " + main.data.getVal(miningLevelIndex) + ".");
								if(sender.getName().equals(args[1]) || Bukkit.getPlayer(args[1]) == null || !Bukkit.getPlayer(args[1]).isOnline()) {} else {
									Bukkit.getPlayer(args[1]).sendMessage(ChatColor.GOLD + "Set mining level to " + main.data.getVal(miningLevelIndex) + ".");
								}
								return true;
							} else if(args[2].equals("utility")) {
								int utilityLevelIndex = main.data.getPlayerIndex(args[1])+14;
								main.data.setVal(0, main.data.getPlayerIndex(args[1])+5);
								main.data.setVal(level, utilityLevelIndex);//Set the level
								if(level != 0) { //Set the exp to the level's goal if the level isn't zero
									main.data.setVal(calcGoal(level), utilityLevelIndex-6);
								} else { //Otherwise set the exp to zero
									main.data.setVal(0, utilityLevelIndex-6);
								}
								//Set max mana and mana regen
								correctMana(args[1]);
								calcManaRegen(args[1]);
								//Set utility exp goal to level up goal
								main.data.setVal(calcGoal(level+1), utilityLevelIndex-3);
								//Send messages to player and sender
								sender.sendMessage(ChatColor.LIGHT_PURPLE + "Set utility level to " + main.data.getVal(utilityLevelIndex) + ".");
								if(sender.getName().equals(args[1]) || Bukkit.getPlayer(args[1]) == null || !Bukkit.getPlayer(args[1]).isOnline()) {} else {
									Bukkit.getPlayer(args[1]).sendMessage(ChatColor.LIGHT_PURPLE + "Set utility level to " + main.data.getVal(utilityLevelIndex) + ".");
								}
								return true;
							} else {
								sender.sendMessage(ChatColor.AQUA+"Invalid magic school");
								return true;
							}
						} else {
							sender.sendMessage(ChatColor.AQUA+"Invalid level, must be above zero");
							return true;
						}
					} else {
						sender.sendMessage(ChatColor.AQUA+"Invalid level, must be a number (at least zero). The specified level wasn't an integer");
						return true;
					}			
				} else {
					sender.sendMessage(ChatColor.AQUA+"Invalid player name");
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.AQUA+"You must be an operator to set SpellCasters levels");
				return true;
			}
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("save")) {
			if(sender.isOp()) {
				main.data.save();
				sender.sendMessage(ChatColor.AQUA+"SpellCasters data saved.");
			} else {
				sender.sendMessage(ChatColor.AQUA+"Only OPs can manually save SpellCasters data");
			}
			// Returns true either way, so a refused save still shows no usage text.
			return true;
		} else if(commandLabel.equalsIgnoreCase("spc") && args[0].equals("refill") && sender.isOp() && main.data.contains(sender.getName())) {
			// Slot +2 holds max mana, so this copies the maximum into current mana. A non-operator,
			// or a sender with no record such as the console, fails the condition above and gets
			// the usage text.
			int manaIndex = main.data.getPlayerIndex(sender.getName()) + 1;
			main.data.setVal(main.data.getVal(manaIndex + 1),manaIndex);
			sender.sendMessage(ChatColor.BLUE+"Mana refilled.");
			return true;
		}
		return false;
	}
	
	//Recalculates and sets the specified player's max mana and empties their mana
	public void correctMana(String playerName) {
		// Max mana is 100 plus 10 per level across all schools. Levels 10, 5 and 0 give 250; all
		// three at 50 give 1600.
		int levelStart = main.data.getPlayerIndex(playerName)+12;
		int newMaxMana = 100 + 10*(main.data.getVal(levelStart) + main.data.getVal(levelStart+1) + main.data.getVal(levelStart+2));
		// Bukkit.getPlayer returns null for a player who is not online, so the notice reaches
		// online players only.
		if(Bukkit.getPlayer(playerName) != null) {
			Bukkit.getPlayer(playerName).sendMessage(ChatColor.AQUA + "Mana emptied. New maximum mana: " + newMaxMana);
		}
		main.data.setVal(newMaxMana, main.data.getPlayerIndex(playerName)+2);
		// Mana is emptied rather than clamped, so a lowered maximum never leaves current mana
		// above it.
		main.data.setVal(0, main.data.getPlayerIndex(playerName)+1);
	}
	
	//returns true if the given string is an integer
	public boolean isInt(String text) {
		// Values outside the int range also fail here, so the caller's parseInt cannot throw after
		// this returns true.
		try {
			Integer.parseInt(text);
			return true;
		} catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	//Calculates and returns the level up exp goal for the given level
	public int calcGoal(int level) {
		// Level 0 has no goal. Without this branch the formula would return 90.
		if(level == 0) {
			return 0;
		} else {
			// Works out to about 10*level^3 + 90: level 1 gives 100, level 5 gives 1340, level 50
			// gives 1250090. From level 599 up, the double exceeds the int range and the cast pins
			// the result at Integer.MAX_VALUE.
			return (int) (level * 0.1d * Math.pow((level * 10), 2.0) + 90);
		}
	}
	
	//Recalculates and sets the given player's mana regen based on their levels
	public void calcManaRegen(String playerName) {
		int combatIndex = main.data.getPlayerIndex(playerName) + 12;
		int miningIndex = main.data.getPlayerIndex(playerName) + 13;
		int utilityIndex = main.data.getPlayerIndex(playerName) + 14;
		int manaRegenIndex = main.data.getPlayerIndex(playerName) + 15;
		
		int totalLevel = main.data.getVal(combatIndex) + main.data.getVal(miningIndex) + main.data.getVal(utilityIndex);
		
		// Regen is a whole percent of max mana added per RegenMana run, rising every 25 combined
		// levels. Levels 20, 10 and 0 (total 30) give 15.
		if(totalLevel < 25) {
			main.data.setVal(10, manaRegenIndex);
		}
		else if(totalLevel < 50) {
			main.data.setVal(15, manaRegenIndex);
		}
		else if(totalLevel < 75) {
			main.data.setVal(20, manaRegenIndex);
		}
		else {
			main.data.setVal(25, manaRegenIndex);
		}
	}
}
