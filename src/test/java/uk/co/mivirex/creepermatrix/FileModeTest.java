/*
 * Runs the plugin with its file-based defaults by sending console lines to the test server, then
 * checks what is printed and where players end up. The tests cover server and per-player
 * locations, the operator time commands, config reload and reset, the custom config round trip,
 * and refusals for console senders and missing arguments.
 */
package uk.co.mivirex.creepermatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FileModeTest extends ServerTest {

	@Test
	void startWritesTheDefaultConfig() throws Exception {
		assertTrue(start().contains("[CreeperMatrix] Plugin is Enabled!"));
		// The default written by start keeps MySQL off, which the other tests here depend on.
		assertTrue(Files.readString(DATA.resolve("config.yml")).contains("mysql-database-on: false"));
	}

	@Test
	void everyServerLocationTakesThePlayerBackToWhereItWasSaved() throws Exception {
		start();
		String[] names = { "shop", "arena", "mobarena", "pvp", "portals", "castle" };
		for (int i = 0; i < names.length; i++) {
			// Before each save Steve moves to x 10.5, 11.5 and so on up to 15.5, with yaw 37.8 and
			// pitch 12.5, so each name stores a different point.
			assertTrue(run("tp Steve " + (10.5 + i) + " 70 -3 37.8 12.5", "Steve: /setlocation " + names[i]).contains("Location Saved for " + names[i]));
		}
		for (int i = 0; i < names.length; i++) {
			// Sending Steve back to the spawn point first means the check sees a real teleport,
			// not a position left over from the save.
			run("tp Steve 0 64 0", "Steve: /" + names[i]);
			// Positions are compared through Location.toString, so coordinates and the float
			// facing must come back exactly as saved.
			assertAt("Steve", 10.5 + i, 70, -3, 37.8f, 12.5f);
		}
	}

	@Test
	void eachPlayerHasHisOwnHome() throws Exception {
		start();
		// Both players save under the same name, home, and each must land on his own point, so
		// saved locations have to be kept apart per player.
		run("tp Steve 1.5 65 2 90.5 -10", "Steve: /setuserloc home", "tp Alex -7 80 9.25", "Alex: /setuserloc home",
				"tp Steve 0 64 0", "tp Alex 0 64 0", "Steve: /home", "Alex: /home");
		assertAt("Steve", 1.5, 65, 2, 90.5f, -10);
		// Alex's tp gave no yaw or pitch, and the server sets both to 0.
		assertAt("Alex", -7, 80, 9.25, 0, 0);
	}

	@Test
	void anOperatorSetsTheTimeOfDay() throws Exception {
		start();
		run("op Steve");
		// Each command name is paired with the world time it must print. Steve is made operator
		// first because, without that, /dusk is refused (see refusalsAndUsages).
		String[][] times = { { "dawn", "22812" }, { "morning", "0" }, { "noon", "6000" }, { "afternoon", "8000" },
				{ "dusk", "13187" }, { "evening", "14000" }, { "midnight", "18000" } };
		for (String[] time : times) {
			assertTrue(run("Steve: /" + time[0]).contains("[world] time set to " + time[1]), time[0]);
		}
	}

	@Test
	void reloadPicksUpAnEditedConfigAndResetRestoresTheDefault() throws Exception {
		start();
		// The file is changed on disk after start, so the loaded config stays in force until
		// /cmreload.
		edit("config.yml", "server-locations: true", "server-locations: false");
		assertTrue(run("Steve: /shop").contains("hasn't been set"));
		assertTrue(run("/cmreload").contains("Reloaded plugin config!"));
		String refused = run("Steve: /setlocation shop", "Steve: /shop");
		// Both /setlocation and /shop must refuse, so the message appears twice.
		assertEquals(2, refused.split("Server Locations are disabled in the Config!").length - 1);
		// A refused save must not create the locations file.
		assertFalse(Files.exists(DATA.resolve("Server-Locations/locations.yml")));

		// Reset writes the jar's config.yml over the edited file, which turns server locations
		// back on.
		assertTrue(run("/cmresetcon").contains("Reset plugin config!"));
		assertTrue(Files.readString(DATA.resolve("config.yml")).contains("server-locations: true"));
		assertTrue(run("Steve: /shop").contains("hasn't been set"));
	}

	@Test
	void userHelpListsThePlayerCommands() throws Exception {
		start();
		assertTrue(run("Steve: /usercmd").contains("/setuserloc <location_name> - Set a Location of your choice."));
	}

	@Test
	void customConfigIsSavedAndReadBack() throws Exception {
		start();
		// The value is changed after saving and then reloaded, so getting the saved text back
		// proves that reload reads the file.
		plugin.getCustomConfig().set("greeting.text", "hello");
		plugin.saveCustomConfig();
		plugin.getCustomConfig().set("greeting.text", "changed");
		plugin.reloadCustomConfig();
		assertEquals("hello", plugin.getCustomConfig().getString("greeting.text"));
	}

	@Test
	void refusalsAndUsages() throws Exception {
		start();
		// Lines that start with / run as the console, which is not a Player.
		assertTrue(run("/setlocation shop").contains("You must be a player!"));
		assertTrue(run("/home").contains("You must be a player!"));
		assertTrue(run("/dusk").contains("You must be a player!"));
		assertTrue(run("Steve: /setlocation").contains("Usage: /setlocation <location_name>"));
		assertTrue(run("Steve: /setuserloc").contains("Usage: /setuserloc <location_name>"));
		assertTrue(run("Steve: /castle").contains("The Destination for castle hasn't been set"));
		assertTrue(run("Steve: /bed").contains("The Destination for bed hasn't been set"));
		String dusk = run("Steve: /dusk");
		// Steve is no operator here, so /dusk returns false and the server shows its usage line
		// instead of changing the time.
		assertTrue(dusk.contains("[to Steve] /dusk") && !dusk.contains("time set"));
		assertTrue(run("Steve: /cmreload").contains("[to Steve] /cmreload"));
	}
}
