// Stand-in for the Bukkit API: the console, or a player, printing what it receives as "[name] message".
package org.bukkit.command;

import java.util.List;

public class CommandSender {

	private final String name;
	// null: every permission, as the console has
	private final List<String> permissions;

	public CommandSender(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}
}
