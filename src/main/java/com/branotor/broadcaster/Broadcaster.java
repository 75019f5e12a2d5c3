/*
 * Runs a Bukkit plugin that, at a fixed interval, sends each online player in a listed world one
 * random auto-broadcast message, and handles three commands: "broadcaster" reloads the config or
 * adds auto-broadcast messages, "broadcast" sends a prefixed message to the whole server, and
 * "worldbroadcast" sends one to the sender's world. The repeating task and the command handler
 * share the plugin config, so a message added by command is written there and used by the next
 * scheduled run.
 */
package com.branotor.broadcaster;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Broadcaster extends JavaPlugin {

	public void onEnable() {
		loadConfig();
		// The first run comes after 1200 ticks, which is 60 seconds at 20 ticks per second. The
		// period is the interval in seconds times 20, so an interval of 300 gives 6000 ticks. It
		// is read only once here, so a reload does not change it.
		Bukkit.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new Runnable() {
					
					public void run() {
						// The message list, enabled flag and world list are read from the live config
						// on every run, so a reload or an "add" changes these without a restart.
						List<String> messages = getConfig().getStringList("auto-broadcaster.messages");
						if (getConfig().getBoolean("auto-broadcaster.enabled") == true) {
							if (messages.isEmpty()) {
								return;
							}
							for (Player player : Bukkit.getOnlinePlayers()) {
								// A new index is drawn for each player, so players in the same run
								// can get different messages; with 3 messages it is 0, 1 or 2.
								int messagesIndex = new Random().nextInt(messages.size());
								String world =  player.getWorld().getName();
								// Only players whose world name is in this list get a message, so
								// an empty list means nobody receives one.
								List<String> worlds = getConfig().getStringList("auto-broadcaster.worlds");
								if (worlds.contains(world) == true){									
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.get(messagesIndex)));
								}
							}
						}
					}

					
				}, 1200,
						(getConfig().getLong("auto-broadcaster.interval") * 20));
	}

	public void loadConfig() {
		// Missing keys are filled from the defaults, and saveConfig writes them to disk so the
		// file shows every setting.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Every path returns true, so Bukkit never shows the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("broadcaster")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] " + ChatColor.RED
						+ "Please specify a subcommand!");
				return true;
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload") == true) {
					if (sender.hasPermission("broadcaster.reload") == false) {
						sender.sendMessage(ChatColor.BOLD + ""
								+ ChatColor.DARK_RED + "[Broadcaster] "
								+ ChatColor.RED
								+ "You do not have permission to reload the plugin!");
						return true;
					} else {
						// reloadConfig rereads the file from disk, and saveConfig then writes the
						// loaded values back.
						this.reloadConfig();
						this.saveConfig();
						sender.sendMessage(ChatColor.BOLD + ""
								+ ChatColor.DARK_RED + "[Broadcaster] "
								+ ChatColor.GREEN + "Reloaded config!");
						return true;

					}

				}
				if (args[0].equalsIgnoreCase("reload") == false) {
					if (sender.hasPermission("broadcaster.add") == false) {
						sender.sendMessage(ChatColor.BOLD + ""
								+ ChatColor.DARK_RED + "[Broadcaster] "
								+ ChatColor.RED
								+ "You do not have permission to reload the plugin!");
						return true;
					} else {
						sender.sendMessage(ChatColor.BOLD + ""
								+ ChatColor.DARK_RED + "[Broadcaster] "
								+ ChatColor.RED
								+ "Please specify a message to be added to the autobroadcast!");
						return true;

					}

				}
			}
			// Everything after the first argument is stored as a new auto-broadcast message
			if (sender.hasPermission("broadcaster.add") == false) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "You do not have permission to do that!");
				return true;
			}
			StringBuilder builder = new StringBuilder();
			// Starts at 1 to skip the first word, and each word gets a trailing space, so "add
			// Hello world" stores "Hello world ".
			for (int i = 1; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			String message = builder.toString();
			List<String> messagesList = getConfig().getStringList("auto-broadcaster.messages");
			messagesList.add(message);
			// The list with the new message is set back under the same key and saved, so it
			// persists and the next scheduled run can pick it.
			getConfig().set("auto-broadcaster.messages", messagesList);
			saveConfig();
			// There is no return here, so control goes on to the checks below. None of them match
			// "broadcaster", so it ends at the final return true.
			sender.sendMessage(ChatColor.BOLD + ""
					+ ChatColor.DARK_RED + "[Broadcaster] "
					+ ChatColor.GREEN + "Added " + ChatColor.translateAlternateColorCodes('&', message) + ChatColor.GREEN + " to the list of broadcasted messages.");
		}
		
		if (cmd.getName().equalsIgnoreCase("broadcast") == true) {
			if (sender.hasPermission("broadcaster.broadcast") == false) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "You do not have permission to do that!");
				return true;
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "Please specify a message to be broadcasted!");
				return true;
			}
			StringBuilder builder = new StringBuilder();
			// Starts at 0 because this command has no subcommand word.
			for (int i = 0; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			String message = builder.toString();
			// The prefix and the message are each translated for '&' color codes and joined with
			// no separator.
			Bukkit.getServer().broadcastMessage((ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix")) + ChatColor.translateAlternateColorCodes('&', message)));
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("worldbroadcast") == true) {
			if (sender.hasPermission("broadcaster.world") == false) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "You do not have permission to do that!");
				return true;
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "Please specify a message to be broadcasted!");
				return true;
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			String message = builder.toString();
			Player p;
			// This check comes after the permission check, so a console sender without permission
			// gets the permission error instead.
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.BOLD + ""
						+ ChatColor.DARK_RED + "[Broadcaster] "
						+ ChatColor.RED
						+ "You cannot use this command from the console!");
				return true;
			}
			p = (Player) sender;
			for (Player player : Bukkit.getOnlinePlayers()) {
				// Worlds are compared by reference, so only players in the very same World object
				// as the sender are sent the message.
				if (player.getWorld() == p.getWorld()){
					player.sendMessage((ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix")) + ChatColor.translateAlternateColorCodes('&', message)));
				}
			}
			
			return true;
		}
		return true;
	}
	
}
