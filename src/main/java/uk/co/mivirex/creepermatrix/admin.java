/*
 * Handles the plugin's admin and help commands in one executor by switching on the command name.
 * The commands cover a config reset and a reload, a fixed user help text, and seven commands that
 * set the sender's world to a fixed time. Each branch checks its own permission first, and a
 * sender without it ends at false, which the server treats as a failed command. The static
 * broadcaster takes no part in command handling: main's scheduled task calls it to post one random
 * line from broadcast.yml.
 */
package uk.co.mivirex.creepermatrix;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class admin implements CommandExecutor{

    /**
     * Used only for the config calls and for the plugin name shown in every reply.
     */
    private main plugin;

    public admin(main plugin){
    	this.plugin = plugin;
    }

    /**
     * main registers instances of this class for ten commands, so the registered command name
     * picks the branch and the typed label is ignored.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
				if(cmd.getName().equalsIgnoreCase("cmresetcon")){
					if (sender.hasPermission("matrix.admin.config")){
			    // The path is relative to the server's working directory. The file is deleted
			    // first because saveDefaultConfig only writes the bundled default when no config
			    // file exists.
			    File f = new File("plugins/CreeperMatrix/config.yml");
					f.delete();
					plugin.saveDefaultConfig();
        	// Reloading makes the in-memory config drop the old values and read the newly written
        	// default file.
        	plugin.reloadConfig();
					sender.sendMessage(ChatColor.BLUE + "[" + plugin.getName() + "] - Reset plugin config!");
					return true;
					}
				// This branch returns false itself when the permission is missing; the other
				// branches reach false through the final return.
				return false;
				}
	
				else if(cmd.getName().equalsIgnoreCase("cmreload")){
					// Reload needs matrix.admin, while the reset above needs the narrower
					// matrix.admin.config.
					if(sender.hasPermission("matrix.admin")){
					plugin.reloadConfig();
					sender.sendMessage(ChatColor.BLUE + "[" + plugin.getName() + "] - Reloaded plugin config!");
					return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("usercmd")){
					if(sender.hasPermission("matrix.help")){
					plugin.reloadConfig();
					// The help text goes out as one message with embedded line breaks, so the
					// client shows several lines.
					sender.sendMessage(ChatColor.BLUE + "[" + plugin.getName() + "] " + "------------------------------------------------------\n|                               User Help                               |\n|---------------------------------------------------|\n| /setuserloc <location_name> - Set a Location of your choice.|\n| /home - Teleports you to your set home.                     |\n| /mine - Teleports you to your set mine.                     |\n| /cave - Teleports you to your set cave.                     |\n| /myshop - Teleports you to your set my shop.                |\n| /bed - Teleports you to your set bed.                       |\n---------------------------------------------------------------");
					return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("dawn")){
					if (sender.hasPermission("matrix.admin.time")){
		 			// The time commands take the world from the sender, so the sender has to be a
		 			// Player for this cast; any other sender is told so.
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					// setTime works in world ticks and changes only the world the sender is
					// standing in. 22812 is the tick value this branch reports as dawn; the
					// branches below differ only in the tick value and the reply.
					world.setTime(22812);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Dawn");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("morning")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(0);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Morning");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("noon")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(6000);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Noon");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("afternoon")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(8000);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Afternoon");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("dusk")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(13187);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Dusk");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("evening")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(14000);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Evening");
		 			return true;
					}
				}
	
				else if(cmd.getName().equalsIgnoreCase("midnight")){
					if (sender.hasPermission("matrix.admin.time")){
		 			if(!(sender instanceof Player)){
		 				sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
		 				return true;
		 			}
		 			Player player = (Player) sender;
		 			World world = player.getWorld();
					world.setTime(18000);
		 			sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.WHITE + " Time Set to Midnight");
		 			return true;
					}
				}
		// Reached when the name matches no branch, or when a matched branch's permission check
		// fails.
		return false;	
    }
    //Broadcaster
	//Picks a random message from a destinated file then sets it to string and broadcasts it to the server.
	public static void broadcaster(){
		// The file is reloaded on every call, so edits take effect at the next announcement. With
		// announcement.max set to 3, for example, a random value of 0.999 gives (int)2.997, which
		// is index 2.
		File Announcement = new File("plugins/CreeperMatrix/broadcast.yml");
		YamlConfiguration broadcast = YamlConfiguration.loadConfiguration(Announcement);
		// The index is (int)(random * max), so it runs from 0 to max - 1: each of the first max
		// messages can come, and the messages list needs at least max entries.
		Bukkit.broadcastMessage(ChatColor.AQUA + "[" + broadcast.getString("announcement.broadcaster") + "] " + broadcast.getList("announcement.messages").get((int) (Math.random() * broadcast.getInt("announcement.max"))));
	}
}
