/* Stand-in for Bukkit's tameable animals. */
package org.bukkit.entity;

public interface Tameable {
	void setOwner(Player owner);

	void setTamed(boolean tamed);
}
