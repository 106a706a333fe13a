// Stand-in for the Bukkit API (not the real one): runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(int id, long due, Runnable runnable) {}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	/** Runs the task once, delay ticks from now; a delay below 1 means the next tick. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(++lastId, currentTick + Math.max(1, delay), task));
		return lastId;
	}

	public void tick() {
		currentTick++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
		tasks.removeAll(due);
		for (Task task : due) {
			try {
				task.runnable().run();
			} catch (RuntimeException e) {
				System.out.println("Task #" + task.id() + " generated an exception");
				e.printStackTrace();
			}
		}
	}
}
