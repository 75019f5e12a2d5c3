// Stand-in for the Bukkit API: the server that the plugin runs in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/**
	 * Returns the live list; Bukkit's is unmodifiable.
	 */
	public static List<Player> getOnlinePlayers() {
		return server.players;
	}
}
