/*
 * Stand-in for the Minecraft server running the Bukkit API: a console server that loads plugins/*.jar,
 * ticks 20 times a second and takes the console lines that the README lists. It is also its own
 * plugin manager, scheduler and console sender.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final File root;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final List<Task> tasks = new ArrayList<Task>();

	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
	}

	/** Prints one line to the console, without colour codes. */
	public static void log(String line) {
		System.out.println(line.replaceAll("\u00a7.", ""));
	}

	/**
	 * Unlike Bukkit, which orders plugin loading by declared dependencies and calls onLoad before
	 * enabling, this stub sorts jars by file name and enables each one as soon as it loads.
	 */
	public void loadPlugins() {
		File[] files = new File(root, "plugins").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".jar")) {
					try {
						load(file);
					} catch (Exception e) {
						e.printStackTrace(System.out);
					}
				}
			}
		}
	}

	/** Loads a plugin jar (or folder) as a server does: plugin.yml, main class, commands, onEnable. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, String>> listed = (Map<String, Map<String, String>>) description.get("commands");
		if (listed != null) {
			for (Map.Entry<String, Map<String, String>> c : listed.entrySet()) {
				commands.put(c.getKey(), new Command(c.getKey(), c.getValue().get("usage")));
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(root, "plugins" + File.separator + name), loader);
		plugins.add(plugin);
		log("Enabling " + name + " " + description.get("version"));
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			try {
				plugin.onDisable();
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		log("Server stopped");
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	/**
	 * Unlike Bukkit, which also registers a listener's non-public declared handler methods, this
	 * stub scans only public methods, and it ignores the plugin argument.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which ties the task to its plugin. The
	 * id returned is the size of the task list.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, world.time + delay, period));
		return tasks.size();
	}

	/** Calls each listener method that takes this kind of event. */
	public void callEvent(Object event) {
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace(System.out);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	/** One tick: time advances, last tick's projectiles land, and the tasks that are due run. */
	public void tick() {
		world.time++;
		for (Entity e : new ArrayList<Entity>(world.entities)) {
			if (e instanceof Projectile) {
				world.entities.remove(e);
				fly((Projectile) e);
			}
		}
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.next <= world.time) {
				t.next = world.time + t.period;
				try {
					t.task.run();
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
		}
	}

	/** Hits the first living entity within a block of the line of flight, up to 30 blocks. */
	private void fly(Projectile p) {
		Location at = p.getLocation();
		double speed = p.getVelocity().length();
		Vector step = p.getVelocity().multiply(0.1 / speed);
		for (int i = 0; i < 300 && at.getBlock().getType() == Material.AIR; i++) {
			at.add(step);
			for (LivingEntity e : world.getLivingEntities()) {
				if (e != p.getShooter() && e.getLocation().add(0, 1, 0).distance(at) <= 1) {
					log(p + " hits " + e);
					callEvent(new EntityDamageByEntityEvent(p, e));
					e.damage(2 * speed);
					return;
				}
			}
		}
		if (at.getBlock().getType() == Material.AIR) {
			at.setY(world.getHighestBlockYAt(at));
		}
		log(p + " came down at " + at.getBlock());
	}

	/** Carries out one console line; the README lists them. */
	public void console(String line) {
		String[] a = line.trim().split(" +");
		Player p = players.get(a.length > 1 ? a[1] : "");
		switch (a[0]) {
		case "join":
			world.entities.remove(p);
			p = world.addEntity(new Player(a[1], new Location(world, 0.5, 64, 0.5, 0, 0)));
			players.put(a[1], p);
			callEvent(new PlayerJoinEvent(p));
			break;
		case "op":
			p.setOp(true);
			log(p + " is now an operator");
			break;
		case "hold":
			p.getInventory().setItemInHand(new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
			break;
		case "look":
			p.setRotation(Float.parseFloat(a[2]), Float.parseFloat(a[3]));
			break;
		case "left":
		case "right":
			Block target = p.getTargetBlock(null, 5);
			boolean air = target.getType() == Material.AIR;
			callEvent(new PlayerInteractEvent(p, Action.valueOf(a[0].toUpperCase() + (air ? "_CLICK_AIR" : "_CLICK_BLOCK")), air ? null : target));
			break;
		case "chat":
			p.performCommand(line.substring(line.indexOf('/') + 1));
			break;
		case "block":
			world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])).setType(Material.valueOf(a[4]));
			break;
		case "spawn":
			world.spawnEntity(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])), EntityType.valueOf(a[1]));
			break;
		case "health":
			p.setHealth(Double.parseDouble(a[2]));
			break;
		case "food":
			p.setFoodLevel(Integer.parseInt(a[2]));
			break;
		default:
			dispatchCommand(this, line);
		}
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		log(message.trim());
	}

	/** Runs the server in this folder: a thread reads the console, the main thread ticks. */
	public static void main(String[] args) throws InterruptedException {
		Server server = new Server(new File("."));
		server.loadPlugins();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		long waiting = 0, next = System.nanoTime();
		while (true) {
			server.tick();
			for (String line; waiting == 0 && (line = lines.poll()) != null;) {
				String[] words = line.trim().split(" +");
				if (words[0].equals("stop")) {
					server.stop();
					return;
				} else if (words[0].equals("wait")) {
					waiting = Long.parseLong(words[1]);
				} else {
					try {
						server.console(line);
					} catch (RuntimeException e) {
						log("Could not run \"" + line + "\": " + e);
					}
				}
			}
			if (waiting > 0) {
				waiting--;
			}
			next += 50000000L;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1000000));
		}
	}

	private static class Handler {
		final Listener listener;
		final Method method;

		Handler(Listener listener, Method method) {
			this.listener = listener;
			this.method = method;
		}
	}

	private static class Task {
		final Runnable task;
		long next;
		final long period;

		Task(Runnable task, long next, long period) {
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}
}
