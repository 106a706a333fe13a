// Stand-in for the Bukkit API (not the real one): a world is its name; a time change is printed.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(long time) {
		System.out.println("[" + name + "] time set to " + time);
	}
}
