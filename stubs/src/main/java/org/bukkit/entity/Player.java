/* Stand-in for Bukkit's player: a living entity with a name, an op flag, an inventory and food. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private boolean op;
	private final Inventory inventory;
	private int foodLevel = 20;

	public Player(String name, Location location) {
		super("Player", location);
		this.name = name;
		inventory = new Inventory(name);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		Server.log("[" + name + "] " + message.trim().replace("\n", "\n[" + name + "] "));
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	public boolean performCommand(String commandLine) {
		return Bukkit.getServer().dispatchCommand(this, commandLine);
	}

	public void setRotation(float yaw, float pitch) {
		location.setRotation(yaw, pitch);
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	/** The first block that is not air along the eyes' line within the distance, else the air block that far away. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set is ignored, so only air is seen through, while Bukkit passes through
		// the set's materials.
		Location eye = getEyeLocation();
		Vector step = eye.getDirection().multiply(0.05);
		for (int i = 0; i < maxDistance * 20; i++) {
			Block block = eye.add(step).getBlock();
			if (block.getType() != Material.AIR) {
				return block;
			}
		}
		return eye.getBlock();
	}

	public <T extends Projectile> T launchProjectile(Class<T> type) {
		// Any class other than Arrow yields a Fireball, unlike Bukkit, which launches the type
		// asked for.
		Projectile p = type == Arrow.class ? new Arrow(this, getEyeLocation()) : new Fireball(this, getEyeLocation());
		return type.cast(getWorld().addEntity(p));
	}

	public void addPotionEffect(PotionEffect effect) {
		Server.log(name + " gets " + effect);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
		Server.log(name + " food set to " + foodLevel);
	}

	public void setFallDistance(float distance) {
		Server.log(name + " fall distance set to " + distance);
	}

	@Override
	public String toString() {
		return name;
	}
}
