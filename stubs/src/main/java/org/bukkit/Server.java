// Stand-in for the Bukkit server (not the real one): loads one plug-in from its plugin.yml, runs its
// scheduler at 20 ticks a second and takes console lines from standard input:
//   /cmd args              the console runs a command
//   NAME: /cmd args        player NAME runs it (joining in world "world" at 0, 64, 0 on first use)
//   tp NAME x y z [yaw pitch], op NAME, stop
// Start: java -jar bukkit-stand-in-1.0-server.jar PLUGIN.jar
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE");
	private JavaPlugin plugin;

	public Server() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public Collection<Player> getOnlinePlayers() { return players.values(); }

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Creates the plug-in that plugin.yml in the loader names, and enables it. */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		description.getCommands().forEach((name, usage) -> commands.put(name.toLowerCase(), new Command(name, usage)));
		plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		return plugin;
	}

	/** The online player of that name; one not yet online joins. */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0, 0, 0), plugin.getDescription()));
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/** Runs one console line; false for stop. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		int colon = line.indexOf(": /");
		if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (colon > 0) {
			dispatch(getPlayer(line.substring(0, colon).trim()), line.substring(colon + 3));
		} else if (words[0].equals("tp") && (words.length == 5 || words.length == 7)) {
			double[] n = Arrays.stream(words, 2, words.length).mapToDouble(Double::parseDouble).toArray();
			Player player = getPlayer(words[1]);
			player.teleport(new Location(player.getWorld(), n[0], n[1], n[2], n.length > 3 ? (float) n[3] : 0, n.length > 3 ? (float) n[4] : 0));
		} else if (words[0].equals("op") && words.length == 2) {
			getPlayer(words[1]).setOp(true);
			System.out.println("Made " + words[1] + " a server operator");
		} else if (words[0].equals("stop")) {
			return false;
		} else if (!line.isBlank()) {
			System.out.println("Unknown line. Use /cmd, NAME: /cmd, tp NAME x y z [yaw pitch], op NAME or stop");
		}
		return true;
	}

	/** As a server does: the command's executor runs it, and a false return shows its usage. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		Command command = getCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					input.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis();
		while (true) {
			String line = input.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == null) {
				server.tick(1);
				nextTick += 50;
			} else if (!server.line(line)) {
				break;
			}
		}
		server.stop();
		System.exit(0);
	}
}
