// Stand-in for the Bukkit API (not the real one): the static access to the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/** Sends the message to every online player and to the console. */
	public static int broadcastMessage(String message) {
		System.out.println("[broadcast] " + ChatColor.stripColor(message));
		for (Player player : server.getOnlinePlayers()) {
			player.sendMessage(message);
		}
		return server.getOnlinePlayers().size();
	}
}
