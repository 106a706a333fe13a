/*
 * Teleports the player to a position stored by the set command in the same Locations.yml. The
 * location looked up is the invoked command's own name, and the permission checked is
 * "matrix.location." plus that name in lower case. So a location is reachable only through a
 * registered command with that name. The permission check comes before the player check, so a
 * console without the permission gets false rather than the player message.
 */
package uk.co.mivirex.creepermatrix;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class user_location_teleport implements CommandExecutor {

	public static String p;
	private main plugin;

	public user_location_teleport(main plugin) {
		this.plugin = plugin;
	}


	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args) {

		String name = cmd.getName().toLowerCase();
		
		if (sender.hasPermission("matrix.location." + name)) {

			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
				return true;
			}
			 
			// The name is used without lower-casing, so the stored key must match the command's
			// registered case; arguments are not read.
			String locationName = cmd.getName();
			File location = new File ("plugins/CreeperMatrix/User-Locations/Locations.yml");
			YamlConfiguration locations = YamlConfiguration.loadConfiguration(location);
			Player player = (Player) sender;
			p = player.getName();
			
			// Checks the whole location section, so one with missing fields still passes and
			// getDouble returns 0 for those fields.
			if (locations.isSet("User." + p + ".location." + locationName)) {
			String w = locations.getString("User." + p + ".location." + locationName + ".world");
			World world= plugin.getServer().getWorld(w);
			double x = locations.getDouble("User." + p + ".location." + locationName + ".x");
			double y = locations.getDouble("User." + p + ".location." + locationName + ".y");
			double z = locations.getDouble("User." + p + ".location." + locationName + ".z");
			// Yaw and pitch are read as doubles and narrowed back to the float type that Location
			// takes.
			float yaw = (float) locations.getDouble("User." + p + ".location." + locationName + ".yaw");
			float pitch = (float) locations.getDouble("User." + p + ".location." + locationName + ".pitch");
			player.teleport(new Location(world,x,y,z,yaw,pitch));
			} else {
				sender.sendMessage(ChatColor.RED + "The Destination for " + ChatColor.BLUE + locationName + ChatColor.RED + " hasn't been set");
			}

			return true;

		} 
		return false;
			} 
}
