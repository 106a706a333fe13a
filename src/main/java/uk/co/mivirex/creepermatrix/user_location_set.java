/*
 * Saves the calling player's current position under a name they give, in a YAML file that the
 * teleport command reads back. A call must come from a player holding "matrix.location.set" and
 * give at least one argument. The file is loaded fresh on each call, and world, x, y, z, yaw and
 * pitch are written under User.<player>.location.<name> before saving.
 */
package uk.co.mivirex.creepermatrix;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class user_location_set implements CommandExecutor {

	private main plugin;

	public user_location_set(main plugin) {
		this.plugin = plugin;
	}

	/**
	 * These statics are overwritten on each call and shared by every player's invocation, so they
	 * only ever hold the most recent capture.
	 */
	public static String p;
	public static String w;
	public static double x;
	public static double y;
	public static double z;
	public static float yaw;
	public static float pitch;
	public static String message;

	public boolean onCommand(CommandSender sender, Command cmd, String Label,String[] args) {

		if (!(sender instanceof Player)) {
			   sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
	           return true;
		}

		if (sender.hasPermission("matrix.location.set")) {

			Player player = (Player) sender;

			if (args.length < 1 ) {
				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + "  Usage: /setuserloc <location_name>");
				return true;
			}

			// The path is relative to the server's working directory, and a missing file loads as
			// an empty configuration.
			File userloc = new File ("plugins/CreeperMatrix/User-Locations/Locations.yml");
			YamlConfiguration locations = YamlConfiguration.loadConfiguration(userloc);
			World world = player.getLocation().getWorld();
			p = player.getName();
			w = world.getName();
			x = player.getLocation().getX();
			y = player.getLocation().getY();
			z = player.getLocation().getZ();
			yaw = player.getLocation().getYaw();
			pitch  = player.getLocation().getPitch();
			
			// For example, Steve running "/setuserloc home" writes User.Steve.location.home.world
			// and so on; saving the same name again overwrites it, and a name containing dots
			// nests into deeper keys.
			locations.set("User." + p + ".location." + args[0] + ".world", w);
			locations.set ("User." + p + ".location." + args[0] + ".x", x);
			locations.set ("User." + p + ".location." + args[0] + ".y", y);
			locations.set ("User." + p + ".location." + args[0] + ".z", z);
			locations.set ("User." + p + ".location." + args[0] + ".yaw", yaw);
			locations.set ("User." + p + ".location." + args[0] + ".pitch", pitch);

			// A failed save is printed to the console and the player is told, instead of the
			// confirmation below.
			try {
				locations.save(userloc);
			} catch (IOException e1) {
				e1.printStackTrace();
				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " An Error Occured when saving the location");
				return true;
			}
			
			sender.sendMessage(ChatColor.GREEN + "[" + plugin.getName() + "]" + " Location Saved for " + args[0]);
			
			return true;
	
		}	
		// Bukkit treats false as a failed command and replies with the command's usage text.
		return false;
} }
