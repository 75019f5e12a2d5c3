// Stand-in for the Bukkit API: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<LongConsumer> tasks = new ArrayList<>();
	private long ticks;

	/**
	 * This returns nothing, unlike Bukkit's method, which returns the task id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long first = ticks + delay;
		tasks.add(tick -> {
			if (tick >= first && (tick - first) % period == 0) {
				task.run();
			}
		});
	}

	public void tick() {
		ticks++;
		for (LongConsumer task : tasks) {
			task.accept(ticks);
		}
	}
}
