/* Stand-in for Bukkit's visual effects. */
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL, SMOKE
}
