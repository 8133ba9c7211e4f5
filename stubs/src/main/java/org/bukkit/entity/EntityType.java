/* Stand-in for Bukkit's entity types: the ones the plugin spawns. */
package org.bukkit.entity;

public enum EntityType {
	WOLF, OCELOT, IRON_GOLEM
}
