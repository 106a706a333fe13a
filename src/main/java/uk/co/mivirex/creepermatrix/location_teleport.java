/*
 * Teleports a player to a server location saved by location_set. The command's own name serves as
 * both the location key and the permission suffix, so one executor class covers shop, arena and
 * the other fixed-location commands. locations.yml is read again on every call, and the stored
 * message, if any, is sent after the move.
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

public class location_teleport implements CommandExecutor{
private main plugin;
public location_teleport(main plugin){
    this.plugin = plugin;
}
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	if(plugin.getConfig().getBoolean("server-locations", true)){
    	if(!(sender instanceof Player)){
        sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
        return true;
    	}
	String name = cmd.getName().toLowerCase();
	// For example, /arena needs matrix.location.arena.
	if(sender.hasPermission("matrix.location." + name)){
 	// The permission uses the lowercased name, but the key uses the name exactly as registered.
 	// YAML keys are case-sensitive, so an entry saved as Arena is not found here.
 	String locationName = cmd.getName();
	File location = new File("plugins/CreeperMatrix/Server-Locations/locations.yml");
	YamlConfiguration locations = YamlConfiguration.loadConfiguration(location);
		
 	// If the entry is missing the player is told, and the method still returns true, so no usage
 	// text follows.
 	if(!locations.isSet("Locations." + locationName)){
		sender.sendMessage(ChatColor.RED + "The Destination for " + ChatColor.BLUE + locationName + ChatColor.RED + " hasn't been set");
 	}
	else{
	Player player = (Player) sender;
	String w = locations.getString("Locations." + locationName + ".world");
	// The world is looked up by the name that location_set stored.
	World world = plugin.getServer().getWorld(w);
	double x = locations.getDouble("Locations." + locationName + ".x");
	double y = locations.getDouble("Locations." + locationName + ".y");
	double z = locations.getDouble("Locations." + locationName + ".z");
	// yaw and pitch are read as doubles and narrowed back to the float type Location expects.
	float yaw = (float) locations.getDouble("Locations." + locationName + ".yaw");
	float pitch = (float) locations.getDouble("Locations." + locationName + ".pitch");
	player.teleport(new Location(world, x, y, z, yaw, pitch));
		
	String message = locations.getString("Locations." + locationName + ".message");
	// The message key is optional; without one nothing is sent.
	if(message != null){
		player.sendMessage(ChatColor.GREEN + message);
	}
	}
	return true;
        }
	}
	else{
		sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " Server Locations are disabled in the Config!");
		return false;
	}
	// Reached when the player lacks the matching location permission.
	return false;
	}
}
