/*
 * Saves a named location to MySQL. A player with matrix.location.set supplies a name, and the
 * connection settings come from the mysql-* keys of the plugin config. One row goes into
 * cm_locations with the next free ID, the name, the world, the coordinates and the facing. Only
 * /setuserloc fills the user column, with the player's UUID. A console sender is refused, a
 * missing name gets a usage line, and a sender without the permission gets false back.
 */
package uk.co.mivirex.creepermatrix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * MySQL counterpart of location_set and user_location_set: saves the sender's position as a row
 * of cm_locations, where mysql_location_teleport reads it back. /setuserloc rows carry the
 * player's UUID.
 */
public class mysql_location_set implements CommandExecutor{
	/**
	 * Gives the plugin name for messages and the MySQL settings, which are read on every command,
	 * so a reloaded config takes effect at once.
	 */
	private main plugin;

	public mysql_location_set(main plugin){
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){
            if(!(sender instanceof Player)){
            	sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " You must be a player!");
            	return true;
            }
            if (sender.hasPermission("matrix.location.set")){
     		Player player = (Player) sender;
     		// args[0] is the location name, and any further words are ignored.
     		if (args.length < 1){
     			sender.sendMessage(ChatColor.RED + "[" + plugin.getName() + "]" + " Usage: /" + cmd.getName() + " <location_name>");
     			return true;
     		}
     		String ip = plugin.getConfig().getString("mysql-ip");
     		String port = plugin.getConfig().getString("mysql-port");
     		String database = plugin.getConfig().getString("mysql-database");
     		String user = plugin.getConfig().getString("mysql-user");
     		String pass = plugin.getConfig().getString("mysql-pass");
     		String dbURL = "jdbc:mysql://" + ip + ":" + port + "/" + database;

			try {
				// Loading the driver class by name registers it with DriverManager. If it cannot
				// be found, the command ends here and the player gets no message.
				Class.forName("com.mysql.jdbc.Driver");
			} catch (ClassNotFoundException e) {
				System.out.println("Where is your MySQL JDBC Driver?");
				e.printStackTrace();
			    return true;
			}

			System.out.println("MySQL JDBC Driver Registered!");

			// try-with-resources closes the connection whether the insert succeeds or throws.
			try (Connection connection = DriverManager.getConnection(dbURL, user, pass)){
				// mysql_location_teleport takes the row with the highest ID, so the new row gets the next one.
				ResultSet rs = connection.createStatement().executeQuery("SELECT MAX(ID) FROM `cm_locations`");
				// On an empty table, MAX(ID) gives one row holding NULL, which getInt reads as 0,
				// so the first row gets ID 1. With IDs 1 to 4 present, the new row gets 5.
				int id = rs.next() ? rs.getInt(1) + 1 : 1;
				Location loc = player.getLocation();
				PreparedStatement insert = connection.prepareStatement("INSERT INTO `cm_locations` (ID, user, location, world, x, y, z, yaw, pitch) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
				insert.setInt(1, id);
				// /setlocation rows store NULL here, so only /setuserloc rows are tied to a
				// player.
				insert.setString(2, cmd.getName().equalsIgnoreCase("setuserloc") ? player.getUniqueId().toString() : null);
				insert.setString(3, args[0]);
				insert.setString(4, loc.getWorld().getName());
				insert.setDouble(5, loc.getX());
				insert.setDouble(6, loc.getY());
				insert.setDouble(7, loc.getZ());
				// Yaw and pitch are stored so that a teleport restores the facing as well as the
				// position.
				insert.setFloat(8, loc.getYaw());
				insert.setFloat(9, loc.getPitch());
				insert.executeUpdate();
			} catch (SQLException e) {
			 	System.out.println("Connection Failed! Check output console");
			 	sender.sendMessage(ChatColor.AQUA + "[" + plugin.getName() + "]" + ChatColor.RED + " An Error Occured when saving the location");
				e.printStackTrace();
			    return true;
			}

			sender.sendMessage(ChatColor.GREEN + "[" + plugin.getName() + "]" + " Location Saved for " + args[0]);
			return true;
        }
		// False makes the server print the command's usage instead of a permission message.
		return false;
    }
}
