/* Stand-in for Bukkit's ocelot. */
package org.bukkit.entity;

public interface Ocelot extends Tameable {
}
