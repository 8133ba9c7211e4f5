/* Stand-in for Bukkit's sounds. */
package org.bukkit;

public enum Sound {
	LEVEL_UP, BLAZE_HIT, ENDERMAN_DEATH, ENDERMAN_TELEPORT, WITHER_HURT
}
