/* Stand-in for Bukkit's command sender: a player or the console. */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	boolean isOp();

	void sendMessage(String message);
}
