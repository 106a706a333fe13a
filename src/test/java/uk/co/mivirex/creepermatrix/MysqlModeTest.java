package uk.co.mivirex.creepermatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Against the MariaDB that stubs/mariadb.sql sets up. */
class MysqlModeTest extends ServerTest {

	/**
	 * The caller owns the returned connection and must close it.
	 */
	static Connection db(String database, String user, String pass) throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + database, user, pass);
	}

	@BeforeEach
	void mysqlMode() throws Exception {
		edit("config.yml", "mysql-database-on: false", "mysql-database-on: true");
		try (Connection c = db("creepermatrix", "creepermatrix", "creepermatrix")) {
			// With the table gone, start has to print the creation message.
			c.createStatement().execute("DROP TABLE IF EXISTS cm_locations");
		}
	}

	@Test
	void startCreatesTheTableOnce() throws Exception {
		assertTrue(start().contains("Table Created in your Database Called 'cm_locations'"));
		try (Connection c = db("creepermatrix", "creepermatrix", "creepermatrix")) {
			assertTrue(c.createStatement().executeQuery("SHOW TABLES LIKE 'cm_locations'").next());
		}
		// Starting again over the same database must find the table and leave it as it is.
		server.stop();
		assertTrue(start().contains("Table already exists in the Database!"));
	}

	@Test
	void aServerLocationIsSavedAndReached() throws Exception {
		start();
		assertTrue(run("tp Steve 120.5 64 -40.25 90.5 -10", "Steve: /setlocation shop").contains("Location Saved for shop"));
		run("tp Steve 0 64 0", "Steve: /shop");
		assertAt("Steve", 120.5, 64, -40.25, 90.5f, -10);
	}

	/** The plug-in's open connections, with this one. */
	static int connections() throws SQLException {
		try (Connection c = db("creepermatrix", "creepermatrix", "creepermatrix")) {
			// PROCESSLIST has one row per open session of this user, so the count includes the
			// connection opened here.
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'creepermatrix'");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void eachPlayerReachesHisOwnHomeAndNoConnectionStaysOpen() throws Exception {
		start();
		run("tp Steve 1.5 65 2 90.5 -10", "Steve: /setuserloc home", "tp Alex -7 80 9.25", "Alex: /setuserloc home",
				"tp Steve 0 64 0", "tp Alex 0 64 0");
		// Counted once the saves are done, so the count covers only sessions already open.
		int open = connections();
		run("Steve: /home", "Alex: /home", "Steve: /castle");
		// /castle has nothing saved and still runs a lookup, so an equal count means all three
		// commands closed their connections.
		assertEquals(open, connections());
		assertAt("Steve", 1.5, 65, 2, 90.5f, -10);
		assertAt("Alex", -7, 80, 9.25, 0, 0);
	}

	@Test
	void nothingSavedMeansNoMove() throws Exception {
		start();
		run("tp Steve 3 70 3", "Steve: /setuserloc bed");
		try (Connection c = db("creepermatrix", "creepermatrix", "creepermatrix")) {
			// At this point only Steve's bed row exists, so he alone gets the message.
			c.createStatement().execute("UPDATE cm_locations SET message = 'Sleep well'");
		}
		assertTrue(run("Steve: /bed").contains("Sleep well"));
		run("tp Steve 0 64 0", "Steve: /shop");
		// Alex has no bed of his own, so he must neither see Steve's message nor move.
		assertFalse(run("Alex: /bed").contains("Sleep well"));
		// The /shop lookup finds nothing, so Steve stays at the spawn point.
		assertAt("Steve", 0, 64, 0, 0, 0);
		assertAt("Alex", 0, 64, 0, 0, 0);
	}

	@Test
	void userHelpIsThereToo() throws Exception {
		start();
		assertTrue(run("Steve: /usercmd").contains("/setuserloc <location_name> - Set a Location of your choice."));
	}

	@Test
	void versionCheckComparesTheNewestRowWithPluginYml() throws Exception {
		// The version check uses a separate database, plugin, opened with its own user.
		try (Connection c = db("plugin", "plugin", "YOUR_PASSWORD")) {
			Statement s = c.createStatement();
			s.execute("DELETE FROM creeperMatrix");
			// A single row with version 1 must be reported as up to date.
			s.execute("INSERT INTO creeperMatrix VALUES (1, 1)");
			assertTrue(start().contains("[CreeperMatrix] Plugin up to Date! Version number: 1"));
			server.stop();
			// A newer row with version 2 must be taken as the newest one and reported as
			// available.
			s.execute("INSERT INTO creeperMatrix VALUES (2, 2)");
			assertTrue(start().contains("Plugin Out of Date! New Version avaliable: 2"));
			// Deleting the extra row leaves version 1 as the only row again.
			s.execute("DELETE FROM creeperMatrix WHERE ID = 2");
		}
	}
}
