// Stand-in for the Bukkit server. Arguments: the plugin jar, then one per online player,
// name@world or name@world:perm1,perm2. It loads the plugin by its plugin.yml, enables it, ticks 20
// times a second and runs each line typed on standard input: <player name or console> /<command> [args...]
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final List<Player> players = new ArrayList<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * This sends only to the listed players, ignoring permissions and the console. Bukkit's
	 * broadcastMessage goes to every user with the bukkit.broadcast.user permission.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Map<String, World> worlds = new HashMap<>();
		Map<String, CommandSender> senders = new HashMap<>();
		senders.put("console", new CommandSender("console", null));
		for (int i = 1; i < args.length; i++) {
			List<String> parts = Arrays.asList(args[i].split("[@:,]"));
			Player player = new Player(parts.get(0), worlds.computeIfAbsent(parts.get(1), World::new), parts.subList(2, parts.size()));
			server.players.add(player);
			senders.put(parts.get(0), player);
		}
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		plugin.dataFolder = new File("plugins", description.getString("name"));
		Bukkit.setServer(server);
		plugin.onEnable();
		new Timer().scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (server) {
					server.scheduler.tick();
				}
			}
		}, 50, 50);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split(" +");
			CommandSender sender = senders.get(words[0]);
			if (sender == null || words.length < 2) {
				System.out.println("Usage: <player name or console> /<command> [args...]");
				continue;
			}
			String name = words[1].substring(1);
			synchronized (server) {
				if (description.contains("commands." + name)) {
					plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
				} else {
					sender.sendMessage("Unknown command. Type \"/help\" for help.");
				}
			}
		}
	}
}
