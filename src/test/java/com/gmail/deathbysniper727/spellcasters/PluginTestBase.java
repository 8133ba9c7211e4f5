package com.gmail.deathbysniper727.spellcasters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plugin as the stand-in server does, in a new server folder, and drives it with the
 * server's console lines. A player's values sit at getPlayerIndex(name) plus the offsets of
 * Listen.onPlayerJoin.
 */
public abstract class PluginTestBase {
	static final int MANA = 1, MAX_MANA = 2, EXP = 6, GOAL = 9, LEVEL = 12, REGEN = 15;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected Main main;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@Before
	public void startServer() throws Exception {
		System.setOut(new PrintStream(out, true));
		start(null);
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/** Starts a server on the folder, with the given config.yml written first when it is not null. */
	protected void start(String config) throws Exception {
		File dataFolder = new File(folder.getRoot(), "plugins/SpellCasters");
		if (config != null) {
			dataFolder.mkdirs();
			Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes("UTF-8"));
		}
		server = new Server(folder.getRoot());
		main = (Main) server.load(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
	}

	protected File dataFile(String name) {
		return new File(folder.getRoot(), "plugins/SpellCasters/" + name);
	}

	/** Runs console lines and returns what the server printed meanwhile. */
	protected String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	protected String tick(int ticks) {
		out.reset();
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return out.toString();
	}

	protected static int count(String output, String text) {
		return output.split(text, -1).length - 1;
	}

	protected int val(String player, int offset) {
		return main.data.getVal(main.data.getPlayerIndex(player) + offset);
	}

	protected void setVal(String player, int offset, int value) {
		main.data.setVal(value, main.data.getPlayerIndex(player) + offset);
	}

	/** Joins the player, sets a school's level as an operator would and fills the mana. */
	protected void joinAt(String player, String school, int level) {
		run("join " + player, "spc set " + player + " " + school + " " + level);
		setVal(player, MANA, val(player, MAX_MANA));
	}

	/** Holds the wand, right-clicks from selection 0 to the given one and casts; returns what the cast printed. */
	protected String cast(String player, String wand, int selection) {
		run("hold " + player + " " + wand);
		for (int i = 0; i < selection; i++) {
			run("right " + player);
		}
		return run("left " + player);
	}
}
