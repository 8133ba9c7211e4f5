package com.gmail.deathbysniper727.spellcasters;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Every 100 ticks, adds the regen percent of max mana to each online player's mana, capped at the
 * maximum. With max 250 and regen 10, mana rises by 25 per run.
 */
public class RegenMana implements Runnable {
	
	private Main main;
	
	public RegenMana (Main plugin){main = plugin;}
	
	public int getMana(Player player) {
		int pIndex = main.data.getPlayerIndex(player.getName())+1;
		return main.data.getVal(pIndex);
	}
	
	public int getMaxMana(Player player) {
		int pIndex = main.data.getPlayerIndex(player.getName())+2;
		return main.data.getVal(pIndex);
	}
	
	public double getManaRegen(Player player) {
		int manaRegenIndex = main.data.getPlayerIndex(player.getName()) + 15;
		return main.data.getVal(manaRegenIndex) / 100d;
	}
	
	public void setMana(Player player, int newMana) {
		int pIndex = main.data.getPlayerIndex(player.getName())+1;
		main.data.setVal(newMana, pIndex);
	}
	
	public void run() {
		for(Player player:Bukkit.getOnlinePlayers()) {
			if(getMana(player) + (int) (getMaxMana(player) * getManaRegen(player)) < getMaxMana(player)) { //If adding mana regen won't go over max mana
				setMana(player, (int) (getMana(player) + getMaxMana(player) * getManaRegen(player)));
				player.sendMessage(ChatColor.BLUE+"(Replenishing) Mana: " + getMana(player) + "/" + getMaxMana(player));
			} else if(getMana(player) != getMaxMana(player)) { //If adding mana regen would go over max mana but the player doesn't have max mana yet
				setMana(player, getMaxMana(player)); //Set mana to max
				player.sendMessage(ChatColor.BLUE+"(Replenishing) Mana: " + getMana(player) + "/" + getMaxMana(player) + "\nMana is full.");
			}
		}
	}
}
