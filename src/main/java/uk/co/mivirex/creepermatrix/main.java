/*
 * Plugin entry point. On enable it writes the default config and broadcast.yml, runs a version
 * check and then assigns an executor to every command. The mysql-database-on flag selects the
 * storage. When it is true, the plugin makes sure the cm_locations table exists and routes
 * location commands to the mysql_ executors; otherwise they go to the file-based ones. The admin
 * commands and the announcement loop are set up the same way in both branches. The class also owns
 * the repeating announcement schedule and a separately loaded customConfig.yml.
 */
package uk.co.mivirex.creepermatrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class main extends JavaPlugin implements Listener {
//On Startup
	@Override
	public void onEnable(){
		System.out.println("[" + this.getName() + "]" + " Plugin is Enabled!");
		getServer().getPluginManager().registerEvents(this, this);
        saveDefaultConfig();
        // With replace set to false an existing broadcast.yml is kept. scheduleAnnouncement and
        // admin.broadcaster both read that copy.
        saveResource("broadcast.yml", false);
        reloadCustomConfig();
        // The check runs synchronously during enable, so command setup waits for its database
        // connection attempt to finish or fail.
        checkVersion();
        // If the key is missing, the default of true selects MySQL storage.
        if(getConfig().getBoolean("mysql-database-on",true)){
        	// The return value is ignored, so commands are assigned whatever the table check
        	// reports.
        	databaseSetup();
	// Each command gets its own executor instance; admin holds only the plugin reference, so the
	// instances behave the same.
	getCommand("cmresetcon").setExecutor(new admin(this));
	getCommand("cmreload").setExecutor(new admin(this));
	getCommand("usercmd").setExecutor(new admin(this));
	getCommand("dawn").setExecutor(new admin(this));
	getCommand("morning").setExecutor(new admin(this));
	getCommand("noon").setExecutor(new admin(this));
	getCommand("afternoon").setExecutor(new admin(this));
	getCommand("dusk").setExecutor(new admin(this));
	getCommand("evening").setExecutor(new admin(this));
	getCommand("midnight").setExecutor(new admin(this));
	// Starts the announcement loop once; scheduleAnnouncement then reschedules itself.
	if(getConfig().getBoolean("announcements", true)){
	scheduleAnnouncement();
	}
	// Both set commands go to mysql_location_set, and all teleports go to mysql_location_teleport,
	// which tells user rows from server rows by the command name.
	getCommand("setlocation").setExecutor(new mysql_location_set(this));
	getCommand("shop").setExecutor(new mysql_location_teleport(this));
	getCommand("arena").setExecutor(new mysql_location_teleport(this));
	getCommand("mobarena").setExecutor(new mysql_location_teleport(this));
	getCommand("pvp").setExecutor(new mysql_location_teleport(this));
	getCommand("portals").setExecutor(new mysql_location_teleport(this));
	getCommand("castle").setExecutor(new mysql_location_teleport(this));
	getCommand("setuserloc").setExecutor(new mysql_location_set(this));
	getCommand("home").setExecutor(new mysql_location_teleport(this));
	getCommand("mine").setExecutor(new mysql_location_teleport(this));
	getCommand("cave").setExecutor(new mysql_location_teleport(this));
	getCommand("myshop").setExecutor(new mysql_location_teleport(this));
	getCommand("bed").setExecutor(new mysql_location_teleport(this));
        }
        else{
	getCommand("cmresetcon").setExecutor(new admin(this));
	getCommand("cmreload").setExecutor(new admin(this));
	getCommand("usercmd").setExecutor(new admin(this));
	getCommand("dawn").setExecutor(new admin(this));
	getCommand("morning").setExecutor(new admin(this));
	getCommand("noon").setExecutor(new admin(this));
	getCommand("afternoon").setExecutor(new admin(this));
	getCommand("dusk").setExecutor(new admin(this));
	getCommand("evening").setExecutor(new admin(this));
	getCommand("midnight").setExecutor(new admin(this));
	if(getConfig().getBoolean("announcements", true)){
	scheduleAnnouncement();
	}
	// Without MySQL, server locations use locations.yml through location_set and
	// location_teleport, while the per-user commands go to the user_ executors.
	getCommand("setlocation").setExecutor(new location_set(this));
	getCommand("shop").setExecutor(new location_teleport(this));
	getCommand("arena").setExecutor(new location_teleport(this));
	getCommand("mobarena").setExecutor(new location_teleport(this));
	getCommand("pvp").setExecutor(new location_teleport(this));
	getCommand("portals").setExecutor(new location_teleport(this));
	getCommand("castle").setExecutor(new location_teleport(this));
	getCommand("setuserloc").setExecutor(new user_location_set(this));
	getCommand("home").setExecutor(new user_location_teleport(this));
	getCommand("mine").setExecutor(new user_location_teleport(this));
	getCommand("cave").setExecutor(new user_location_teleport(this));
	getCommand("myshop").setExecutor(new user_location_teleport(this));
	getCommand("bed").setExecutor(new user_location_teleport(this));
        }
	}

	//Version chcker (just checks MySQL to see if there's any new version avaliable)
	private boolean checkVersion(){
		//New Version Checking
		String v = getDescription().getVersion();
		// The plugin version must be a whole number, such as 12; otherwise parseInt throws and the
		// exception propagates out of checkVersion.
		int version = Integer.parseInt(v);
		// The host comes from the config, while the port 3306 and the database name plugin are
		// fixed.
		String verURL = "jdbc:mysql://" + getConfig().getString("version-check-ip") + ":3306/plugin"; //database URL/name
		// Selects only the row with the highest ID, taken as the newest release.
		String ver = "SELECT * FROM creeperMatrix ORDER BY ID DESC LIMIT 1";

		try{
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			System.out.println("Where is your MySQL JDBC Driver?");
			e.printStackTrace();
			return true;
		}

		System.out.println("MySQL JDBC Driver Registered!");
		Connection connection = null;

		try {
			connection = DriverManager.getConnection(verURL, "plugin", "YOUR_PASSWORD");
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(ver);	
			// The loop returns on the first row, so it never goes past one row.
			while(rs.next()){
				Integer pluginver = rs.getInt("version");
				// Any difference counts as out of date, in either direction: a local 12 against a
				// remote 11 also warns.
				if(version != pluginver){
					System.out.println(" - WARNING! - [" + this.getName() + "] Plugin Out of Date! New Version avaliable: " + pluginver);
					return true;
				}
				else{
					System.out.println("[" + this.getName() + "] Plugin up to Date! Version number: " + pluginver);
					return true;
				}
			}  
		} catch (SQLException e) {
		 	System.out.println("Connection Failed! Check output console");
			e.printStackTrace();
			return true;
		}
		// Reached when the query returns no rows.
		return true;
	}


	//Database Setup
	//Database connection
	public boolean databaseSetup(){
		String ip = getConfig().getString("mysql-ip");
		String port = getConfig().getString("mysql-port");
		String database = getConfig().getString("mysql-database");
		String user = getConfig().getString("mysql-user");
		String pass = getConfig().getString("mysql-pass");
		String dbURL = "jdbc:mysql://" + ip + ":" + port + "/" + database;
		// SHOW TABLES LIKE returns one row for each matching table name, so an empty result means
		// the table is absent.
		String tableExists = "SHOW TABLES LIKE 'cm_locations'";
		
		try{
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			System.out.println("Where is your MySQL JDBC Driver?");
			e.printStackTrace();
			return true;
		}
		
		System.out.println("MySQL JDBC Driver Registered!");
        Connection connection = null;
		
		try{
			connection = DriverManager.getConnection(dbURL, user, pass);
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(tableExists);
			//No matching row means the table is missing
			if(!rs.next()){
				// user is 36 characters wide, which fits the string form of a player UUID. The
				// decimal(20,10) columns keep ten digits after the point.
				String createTable = "CREATE TABLE  cm_locations (ID int, user varchar(36), location varchar(24), message varchar(256), world varchar(128), x decimal(20,10), y decimal(20,10), z decimal(20,10), yaw decimal(20,10), pitch decimal(20,10));";
				try{
					connection = DriverManager.getConnection(dbURL, user, pass);
					Statement stmt1 = connection.createStatement();
					stmt1.executeUpdate(createTable);
				} catch (SQLException e) {
					System.out.println("Connection Failed! Check output console");
					e.printStackTrace();
					// A failed CREATE returns false, while a failed first connection or lookup
					// below returns true.
					return false;
				}
				
				System.out.println("Table Created in your Database Called 'cm_locations'");
				return true;
			}else{ 
				System.out.println("Table already exists in the Database!");
				return true;
			}  

		} catch (SQLException e) {
		 	System.out.println("Connection Failed! Check output console");
			e.printStackTrace();
			return true;
		}
	}

	//Main Methods
	//Broadcaster
	//Creates scheduler that executes a runnable at a specified time
	public void scheduleAnnouncement(){
		File Announcement = new File("plugins/CreeperMatrix/broadcast.yml");
		YamlConfiguration broadcast = YamlConfiguration.loadConfiguration(Announcement);
		// The interval is in seconds and defaults to 0 when the key is missing. wait * 20 converts
		// it to server ticks, so 300 becomes 6000.
		int wait = broadcast.getInt("announcement.interval");
			// A one-shot task that runs on the main server thread. Rescheduling itself from run
			// reads the interval again, so a change to broadcast.yml applies from the next cycle.
			getServer().getScheduler().scheduleSyncDelayedTask( this, new Runnable(){
			    public void run(){
    		 		admin.broadcaster();
		    		// This runs only after broadcaster returns. If broadcaster throws an
		    		// exception, the reschedule is skipped and the loop stops.
		    		scheduleAnnouncement();
			    }
		}, wait * 20);
	}

	//Custom Config
        private FileConfiguration customConfig = null;
        private File customConfigFile = null;
    
        
        /**
         * The file object is created once, and later reloads read the same file again and reapply
         * the defaults.
         */
        public void reloadCustomConfig() {
            if (customConfigFile == null) {
            customConfigFile = new File(getDataFolder(), "customConfig.yml"); 
            }
            customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
        
            // Look for defaults in the jar
            InputStream defConfigStream = this.getResource("customConfig.yml");
            // getResource returns null when the jar has no customConfig.yml, and then no defaults
            // are set.
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                customConfig.setDefaults(defConfig);
            }
        }
        /**
         * Loads the file on first use, so callers never see a null config.
         */
        public FileConfiguration getCustomConfig() {
            if (customConfig == null) {
                reloadCustomConfig();
            }
            return customConfig;
        }
        /**
         * Does nothing if the config was never loaded, which avoids writing an empty file.
         */
        public void saveCustomConfig() {
            if (customConfig == null || customConfigFile == null) {
            return;
            }
            try {
                customConfig.save(customConfigFile);
            } catch (IOException ex) {
                Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
            }
        }

	//On disable of the plugin
	@Override
	public void onDisable(){
		//Prints to the console
		System.out.println("[" + this.getName() + "]" + " Plugin is Disabled!");
	}

}
