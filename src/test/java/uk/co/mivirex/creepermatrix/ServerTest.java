package uk.co.mivirex.creepermatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Runs the plug-in in the stand-in server, loaded from plugin.yml as the start does, in a fresh plugins/ folder. */
abstract class ServerTest {
	static final Path DATA = Path.of("plugins/CreeperMatrix");
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	main plugin;

	@BeforeEach
	void clean() throws IOException {
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop();
		}
		System.setOut(console);
	}

	/** Starts the server with the plug-in; returns what it printed. */
	String start() throws ReflectiveOperationException {
		out.reset();
		server = new Server();
		plugin = (main) server.load(getClass().getClassLoader());
		return out.toString();
	}

	/** Runs console lines; returns what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	/** Advances the scheduler; returns what it printed. */
	String tick(int ticks) {
		out.reset();
		server.tick(ticks);
		return out.toString();
	}

	/** Writes a file of the data folder as the jar has it, with one text replaced. */
	static void edit(String file, String from, String to) throws IOException {
		Files.createDirectories(DATA);
		try (var in = ServerTest.class.getResourceAsStream("/" + file)) {
			Files.writeString(DATA.resolve(file), new String(in.readAllBytes()).replace(from, to));
		}
	}

	void assertAt(String player, double x, double y, double z, float yaw, float pitch) {
		Location at = server.getPlayer(player).getLocation();
		assertEquals("world " + x + " " + y + " " + z + " facing " + yaw + " / " + pitch, at.toString());
	}
}
