/* Stand-in for Bukkit's listener: its @EventHandler methods are called with the events they take. */
package org.bukkit.event;

public interface Listener {
}
