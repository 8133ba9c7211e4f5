/*
 * Drives the plugin through console lines and checks what it prints and the 16-value record each
 * player gets in the data store and in levels.txt. Each test starts from a fresh server folder set
 * up by the base class. server.stop() runs the plugin's disable step, which is when levels.txt is
 * expected to appear. start(null) then reloads the plugin from the same folder to check what
 * survives a restart.
 */
package com.gmail.deathbysniper727.spellcasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The plugin's start and stop, the /spc command, joins and the repeating tasks. */
public class CommandsTest extends PluginTestBase {

	/**
	 * Files.readAllLines throws if levels.txt has not been written yet, so callers use this only
	 * after a stop or a save.
	 */
	private List<String> levelsFile() throws Exception {
		return Files.readAllLines(dataFile("levels.txt").toPath());
	}

	@Test
	public void enablingWritesTheDefaultConfigAndDisablingSavesLevels() throws Exception {
		// Only keys ending in Enabled set to true or OpOnly set to false are counted, so a default
		// flipped the other way drops out and the total of 72 no longer holds.
		int keys = 0;
		for (String line : Files.readAllLines(dataFile("config.yml").toPath())) {
			if (line.matches("\\w+Enabled: true|\\w+OpOnly: false")) {
				keys++;
			}
		}
		assertEquals(72, keys);
		assertTrue(run("join Alex", "chat Alex /spc help").contains("[Alex] ----SpellCasters Info----"));
		// Joining and running a command do not write levels.txt. Only the stop below does, and one
		// joined player gives one 16-line record.
		assertFalse(dataFile("levels.txt").exists());
		server.stop();
		assertEquals(16, levelsFile().size());
	}

	@Test
	public void firstJoinWritesTheRecordAndLaterJoinWelcomesBack() throws Exception {
		assertTrue(run("join Alex").contains("[Alex] Hello  Alex, since this is your first time joining"));
		// A player named 100 checks that getPlayerIndex looks only at record starts. Alex's record
		// holds the value 100 at index 1, so a search over every index would return 1 instead of
		// 16.
		assertTrue(run("join 100", "spc set 100 utility 10").contains("[100] Hello  100, since this is your first time joining"));
		server.stop();
		assertEquals(32, levelsFile().size());
		assertEquals(Arrays.asList("Alex", "100", "100", "0", "0", "0", "0", "0", "0", "100", "100", "100", "0", "0", "0", "10"), levelsFile().subList(0, 16));
		// Restarting on the same folder makes the plugin read levels.txt back, so Alex is known
		// and is welcomed back with his saved utility values.
		start(null);
		String out = run("join Alex");
		assertTrue(out.contains("[Alex] Welcome back Alex"));
		assertTrue(out.contains("[Alex] Utility level: 0 exp: 0/100"));
		assertFalse(out.contains("first time"));
	}

	@Test
	public void spcAloneGivesTheUsageAndThePagesAnswer() {
		assertTrue(run("spc").contains("/spc <help|quest|commands|levels [name]|"));
		assertTrue(run("spc help").contains("----SpellCasters Info----"));
		assertTrue(run("spc quest").contains("combat: ghast tear"));
		assertTrue(run("spc commands").contains("/spc refill - refills mana"));
	}

	@Test
	public void levelsForOneselfAnotherAndAnUnknownPlayer() {
		run("join Alex", "join Steve", "spc set Steve mining 12");
		String own = run("chat Alex /spc levels");
		assertTrue(own.contains("[Alex] SpellCasters levels: Alex") && own.contains("[Alex] Mining level: 0 exp: 0/100"));
		assertTrue(run("chat Alex /spc levels Steve").contains("[Alex] Mining level: 12 exp: 17370/22060"));
		assertTrue(run("chat Alex /spc levels Bob").contains("[Alex] Specified player not found"));
		assertTrue(run("spc levels").contains("Specified player not found"));
	}

	@Test
	public void spellsListsEachSchool() {
		assertTrue(run("spc spells combat").contains("1 - Arrow\n5 - Fire Arrow"));
		assertTrue(run("spc spells mining").contains("50 - Tunneler"));
		assertTrue(run("spc spells utility").contains("35 - Barrier"));
		assertTrue(run("spc spells").contains("/spc <help|"));
	}

	@Test
	public void setByAnOperatorSetsLevelExpGoalManaAndRegen() {
		run("join Alex", "join Steve", "op Alex");
		// Offset 3 is set to 2 first, so the test can see that setting a level resets it to 0.
		setVal("Steve", 3, 2);
		String out = run("chat Alex /spc set Steve combat 5");
		assertTrue(out.contains("[Alex] Set combat level to 5.") && out.contains("[Steve] Set combat level to 5."));
		assertTrue(out.contains("[Steve] Mana emptied. New maximum mana: 150"));
		// Setting a level empties mana to 0. The expected maximums fit 100 plus 10 per total
		// level: combat 5 gives 150, and after mining 10 and utility 0 the total is 15, giving 100
		// + 10 × 15 = 250.
		assertEquals(Arrays.asList(5, 1340, 2250, 150, 0, 10, 0),
				Arrays.asList(val("Steve", LEVEL), val("Steve", EXP), val("Steve", GOAL), val("Steve", MAX_MANA), val("Steve", MANA), val("Steve", REGEN), val("Steve", 3)));
		run("chat Alex /spc set Steve mining 10", "chat Alex /spc set Steve utility 0");
		assertEquals(Arrays.asList(10, 10090, 13400, 0, 0, 100, 250),
				Arrays.asList(val("Steve", LEVEL + 1), val("Steve", EXP + 1), val("Steve", GOAL + 1), val("Steve", LEVEL + 2), val("Steve", EXP + 2), val("Steve", GOAL + 2), val("Steve", MAX_MANA)));
	}

	@Test
	public void setRefusals() {
		run("join Alex", "join Steve");
		assertTrue(run("chat Alex /spc set Steve combat 5").contains("You must be an operator"));
		run("op Alex");
		assertTrue(run("chat Alex /spc set Steve combat").contains("[Alex] /spc <help|"));
		assertTrue(run("chat Alex /spc set Bob combat 5").contains("Invalid player name"));
		assertTrue(run("chat Alex /spc set Steve combat five").contains("must be a number"));
		assertTrue(run("chat Alex /spc set Steve combat -1").contains("must be above zero"));
		assertTrue(run("chat Alex /spc set Steve magic 5").contains("Invalid magic school"));
		assertEquals(0, val("Steve", LEVEL));
	}

	@Test
	public void regenRisesAtTotalLevels25And50And75() {
		// Regen starts at 10 for a total of 24 levels and rises by 5 at each total of 25, 50 and
		// 75, whichever schools make up the total.
		run("join Steve", "spc set Steve combat 24");
		assertEquals(10, val("Steve", REGEN));
		run("spc set Steve combat 25");
		assertEquals(15, val("Steve", REGEN));
		run("spc set Steve mining 25");
		assertEquals(20, val("Steve", REGEN));
		run("spc set Steve utility 25");
		assertEquals(25, val("Steve", REGEN));
	}

	@Test
	public void saveAndRefillByAnOperatorOnly() throws Exception {
		run("join Alex", "join Steve");
		// Before op, save is refused by name while refill answers with the usage text, and neither
		// writes levels.txt.
		assertTrue(run("chat Alex /spc save").contains("[Alex] Only OPs can manually save"));
		assertTrue(run("chat Alex /spc refill").contains("[Alex] /spc <help|"));
		assertFalse(dataFile("levels.txt").exists());
		run("op Alex");
		assertTrue(run("chat Alex /spc save").contains("[Alex] SpellCasters data saved."));
		assertEquals(32, levelsFile().size());
		setVal("Alex", MANA, 3);
		assertTrue(run("chat Alex /spc refill").contains("[Alex] Mana refilled."));
		assertEquals(100, val("Alex", MANA));
		// The console is not a player, so refill from it gets only the usage text.
		assertTrue(run("spc refill").contains("/spc <help|"));
		// Saving and refilling must not move Alex's record from the start of the list.
		assertEquals(0, main.data.getPlayerIndex("Alex"));
	}

	@Test
	public void regenTaskFillsToTheMaximumAndAutosaveWritesLevels() throws Exception {
		assertTrue(tick(1).contains("SpellCasters data has been saved."));
		run("join Alex");
		setVal("Alex", MANA, 0);
		assertTrue(tick(100).contains("[Alex] (Replenishing) Mana: 10/100"));
		setVal("Alex", MANA, 95);
		String full = tick(100);
		assertTrue(full.contains("[Alex] (Replenishing) Mana: 100/100\n[Alex] Mana is full."));
		assertFalse(tick(100).contains("Replenishing"));
		// The next autosave is expected exactly 12000 ticks after the first. The first ran on tick
		// 1, the ticks above ran 2 to 301, these 11699 reach tick 12000 with no save, and tick
		// 12001 saves.
		assertFalse(tick(11699).contains("saved"));
		assertTrue(tick(1).contains("SpellCasters data has been saved."));
		assertEquals(16, levelsFile().size());
	}
}
