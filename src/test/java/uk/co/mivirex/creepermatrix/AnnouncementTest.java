/*
 * Checks the timed announcements. Each test copies broadcast.yml from the jar with the interval
 * cut from 300 to 1, starts the plugin, makes Alex join so that a player receives them, and then
 * advances the scheduler.
 */
package uk.co.mivirex.creepermatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class AnnouncementTest extends ServerTest {

	@Test
	void everyMessageComesAgainAndAgain() throws Exception {
		edit("broadcast.yml", "interval: 300", "interval: 1");
		start();
		server.getPlayer("Alex");
		// At 20 ticks a second this is one minute, and the test expects 60 announcements in it.
		String heard = tick(20 * 60);
		// Splitting on the prefix yields one more piece than there are occurrences, hence the
		// minus one.
		assertEquals(60, heard.split("\\[to Alex\\] \\[Server\\] ").length - 1);
		YamlConfiguration shipped = YamlConfiguration.loadConfiguration(getClass().getResourceAsStream("/broadcast.yml"));
		assertEquals(3, shipped.getInt("announcement.max"));
		// Every configured message must show up at least once, so the rotation has to reach each
		// of them.
		for (Object message : shipped.getList("announcement.messages")) {
			assertTrue(heard.contains("[to Alex] [Server] " + message), message.toString());
		}
	}

	@Test
	void announcementsOffMeansNone() throws Exception {
		edit("broadcast.yml", "interval: 300", "interval: 1");
		edit("config.yml", "announcements: true", "announcements: false");
		start();
		server.getPlayer("Alex");
		// Bukkit.broadcastMessage prints a [broadcast] line to the console, so no such line may
		// appear.
		assertFalse(tick(20 * 10).contains("[broadcast]"));
	}
}
