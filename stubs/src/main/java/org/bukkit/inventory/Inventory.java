/* Stand-in for a player's inventory: 36 slots, of which the first is the one in hand. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.Server;

public class Inventory {
	private final String owner;
	private final ItemStack[] slots = new ItemStack[36];

	public Inventory(String owner) {
		this.owner = owner;
	}

	public ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
	}

	public void setItemInHand(ItemStack item) {
		slots[0] = item;
	}

	/** Takes the amount off the stacks of the same material. */
	public void removeItem(ItemStack item) {
		int left = item.amount;
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType()) {
				int taken = Math.min(left, slots[i].amount);
				slots[i].amount -= taken;
				left -= taken;
				if (slots[i].amount == 0) {
					slots[i] = null;
				}
			}
		}
		Server.log(owner + " loses " + (item.amount - left) + " " + item.getType());
	}
}
