/* Stand-in for Bukkit's fireball. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Projectile {
	Fireball(LivingEntity shooter, Location eye) {
		super("Fireball", shooter, eye, 1);
	}
}
