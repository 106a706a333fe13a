/*
 * Saves the player's current position under the name given as the first argument, in
 * Server-Locations/locations.yml, where location_teleport reads it back. Every call loads the
 * whole file, overwrites the named entry and saves the file. Nothing is stored when the
 * server-locations config flag is off.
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

public class location_set implements CommandExecutor{

	    private main plugin;
	    /**
	     * These fields are static, so every instance shares them, and they keep the values of the
	     * last save.
	     */
	    public static String w;
	    public static double x;
	    public static double y;
	    public static double z;
	    public static float yaw;
	    public static float pitch;
	    public static String message;


		public location_set(main plugin){
	        this.plugin = plugin;
	    }

	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){
		// If the key is missing, the default of true keeps server locations enabled.
		if(plugin.getConfig().getBoolean("server-locations", true)){
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
            return true;
        }
        if (sender.hasPermission("matrix.location.set")){
 		Player player = (Player) sender;
		// A name is required, because args[0] builds every key below; any later arguments are
		// ignored.
		if (args.length < 1){
		 	sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " Usage: /setlocation <location_name>");
		 	return true;
		}
		
		File location = new File("plugins/CreeperMatrix/Server-Locations/locations.yml");
		YamlConfiguration locations = YamlConfiguration.loadConfiguration(location);
		
		World world = player.getLocation().getWorld();
		w = world.getName();
		x = player.getLocation().getX();
		y = player.getLocation().getY();
		z = player.getLocation().getZ();
		yaw = player.getLocation().getYaw();
		pitch = player.getLocation().getPitch();

			// Bukkit treats dots as path separators, so a name such as a.b nests one level deeper.
			// Reusing a name overwrites that entry. Setting a key to null removes it, so while
			// message is null the entry has no message key.
			locations.set("Locations." + args[0] + ".message", message);
			locations.set("Locations." + args[0] + ".world", w);
			locations.set("Locations." + args[0] + ".x", x);
			locations.set("Locations." + args[0] + ".y", y);
			locations.set("Locations." + args[0] + ".z", z);
			locations.set("Locations." + args[0] + ".yaw", yaw);
			locations.set("Locations." + args[0] + ".pitch", pitch);
			
		try {
			// A failed save is printed and the player is told, instead of the saved message below.
			locations.save(location);
		} catch (IOException e1) {
			e1.printStackTrace();
			sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " An Error Occured when saving the location");
			return true;
		}
		
		sender.sendMessage(ChatColor.GREEN + "[" + plugin.getName() + "]" + " Location Saved for " + args[0]);
		return true;
        }
	}
	else{
		sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " Server Locations are disabled in the Config!");
		// Returning false here makes the server also print the command's usage.
		return false;
	}
	// Reached when a player lacks matrix.location.set.
	return false;
}
}
