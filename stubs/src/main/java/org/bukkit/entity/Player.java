// Stand-in for the Bukkit API (not the real one): an online player with a position and operator status.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class Player extends CommandSender {
	private final PluginDescriptionFile permissions;
	private Location location;
	private boolean op;

	public Player(String name, Location location, PluginDescriptionFile permissions) {
		super(name);
		this.location = location;
		this.permissions = permissions;
	}

	/** The same name always gives the same id, as on an offline-mode server. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println("[teleport] " + getName() + " -> " + location);
		return true;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + ChatColor.stripColor(message));
	}

	/** Operators have every permission; others those that plugin.yml gives by default. */
	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.isDefaultTrue(permission);
	}
}
