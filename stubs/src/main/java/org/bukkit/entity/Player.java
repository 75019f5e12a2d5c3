// Stand-in for the Bukkit API: a player online in a world.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final World world;

	public Player(String name, World world, List<String> permissions) {
		super(name, permissions);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
