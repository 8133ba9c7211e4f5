/* Stand-in for Bukkit's living entity: an entity with health. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(String kind, Location location) {
		super(kind, location);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Unchecked here; Bukkit throws outside zero to max health.
	 */
	public void setHealth(double health) {
		this.health = health;
		Server.log(this + " health set to " + health);
	}

	public void damage(double amount) {
		health = Math.max(0, health - amount);
		Server.log(this + " damaged by " + amount + ", health left " + health);
	}
}
