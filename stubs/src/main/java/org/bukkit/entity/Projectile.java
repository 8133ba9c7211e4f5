/* Stand-in for Bukkit's projectile: it flies from its shooter's eyes and is resolved by the server's next tick. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	private final LivingEntity shooter;

	Projectile(String kind, LivingEntity shooter, Location eye, double speed) {
		super(kind, eye);
		this.shooter = shooter;
		velocity = eye.getDirection().multiply(speed);
	}

	public LivingEntity getShooter() {
		return shooter;
	}
}
