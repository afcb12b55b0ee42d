// Stand-in of the Bukkit server for this plug-in: a console host, not the real server. It loads one
// plug-in, keeps players and worlds in memory and prints every message a player or the console gets.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost implements Server, PluginManager {
	private final File folder;
	private final PrintStream out;
	private final CommandSender console = new Sender("CONSOLE", true);
	private final Map<String, HostPlayer> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private Set<String> commands;
	private JavaPlugin plugin;

	/** folder is the server's working folder: the plug-in's data goes to plugins/<name>/ below it. */
	public ConsoleHost(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Reads plugin.yml through the loader, creates the main class and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		plugin.onEnable();
	}

	/** Runs one console line; returns false after "stop", which disables the plug-in. */
	public boolean line(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "":
			return true;
		case "stop":
			plugin.onDisable();
			return false;
		case "join":
			join(words[1], words.length > 2 ? words[2] : "world", words.length > 3 && words[3].equals("op"));
			return true;
		case "perm":
			player(words[1]).permissions.add(words[2]);
			return true;
		case "look":
			HostPlayer p = player(words[1]);
			out.println(p.getName() + ": allow-flight " + p.allowFlight + ", fly speed " + p.flySpeed + ", walk speed "
					+ p.walkSpeed);
			return true;
		}
		CommandSender sender = console;
		int colon = line.indexOf(": ");
		if (colon > 0) {
			sender = player(line.substring(0, colon).trim());
			words = line.substring(colon + 2).trim().split("\\s+");
		}
		if (commands.contains(words[0])) {
			// The result of onCommand is dropped, while Bukkit sends the command's usage message
			// from plugin.yml when it is false.
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command: " + words[0]);
		}
		return true;
	}

	/** A player joins the world, made on first use; the plug-in's join handlers are called. */
	public void join(String name, String world, boolean op) throws Exception {
		HostPlayer player = new HostPlayer(name, world, op);
		players.put(name, player);
		worlds.computeIfAbsent(world, w -> () -> players.values().stream().filter(p -> p.world.equals(w))
				.collect(Collectors.<Player>toList()));
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/** The online player of that name; one not online joins "world" first. */
	private HostPlayer player(String name) throws Exception {
		if (!players.containsKey(name)) {
			join(name, "world", false);
		}
		return players.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public Player getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/** java -jar bukkit-stub-1.0.jar <plug-in jar>: reads console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		ConsoleHost host = new ConsoleHost(new File("."), System.out);
		host.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ConsoleHost.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!host.line(line)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		host.line("stop");
	}

	/** The console, or a player: an operator has every permission, anyone else only those granted. */
	private class Sender implements CommandSender {
		private final String name;
		private final boolean op;
		final Set<String> permissions = new HashSet<>();

		Sender(String name, boolean op) {
			this.name = name;
			this.op = op;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean hasPermission(String node) {
			// Nodes are compared as spelled and an operator holds every node, while Bukkit
			// lowercases a node before checking it and grants a registered node to operators only
			// when its default allows it.
			return op || permissions.contains(node);
		}

		@Override
		public boolean isOp() {
			return op;
		}
	}

	private class HostPlayer extends Sender implements Player {
		final String world;
		boolean allowFlight;
		float flySpeed = 0.1f;
		float walkSpeed = 0.2f;

		HostPlayer(String name, String world, boolean op) {
			super(name, op);
			this.world = world;
		}

		@Override
		public void setAllowFlight(boolean flight) {
			allowFlight = flight;
		}

		/**
		 * This setter and setWalkSpeed store any value, while Bukkit's throw
		 * IllegalArgumentException for a speed below -1 or above 1.
		 */
		@Override
		public void setFlySpeed(float speed) {
			flySpeed = speed;
		}

		@Override
		public void setWalkSpeed(float speed) {
			walkSpeed = speed;
		}
	}
}
