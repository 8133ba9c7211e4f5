/* Stand-in for Bukkit's plugin base class; the server loads the plugin and calls init before onEnable. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private URLClassLoader loader;
	private Configuration config;

	public void init(Server server, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return server.getCommand(name);
	}

	/** Copies the jar's config.yml into the data folder, unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The data folder's config.yml over the jar's, read once. */
	public Configuration getConfig() {
		if (config == null) {
			Map<String, Object> values = new HashMap<String, Object>();
			File file = new File(dataFolder, "config.yml");
			URL defaults = loader.findResource("config.yml");
			try {
				if (defaults != null) {
					values.putAll(read(defaults.openStream()));
				}
				if (file.exists()) {
					values.putAll(read(new FileInputStream(file)));
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			config = new Configuration(values);
		}
		return config;
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream yml = in) {
			// Nested sections stay nested maps, so only top-level keys resolve and a file's
			// section replaces the jar's whole one, while Bukkit merges defaults along dotted
			// paths.
			Map<String, Object> map = new Yaml().load(yml);
			return map == null ? new HashMap<String, Object>() : map;
		}
	}
}
