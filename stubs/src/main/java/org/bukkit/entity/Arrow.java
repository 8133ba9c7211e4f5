/* Stand-in for Bukkit's arrow. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
	Arrow(LivingEntity shooter, Location eye) {
		super("Arrow", shooter, eye, 3);
	}
}
