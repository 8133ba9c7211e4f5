/* Stand-in for Bukkit's chat colours: each prints as its colour code, which the console strips. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), GOLD('6'), LIGHT_PURPLE('d'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
