/*
 * Plays the plugin as a player would, using the console lines hold, right and left to hold an item
 * and click. It checks spell effects through the printed output, the world's blocks and the data
 * store. A joined player stands at (0.5, 64, 0.5) facing +Z, so blocks and entities are placed
 * relative to that point. Exp and mana are forced through the record offsets so that a single cast
 * reaches an exact threshold.
 */
package com.gmail.deathbysniper727.spellcasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.Test;

/** Quests, wands and spells, as a player clicks them. */
public class SpellsTest extends PluginTestBase {

	private Material blockAt(int x, int y, int z) {
		return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
	}

	@Test
	public void questItemsAtAnEnchantingTableUnlockEachSchool() {
		// The table sits two blocks in front of the joined player, so a left-click targets it.
		run("join Alex", "block 0 65 2 ENCHANTMENT_TABLE");
		String[][] quests = { { "GHAST_TEAR", "Combat", "Arrow" }, { "DIAMOND", "Mining", "Single Break" }, { "EYE_OF_ENDER", "Utility", "Minor Swiftness" } };
		for (int i = 0; i < 3; i++) {
			String out = run("hold Alex " + quests[i][0] + " 3", "left Alex");
			assertTrue(out.contains("[Alex] " + quests[i][1] + " quest completed!\nAlex loses 1 " + quests[i][0]));
			assertTrue(out.contains("magic level up! Level: 1") && out.contains("spell learned: " + quests[i][2]));
			// Exp, goal and level each hold one value per school in the order combat, mining,
			// utility, which is why EXP + i matches quests[i].
			assertEquals(100, val("Alex", EXP + i));
			assertEquals(1, val("Alex", LEVEL + i));
			assertEquals(170, val("Alex", GOAL + i));
		}
		// Three schools at level 1 give 100 + 10 × 3 = 130 maximum mana.
		assertEquals(130, val("Alex", MAX_MANA));
	}

	@Test
	public void castingNeedsAQuestAndEnoughMana() {
		run("join Alex");
		assertTrue(cast("Alex", "BLAZE_ROD", 0).contains("[Alex] You must complete a combat quest"));
		// Setting the level empties mana, so the next cast with the rod still in hand is refused
		// for mana.
		run("spc set Alex combat 1");
		assertTrue(run("left Alex").contains("[Alex] Insufficient mana!"));
	}

	@Test
	public void rightClicksCycleTheUnlockedSpellsAndWrap() {
		// Combat 10 unlocks three spells, so the third right-click, made from Fireball, wraps back
		// to Arrow.
		joinAt("Alex", "combat", 10);
		run("hold Alex BLAZE_ROD");
		assertTrue(run("right Alex").contains("Combat spell: Fire Arrow"));
		assertTrue(run("right Alex").contains("Combat spell: Fireball"));
		assertTrue(run("right Alex").contains("Combat spell: Arrow"));
	}

	@Test
	public void combatMiningAndUtilityCastsActAndCharge() {
		run("join Alex", "spc set Alex combat 1", "spc set Alex mining 1", "spc set Alex utility 1");
		setVal("Alex", MANA, 130);
		String arrow = cast("Alex", "BLAZE_ROD", 0);
		assertTrue(arrow.contains("Arrow#") && arrow.contains("[Alex] Mana: 120/130"));
		assertEquals(110, val("Alex", EXP));
		// Pitch 90 looks straight down, so the mining cast targets the stone at y 63 under the
		// player.
		run("look Alex 0 90");
		assertTrue(cast("Alex", "GOLD_INGOT", 0).contains("Block 0 63 0 broken: STONE"));
		assertEquals(Material.AIR, blockAt(0, 63, 0));
		assertEquals(130, val("Alex", EXP + 1));
		String swift = cast("Alex", "COMPASS", 0);
		assertTrue(swift.contains("Alex gets SPEED 2 for 100 ticks") && swift.contains("[Alex] Mana: 70/130"));
		assertEquals(130, val("Alex", EXP + 2));
	}

	@Test
	public void fireArrowSetsItsTargetBurningAndAPlainArrowDoesNot() {
		joinAt("Alex", "combat", 5);
		// The golem stands four blocks straight ahead, in the arrow's line of flight. A projectile
		// lands only on the next tick, so each hit is read from tick(1).
		run("spawn IRON_GOLEM 0.5 64 4.5");
		cast("Alex", "BLAZE_ROD", 0);
		String plain = tick(1);
		assertTrue(plain.contains("hits IRON_GOLEM") && !plain.contains("set on fire"));
		run("right Alex", "left Alex");
		assertTrue(tick(1).contains("set on fire for 100 ticks"));
	}

	@Test
	public void barrierGlassIsGoneThreeSecondsAfterTheCast() {
		joinAt("Alex", "utility", 35);
		for (int cast = 0; cast < 4; cast++) {
			if (cast == 2) {
				tick(23980 - (int) Bukkit.getWorld("world").getTime()); // the last three seconds of a day
			}
			setVal("Alex", MANA, 450);
			int glass = count(cast == 0 ? cast("Alex", "COMPASS", 7) : run("left Alex"), "set to GLASS");
			assertTrue(glass > 0);
			// No glass is gone 40 ticks after the cast and all of it is gone 40 ticks later, which
			// brackets three seconds, 60 ticks at 20 a second.
			assertEquals(0, count(tick(40), "set to AIR"));
			assertEquals(glass, count(tick(40), "set to AIR"));
			assertEquals(Material.AIR, blockAt(3, 64, 0));
		}
	}

	@Test
	public void levelUpsSetTheNextGoalAndUnlockASpellEveryFifthLevel() {
		joinAt("Alex", "combat", 24);
		// Exp is put 10 below 156340 so that one arrow's 10 exp reaches that goal and raises
		// combat from 24 to 25.
		setVal("Alex", EXP, 156340 - 10);
		String out = cast("Alex", "BLAZE_ROD", 0);
		assertTrue(out.contains("Combat magic level up! Level: 25") && out.contains("New combat spell learned: Spark Field"));
		assertTrue(out.contains("Maximum mana increased by 10 to 350"));
		assertEquals(175850, val("Alex", GOAL));
		assertEquals(15, val("Alex", REGEN));
		setVal("Alex", EXP, 175850 - 10);
		out = run("left Alex");
		assertTrue(out.contains("Level: 26") && !out.contains("learned"));
		run("spc set Alex combat 49");
		// Setting combat to 49 empties mana, so mana is refilled by hand to the maximum of 100 +
		// 10 × 49 = 590.
		setVal("Alex", MANA, 590);
		setVal("Alex", EXP, 1250090 - 10);
		assertTrue(run("left Alex").contains("New combat spell learned: Abyssal Demise"));
	}

	@Test
	public void configRefusesDisabledAndOperatorOnlySchoolsAndSpells() throws Exception {
		server.stop();
		start("combatEnabled: false\nminingOpOnly: true\nsinglebreakEnabled: false\nminorswiftnessOpOnly: true\n");
		run("join Alex", "spc set Alex combat 1", "spc set Alex mining 1", "spc set Alex utility 1");
		setVal("Alex", MANA, 130);
		assertEquals("", cast("Alex", "BLAZE_ROD", 0));
		assertTrue(cast("Alex", "GOLD_INGOT", 0).contains("[Alex] Mining spells are enabled for operators only."));
		assertTrue(cast("Alex", "COMPASS", 0).contains("[Alex] This spell is available to operators only."));
		run("op Alex");
		assertTrue(cast("Alex", "GOLD_INGOT", 0).contains("[Alex] This spell is disabled."));
		// None of the refused casts charges mana.
		assertEquals(130, val("Alex", MANA));
	}

	@Test
	public void miningSpellsLeaveBedrockStanding() {
		joinAt("Alex", "mining", 20);
		run("look Alex 0 90", "block 0 63 0 BEDROCK");
		cast("Alex", "GOLD_INGOT", 0);
		assertEquals(Material.BEDROCK, blockAt(0, 63, 0));
		assertEquals(280, val("Alex", MANA));
		run("block 0 63 0 STONE", "block 0 62 0 BEDROCK", "right Alex", "right Alex", "right Alex", "left Alex");
		assertEquals(Material.STONE, blockAt(0, 63, 0));
		assertEquals(220, val("Alex", MANA));
		run("right Alex", "left Alex");
		assertEquals(Material.STONE, blockAt(0, 63, 0));
		assertEquals(220, val("Alex", MANA));
		// Mining 35 empties mana, so it is set to the maximum of 450. With bedrock three blocks
		// under the stone, the eighth spell must break nothing and leave both mana and mining exp
		// unchanged.
		run("spc set Alex mining 35", "block 0 62 0 STONE", "block 0 60 0 BEDROCK");
		setVal("Alex", MANA, 450);
		int exp = val("Alex", EXP + 1);
		cast("Alex", "GOLD_INGOT", 7);
		assertEquals(Material.STONE, blockAt(0, 63, 0));
		assertEquals(Material.BEDROCK, blockAt(0, 60, 0));
		assertEquals(Arrays.asList(450, exp), Arrays.asList(val("Alex", MANA), val("Alex", EXP + 1)));
	}

	@Test
	public void fireNovaThrowsEntitiesAwayFromTheCaster() {
		joinAt("Alex", "combat", 45);
		run("spawn IRON_GOLEM -3.5 64 0.5", "spawn IRON_GOLEM 0.5 64 4.5", "spawn IRON_GOLEM 3.5 64 -2.5");
		// Each golem is pushed along the signs of its offset from the player, with a y of 1. The
		// golem at x -3.5 is 4 blocks toward -X, giving (-1, 1, 0), and the one at (3.5, -2.5)
		// gives (1, 1, -1). The regex also requires the lines in spawn order.
		String out = cast("Alex", "BLAZE_ROD", 9);
		assertEquals(3, count(out, "set on fire for 120 ticks"));
		assertTrue(out.matches("(?s).*velocity \\(-1.0, 1.0, 0.0\\).*velocity \\(0.0, 1.0, 1.0\\).*velocity \\(1.0, 1.0, -1.0\\).*"));
	}

	@Test
	public void manaMasochistTradesFoodForManaUpToTheMaximum() {
		joinAt("Alex", "utility", 45);
		setVal("Alex", MANA, 100);
		// Utility 45 gives a maximum of 550. Each cast drops food by 4, to 16 and then 12, and
		// adds 300 mana, so 100 becomes 400 and 250 becomes exactly 550.
		assertTrue(cast("Alex", "COMPASS", 6).contains("Alex food set to 16\n[Alex] Mana: 400/550"));
		setVal("Alex", MANA, 250);
		assertTrue(run("left Alex").contains("Alex food set to 12\n[Alex] Mana: 550/550"));
		assertTrue(run("left Alex").contains("[Alex] You are already at maximum mana."));
		// With mana already full, the hunger refusal still wins, so it is checked before the
		// full-mana refusal.
		run("food Alex 4");
		assertTrue(run("left Alex").contains("[Alex] You are too hungry for Mana Masochist."));
	}
}
