/*
 * Teleports a player to a location stored in the cm_locations MySQL table, reading the connection
 * settings from the plugin config on every call. Five command names (home, mine, cave, myshop and
 * bed) look up the newest row for the player's UUID. All other names look up the newest row for
 * that location name, whoever saved it. The row's message is sent after the teleport.
 */
package uk.co.mivirex.creepermatrix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class mysql_location_teleport implements CommandExecutor{
	private main plugin;
	/**
	 * Instance fields that are set again on each call, so they hold only the last call's values.
	 */
	public String message;
	public String selectLocation;
	
	public mysql_location_teleport(main plugin){
        this.plugin = plugin;
    }
	
    public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){
            if(!(sender instanceof Player)){
            	sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
            	return true;
            }
            // Teleporting uses the same permission as setting a location.
            if (sender.hasPermission("matrix.location.set")){
     		Player player = (Player) sender;
     		String ip = plugin.getConfig().getString("mysql-ip");
     		String port = plugin.getConfig().getString("mysql-port");
     		String database = plugin.getConfig().getString("mysql-database");
     		String user = plugin.getConfig().getString("mysql-user");
     		String pass = plugin.getConfig().getString("mysql-pass");
     		String dbURL = "jdbc:mysql://" + ip + ":" + port + "/" + database;
    		
			//SQL Commands
			if(cmd.getName().equals("home") || cmd.getName().equals("mine") || cmd.getName().equals("cave") || cmd.getName().equals("myshop") || cmd.getName().equals("bed")){
		  		// The highest ID wins, so the most recent save for that player and name is used.
		  		selectLocation = "SELECT * FROM `cm_locations` WHERE user = '" + player.getUniqueId() + "' AND location = '" + cmd.getName() + "' ORDER BY ID DESC LIMIT 1";
			}else{
		  		selectLocation = "SELECT * FROM `cm_locations` WHERE location = '" + cmd.getName() + "' ORDER BY ID DESC LIMIT 1";
			}

			try {
				Class.forName("com.mysql.jdbc.Driver");
			} catch (ClassNotFoundException e) {
				System.out.println("Where is your MySQL JDBC Driver?");
				e.printStackTrace();
			    return true;
			}

			System.out.println("MySQL JDBC Driver Registered!");
            	Connection connection = null;
			// Cleared each time, so a message is only sent for a row this command found.
			message = null;
		
			try{
				connection = DriverManager.getConnection(dbURL, user, pass);
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(selectLocation);
				// LIMIT 1 gives at most one row. With no row the player is not moved and no
				// message is sent.
				while(rs.next()){
						message = rs.getString("message");
						String w = rs.getString("world");
						// A stored value such as CraftWorld{name=world} becomes world, while a
						// plain world name passes through unchanged.
						w = w.replace("CraftWorld{name=", "");
						w = w.replace("}", "");
						w.trim();
						// getWorld returns null for a name that no loaded world has.
						World world = plugin.getServer().getWorld(w);
						double x = rs.getDouble("x");
						double y = rs.getDouble("y");
						double z = rs.getDouble("z");
						// yaw and pitch are read whole, fraction included.
						float yaw = rs.getFloat("yaw");
						float pitch = rs.getFloat("pitch");

						//Now teleport the player.
						player.teleport(new Location(world, x, y, z, yaw, pitch));
						
					}
			} catch (SQLException e) {
			 	System.out.println("Connection Failed! Check output console");
			 	sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.RED + " An Error Occured when teleporting to location");
				e.printStackTrace();
			    return true;
			} finally {
				// Closing the connection also closes its statement and result set.
				if(connection != null){
					try { connection.close(); } catch (SQLException e) { e.printStackTrace(); }
				}
			}

			// An empty message is skipped, just like a missing one.
			if(message != null && !message.isEmpty()){
				sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.GREEN + " - " + message);
			}
			return true;
        }
		// Reached when the player lacks matrix.location.set.
		return false;
    }
}
