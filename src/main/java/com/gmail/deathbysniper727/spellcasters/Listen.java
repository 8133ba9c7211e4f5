package com.gmail.deathbysniper727.spellcasters;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Serves as both the event listener and a Runnable; run() only removes barrier glass. The queues,
 * the globalgate point and the config flags live in fields of this one instance and exist only in
 * memory, unlike the per-player values kept in main.data.
 */
public class Listen implements Listener, Runnable {

	/**
	 * Gives access to the config, the main.data store of player values, and the plugin object that
	 * owns the arrow metadata.
	 */
	private Main main;

	/**
	 * Where Globalgate Recall sends a player; one point for the whole server, overwritten by each
	 * Globalgate Set cast.
	 */
	private Location globalTeleportPoint;

	/**
	 * Stays false until the first Globalgate Set, so recall never teleports to the still-unset
	 * point.
	 */
	private boolean gtSet = false;
	/**
	 * Deadline in world full-time ticks, one entry per Barrier cast. It stays in step with
	 * playerQueue and blockCountQueue: the nth entry of each belongs to the nth cast, and run()
	 * polls all three together.
	 */
	private Queue<Long> timeQueue = new LinkedList<Long>();
	private Queue<Integer> blockCountQueue = new LinkedList<Integer>();
	/**
	 * Every glass block placed, in placement order. blockCountQueue says how many of these belong
	 * to each cast, so run() can poll exactly that many per expired barrier.
	 */
	private Queue<Location> locationOfBlocks = new LinkedList<Location>();
	private Queue<Player> playerQueue = new LinkedList<Player>();
	/**
	 * Angle step in degrees for the barrier's sample points; 10 gives 37 values from 0 to 360 on
	 * each of the two loops, so 1369 samples.
	 */
	private int sphereStep = 10;
	/**
	 * Distance in blocks from the caster's location to each barrier sample point.
	 */
	private int sphereRadius = 3;

	/**
	 * Spell names by selection number. The position matches the number that castCombat, castMining
	 * and castUtility test, and getSpells(level) - 1 picks the newest spell unlocked at a level.
	 * Each array has 11 entries, the most getSpells returns.
	 */
	private String[] combat_spelltype = { "Arrow", "Fire Arrow", "Fireball",
			"Flareline", "Spark", "Spark Field", "Sky Grab",
			"Summon Familiar", "Everlasting Firebomb", "Fire Nova",
			"Abyssal Demise" };
	private String[] utility_spelltype = { "Minor Swiftness", "Vault",
			"Deep Breath", "Mending", "Globalgate Recall", "Globalgate Set",
			"Mana Masochist", "Barrier", "Shortwarp", "Replenish",
			"Adventurers Cache" };
	private String[] mining_spelltype = { "Single Break", "Alteration",
			"Bonus Break", "2x1", "3x1", "Mine Plane", "Rail Driller",
			"Powered Rail Driller", "Mega Rail Driller",
			"Mega Powered Rail Driller", "Tunneler" };

	/**
	 * Config switches read once in the constructor, so config edits take effect only when a new
	 * Listen is built. An Enabled flag that is false blocks the school or spell, and an Op flag
	 * that is true limits it to operators.
	 */
	private boolean combatEnabled;
	private boolean combatOp;
	private boolean miningEnabled;
	private boolean miningOp;
	private boolean utilityEnabled;
	private boolean utilityOp;
	private boolean arrowEnabled;
	private boolean arrowOp;
	private boolean firearrowEnabled;
	private boolean firearrowOp;
	private boolean fireballEnabled;
	private boolean fireballOp;
	private boolean flarelineEnabled;
	private boolean flarelineOp;
	private boolean sparkEnabled;
	private boolean sparkOp;
	private boolean sparkfieldEnabled;
	private boolean sparkfieldOp;
	private boolean skygrabEnabled;
	private boolean skygrabOp;
	private boolean summonfamiliarEnabled;
	private boolean summonfamiliarOp;
	private boolean everlastingfirebombEnabled;
	private boolean everlastingfirebombOp;
	private boolean firenovaEnabled;
	private boolean firenovaOp;
	private boolean abyssaldemiseEnabled;
	private boolean abyssaldemiseOp;
	private boolean singlebreakEnabled;
	private boolean singlebreakOp;
	private boolean alterationEnabled;
	private boolean alterationOp;
	private boolean bonusbreakEnabled;
	private boolean bonusbreakOp;
	private boolean twobyoneEnabled;
	private boolean twobyoneOp;
	private boolean threebyoneEnabled;
	private boolean threebyoneOp;
	private boolean mineplaneEnabled;
	private boolean mineplaneOp;
	private boolean raildrillerEnabled;
	private boolean raildrillerOp;
	private boolean poweredraildrillerEnabled;
	private boolean poweredraildrillerOp;
	private boolean megaraildrillerEnabled;
	private boolean megaraildrillerOp;
	private boolean megapoweredraildrillerEnabled;
	private boolean megapoweredraildrillerOp;
	private boolean tunnelerEnabled;
	private boolean tunnelerOp;
	private boolean minorswiftnessEnabled;
	private boolean minorswiftnessOp;
	private boolean vaultEnabled;
	private boolean vaultOp;
	private boolean deepbreathOp;
	private boolean deepbreathEnabled;
	private boolean mendingEnabled;
	private boolean mendingOp;
	private boolean globalgaterecallOp;
	private boolean globalgaterecallEnabled;
	private boolean globalgatesetEnabled;
	private boolean globalgatesetOp;
	private boolean manamasochistEnabled;
	private boolean manamasochistOp;
	private boolean barrierOp;
	private boolean barrierEnabled;
	private boolean shortwarpEnabled;
	private boolean shortwarpOp;
	private boolean replenishEnabled;
	private boolean replenishOp;
	private boolean adventurerscacheEnabled;
	private boolean adventurerscacheOp;
	
	/**
	 * Reads each switch from the keys "<name>Enabled" and "<name>OpOnly". Bukkit's getBoolean
	 * returns false for a missing key, so an absent Enabled key turns that school or spell off.
	 */
	public Listen(Main plugin) {
		this.main = plugin;
		combatEnabled = this.main.getConfig().getBoolean("combatEnabled");
		combatOp = this.main.getConfig().getBoolean("combatOpOnly");
		miningEnabled = this.main.getConfig().getBoolean("miningEnabled");
		miningOp = this.main.getConfig().getBoolean("miningOpOnly");
		utilityEnabled = this.main.getConfig().getBoolean("utilityEnabled");
		utilityOp = this.main.getConfig().getBoolean("utilityOpOnly");
		arrowEnabled = this.main.getConfig().getBoolean("arrowEnabled");
		arrowOp = this.main.getConfig().getBoolean("arrowOpOnly");
		firearrowEnabled = this.main.getConfig().getBoolean("firearrowEnabled");
		firearrowOp = this.main.getConfig().getBoolean("firearrowOpOnly");
		fireballEnabled = this.main.getConfig().getBoolean("fireballEnabled");
		fireballOp = this.main.getConfig().getBoolean("fireballOpOnly");
		flarelineEnabled = this.main.getConfig().getBoolean("flarelineEnabled");
		flarelineOp = this.main.getConfig().getBoolean("flarelineOpOnly");
		sparkEnabled = this.main.getConfig().getBoolean("sparkEnabled");
		sparkOp = this.main.getConfig().getBoolean("sparkOpOnly");
		sparkfieldEnabled = this.main.getConfig().getBoolean("sparkfieldEnabled");
		sparkfieldOp = this.main.getConfig().getBoolean("sparkfieldOpOnly");
		skygrabEnabled = this.main.getConfig().getBoolean("skygrabEnabled");
		skygrabOp = this.main.getConfig().getBoolean("skygrabOpOnly");
		summonfamiliarEnabled = this.main.getConfig().getBoolean("summonfamiliarEnabled");
		summonfamiliarOp = this.main.getConfig().getBoolean("summonfamiliarOpOnly");
		everlastingfirebombEnabled = this.main.getConfig().getBoolean("everlastingfirebombEnabled");
		everlastingfirebombOp = this.main.getConfig().getBoolean("everlastingfirebombOpOnly");
		firenovaEnabled = this.main.getConfig().getBoolean("firenovaEnabled");
		firenovaOp = this.main.getConfig().getBoolean("firenovaOpOnly");
		abyssaldemiseEnabled = this.main.getConfig().getBoolean("abyssaldemiseEnabled");
		abyssaldemiseOp = this.main.getConfig().getBoolean("abyssaldemiseOpOnly");
		singlebreakEnabled = this.main.getConfig().getBoolean("singlebreakEnabled");
		singlebreakOp = this.main.getConfig().getBoolean("singlebreakOpOnly");
		alterationEnabled = this.main.getConfig().getBoolean("alterationEnabled");
		alterationOp = this.main.getConfig().getBoolean("alterationOpOnly");
		bonusbreakEnabled = this.main.getConfig().getBoolean("bonusbreakEnabled");
		bonusbreakOp = this.main.getConfig().getBoolean("bonusbreakOpOnly");
		twobyoneEnabled = this.main.getConfig().getBoolean("twobyoneEnabled");
		twobyoneOp = this.main.getConfig().getBoolean("twobyoneOpOnly");
		threebyoneEnabled = this.main.getConfig().getBoolean("threebyoneEnabled");
		threebyoneOp = this.main.getConfig().getBoolean("threebyoneOpOnly");
		mineplaneEnabled = this.main.getConfig().getBoolean("mineplaneEnabled");
		mineplaneOp = this.main.getConfig().getBoolean("mineplaneOpOnly");
		raildrillerEnabled = this.main.getConfig().getBoolean("raildrillerEnabled");
		raildrillerOp = this.main.getConfig().getBoolean("raildrillerOpOnly");
		poweredraildrillerEnabled = this.main.getConfig().getBoolean("poweredraildrillerEnabled");
		poweredraildrillerOp = this.main.getConfig().getBoolean("poweredraildrillerOpOnly");
		megaraildrillerEnabled = this.main.getConfig().getBoolean("megaraildrillerEnabled");
		megaraildrillerOp = this.main.getConfig().getBoolean("megaraildrillerOpOnly");
		megapoweredraildrillerEnabled = this.main.getConfig().getBoolean("megapoweredraildrillerEnabled");
		megapoweredraildrillerOp = this.main.getConfig().getBoolean("megapoweredraildrillerOpOnly");
		tunnelerEnabled = this.main.getConfig().getBoolean("tunnelerEnabled");
		tunnelerOp = this.main.getConfig().getBoolean("tunnelerOpOnly");
		minorswiftnessEnabled = this.main.getConfig().getBoolean("minorswiftnessEnabled");
		minorswiftnessOp = this.main.getConfig().getBoolean("minorswiftnessOpOnly");
		vaultEnabled = this.main.getConfig().getBoolean("vaultEnabled");
		vaultOp = this.main.getConfig().getBoolean("vaultOpOnly");
		deepbreathEnabled = this.main.getConfig().getBoolean("deepbreathEnabled");
		deepbreathOp = this.main.getConfig().getBoolean("deepbreathOpOnly");
		mendingEnabled = this.main.getConfig().getBoolean("mendingEnabled");
		mendingOp = this.main.getConfig().getBoolean("mendingOpOnly");
		globalgaterecallEnabled = this.main.getConfig().getBoolean("globalgaterecallEnabled");
		globalgaterecallOp = this.main.getConfig().getBoolean("globalgaterecallOpOnly");
		globalgatesetEnabled = this.main.getConfig().getBoolean("globalgatesetEnabled");
		globalgatesetOp = this.main.getConfig().getBoolean("globalgatesetOpOnly");
		manamasochistEnabled = this.main.getConfig().getBoolean("manamasochistEnabled");
		manamasochistOp = this.main.getConfig().getBoolean("manamasochistOpOnly");
		barrierEnabled = this.main.getConfig().getBoolean("barrierEnabled");
		barrierOp = this.main.getConfig().getBoolean("barrierOpOnly");
		shortwarpEnabled = this.main.getConfig().getBoolean("shortwarpEnabled");
		shortwarpOp = this.main.getConfig().getBoolean("shortwarpOpOnly");
		replenishEnabled = this.main.getConfig().getBoolean("replenishEnabled");
		replenishOp = this.main.getConfig().getBoolean("replenishOpOnly");
		adventurerscacheEnabled = this.main.getConfig().getBoolean("adventurerscacheEnabled");
		adventurerscacheOp = this.main.getConfig().getBoolean("adventurerscacheOpOnly");
	}

	/**
	 * Nine independent checks, none returning early. The action (right or left click) and the held
	 * item pick one path. Rod, compass and ingot never match the quest items, so at most one cycle
	 * or cast path and at most one quest path can run per click.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Cycle through combat
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// When the school is disabled the condition fails and the click does nothing, with no
			// message. Otherwise the player may cycle if the op-only flag is off or the player is
			// an operator.
			if (e.getPlayer().getItemInHand().getTypeId() == Material.BLAZE_ROD
					.getId() && combatEnabled) {
				if (!combatOp){
					cycleCombatSelection(e.getPlayer());
					}
				else if (combatOp && e.getPlayer().isOp()){
					cycleCombatSelection(e.getPlayer());
					}
				else{
					e.getPlayer().sendMessage(ChatColor.RED+"Combat spells are enabled for operators only.");
					}

			}
		}

		// Cycle through utility selection
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getPlayer().getItemInHand().getTypeId() == Material.COMPASS
					.getId() && utilityEnabled) {
				if (!utilityOp){
					cycleUtilitySelection(e.getPlayer());
					}
				else if (utilityOp && e.getPlayer().isOp()){
					cycleUtilitySelection(e.getPlayer());
				} else {
					e.getPlayer()
							.sendMessage(
									ChatColor.LIGHT_PURPLE
											+ "Utility spells are enabled for operators only.");
				}

			}
		}

		// Cycle through mining
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getPlayer().getItemInHand().getTypeId() == Material.GOLD_INGOT
					.getId() && miningEnabled) {
				if (!miningOp){
					cycleMiningSelection(e.getPlayer());
					}
				else if (miningOp && e.getPlayer().isOp()){
					cycleMiningSelection(e.getPlayer());
					} else {
					e.getPlayer().sendMessage(ChatColor.GOLD+"Mining spells are enabled for operators only.");
					}
			}
		}

		// Player casts with left click
		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (e.getPlayer().getItemInHand().getTypeId() == Material.BLAZE_ROD
					.getId() && combatEnabled) {
				if (!combatOp){
					castCombat(e.getPlayer());
					}
				else if (combatOp && e.getPlayer().isOp()){
					castCombat(e.getPlayer());
					}
				else{
					e.getPlayer().sendMessage(ChatColor.RED+"Combat spells are enabled for operators only.");
					}
			}
		}

		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (e.getPlayer().getItemInHand().getTypeId() == Material.GOLD_INGOT
					.getId() && miningEnabled) {
				if (!miningOp){
					castMining(e.getPlayer());
					}
				else if (miningOp && e.getPlayer().isOp()){
					castMining(e.getPlayer());
					}
				else{
					e.getPlayer().sendMessage(ChatColor.GOLD+"Mining spells are enabled for operators only.");
					}
			}
		}

		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (e.getPlayer().getItemInHand().getTypeId() == Material.COMPASS
					.getId() && utilityEnabled) {
				if (!utilityOp){
					castUtility(e.getPlayer());
					}
				else if (utilityOp && e.getPlayer().isOp()){
					castUtility(e.getPlayer());
					}
				else
					e.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE+"Utility spells are enabled for operators only.");
			}
		}

		// Complete quests with left click on an enchantment table
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Counts only when the clicked block is an enchantment table. One ghast tear is
			// removed before the 100 experience is granted. A fresh player's combat goal is 100,
			// so the first quest reaches level 1 and unlocks the first spell.
			if (e.getPlayer().getItemInHand().getTypeId() == Material.GHAST_TEAR.getId()) { // Combat
				if (e.getClickedBlock().getTypeId() == Material.ENCHANTMENT_TABLE.getId()) { 
					e.getPlayer().sendMessage(ChatColor.RED+"Combat quest completed!");// Report
					e.getPlayer().getInventory()
							.removeItem(new ItemStack(Material.GHAST_TEAR, 1));// Remove
																				// item
					gainCombatExperience(e.getPlayer(), 100);
				}
			}
		}

		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Mining quest: same pattern with a diamond, granting mining experience.
			if (e.getPlayer().getItemInHand().getTypeId() == Material.DIAMOND
					.getId()) { // Mining
				if (e.getClickedBlock().getTypeId() == Material.ENCHANTMENT_TABLE
						.getId()) {
					e.getPlayer().sendMessage(ChatColor.GOLD + "Mining quest completed!");// Report
					e.getPlayer()
							.getInventory()
							.removeItem(
									new ItemStack(Material.DIAMOND, 1));// Remove
																		// item
					gainMiningExperience(e.getPlayer(), 100);
				}
			}
		}

		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Utility quest: same pattern with an eye of ender, granting utility experience.
			if (e.getPlayer().getItemInHand().getTypeId() == Material.EYE_OF_ENDER
					.getId()) { // Utility
				if (e.getClickedBlock().getTypeId() == Material.ENCHANTMENT_TABLE
						.getId()) {
					e.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE+"Utility quest completed!");// Report
					e.getPlayer()
							.getInventory()
							.removeItem(
									new ItemStack(Material.EYE_OF_ENDER, 1));// Remove
																				// item
					gainUtilityExperience(e.getPlayer(), 100);
				}
			}
		}
	}

	/**
	 * Sets anything hit by an entity carrying "onFire" metadata alight for 100 ticks. In the code
	 * shown, only castFireArrow attaches that key.
	 */
	@EventHandler
	public void fireArrow(EntityDamageByEntityEvent e) {
		if (e.getDamager().hasMetadata("onFire")) {
			e.getEntity().setFireTicks(100);
		}
	}

	public int getCombatSelection(Player p) {
		// Offset 3 holds the combat selection, as listed in onPlayerJoin.
		int pIndex = main.data.getPlayerIndex(p.getName()) + 3;
		return main.data.getVal(pIndex);
	}

	/**
	 * Advances the selection by one and wraps to 0 after the last unlocked spell. Example: level 7
	 * gives getSpells 2, so repeated clicks go 0, 1, 0, 1. At level 0 the method does nothing and
	 * sends no message, so nothing can be picked before the first quest.
	 */
	public void cycleCombatSelection(Player p) { // Cycles combat spell
													// selection
		int combatSelectionIndex = main.data.getPlayerIndex(p.getName()) + 3;
		// Selection sits at offset 3 and level at 12, so the level is 9 places after the
		// selection.
		int combatLevel = main.data.getVal(combatSelectionIndex + 9);

		if (combatLevel != 0) {
			// The two branches split on whether the current selection is the last unlocked index.
			// Each branch writes the new value first, then reads it back to name the spell.
			if (main.data.getVal(combatSelectionIndex) != getSpells(combatLevel) - 1) {
				main.data.setVal(main.data.getVal(combatSelectionIndex) + 1,
						combatSelectionIndex);
				p.sendMessage(ChatColor.RED + "Combat spell: "
						+ combat_spelltype[main.data.getVal(combatSelectionIndex)]);
			} else if (main.data.getVal(combatSelectionIndex) == getSpells(combatLevel) - 1) {
				main.data.setVal(0, combatSelectionIndex);
				p.sendMessage(ChatColor.RED + "Combat spell: "
						+ combat_spelltype[main.data.getVal(combatSelectionIndex)]);
			}
		}
	}

	public void cycleMiningSelection(Player p) { // Cycles mining spell selection
		// Mining selection is at offset 4, so the level is read at 13.
		int miningSelectionIndex = main.data.getPlayerIndex(p.getName()) + 4;
		int miningLevel = main.data.getVal(miningSelectionIndex + 9);

		if (miningLevel != 0) {
			if (main.data.getVal(miningSelectionIndex) != getSpells(miningLevel) - 1) {
				main.data.setVal(main.data.getVal(miningSelectionIndex) + 1,
						miningSelectionIndex);
				p.sendMessage(ChatColor.GOLD
						+ "Mining spell: "
						+ mining_spelltype[main.data.getVal(miningSelectionIndex)]);
			} else if (main.data.getVal(miningSelectionIndex) == getSpells(miningLevel) - 1) {
				main.data.setVal(0, miningSelectionIndex);
				p.sendMessage(ChatColor.GOLD
						+ "Mining spell: "
						+ mining_spelltype[main.data.getVal(miningSelectionIndex)]);
			}
		}
	}

	public void cycleUtilitySelection(Player p) { // Cycles utility spell
													// selection
		int utilitySelectionIndex = main.data.getPlayerIndex(p.getName()) + 5;
		int utilityLevel = main.data.getVal(utilitySelectionIndex + 9);

		if (utilityLevel != 0) {
			if (main.data.getVal(utilitySelectionIndex) != getSpells(utilityLevel) - 1) {
				main.data.setVal(main.data.getVal(utilitySelectionIndex) + 1,
						utilitySelectionIndex);
				p.sendMessage(ChatColor.LIGHT_PURPLE
						+ "Utility spell: "
						+ utility_spelltype[main.data.getVal(utilitySelectionIndex)]);
			} else if (main.data.getVal(utilitySelectionIndex) == getSpells(utilityLevel) - 1) {
				main.data.setVal(0, utilitySelectionIndex);
				p.sendMessage(ChatColor.LIGHT_PURPLE
						+ "Utility spell: "
						+ utility_spelltype[main.data.getVal(utilitySelectionIndex)]);
			}
		}
	}

	/**
	 * Dispatches the selected combat spell. The player needs a combat level above 0. Each branch
	 * tests selection and mana together, so a selected spell the player cannot afford falls
	 * through to "Insufficient mana!" without testing the per-spell flags. Which selections are
	 * reachable is limited only by cycleCombatSelection.
	 */
	public void castCombat(Player p) {
		int combatSelection = main.data.getVal(main.data.getPlayerIndex(p
				.getName()) + 3);
		int combatLevel = main.data.getVal(main.data.getPlayerIndex(p.getName())+12);

		if (combatLevel != 0){
			// Each threshold is at least what the called spell deducts, so mana cannot drop below
			// zero through this path. Example: Arrow needs 10 and castArrow takes 10.
			if (combatSelection == 0 && getMana(p) >= 10){
				if (arrowEnabled){
					if (!arrowOp){
						castArrow(p);
						}
					else if (arrowOp && p.isOp()){
						castArrow(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				} else {
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 1 && getMana(p) >= 15){
				if (firearrowEnabled){
					if (!firearrowOp){
						castFireArrow(p);
						}
					else if (firearrowOp && p.isOp()){
						castFireArrow(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else {
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 2 && getMana(p) >= 30){
				if (fireballEnabled){
					if (!fireballOp){
						castFireball(p);
						}
					else if (fireballOp && p.isOp()){
						castFireball(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else {
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 3 && getMana(p) >= 30){
				if (flarelineEnabled){
					if (!flarelineOp){
						castFlareline(p);
						}
					else if (flarelineOp && p.isOp()){
						castFlareline(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 4 && getMana(p) >= 40){
				if (sparkEnabled){
					if (!sparkOp){
						castSpark(p);
						}
					else if (sparkOp && p.isOp()){
						castSpark(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 5 && getMana(p) >= 70){
				if (sparkfieldEnabled){
					if (!sparkfieldOp){
						castSparkfield(p);
						}
					else if (sparkfieldOp && p.isOp()){
						castSparkfield(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 6 && getMana(p) >=100){
				if (skygrabEnabled){
					if (!skygrabOp){
						castSkyGrab(p);
						}
					else if (skygrabOp && p.isOp()){
						castSkyGrab(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			} else if (combatSelection == 7 && getMana(p) >=800){
				if (summonfamiliarEnabled){
					if (!summonfamiliarOp){
						castSummonFamiliar(p);
						}
					else if (summonfamiliarOp && p.isOp()){
						castSummonFamiliar(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 8 && getMana(p) >=300){
				if (everlastingfirebombEnabled){
					if (!everlastingfirebombOp){
						castEverlastingFirebomb(p);
						}
					else if (everlastingfirebombOp && p.isOp()){
						castEverlastingFirebomb(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 9 && getMana(p) >=400){
				if (firenovaEnabled){
					if (!firenovaOp){
						castFireNova(p);
						}
					else if (firenovaOp && p.isOp()){
						castFireNova(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else if (combatSelection == 10 && getMana(p) >=300){
				if (abyssaldemiseEnabled){
					if (!abyssaldemiseOp){
						castAbyssalDemise(p);
						}
					else if (abyssaldemiseOp && p.isOp()){
						castAbyssalDemise(p);
					} else {
						p.sendMessage(ChatColor.RED+"This spell is available to operators only.");
					}
				}
				else{
					p.sendMessage(ChatColor.RED+"This spell is disabled.");
				}
			}
			else{
			p.sendMessage(ChatColor.BLUE+"Insufficient mana!");
			}
		} else {
			p.sendMessage(ChatColor.RED+"You must complete a combat quest before using combat magic. Type \"/spc quest\" for information about quests.");
		}
	}

	/**
	 * Same dispatch shape as castCombat, using offset 4 for the mining selection and offset 13 for
	 * the mining level.
	 */
	public void castMining(Player p) {
		int miningSelection = main.data.getVal(main.data.getPlayerIndex(p.getName()) + 4);
		int miningLevel = main.data.getVal(main.data.getPlayerIndex(p.getName())+13);
		if (miningLevel != 0){
			if (miningSelection == 0 && getMana(p) >= 20){
				if (singlebreakEnabled){
					if (!singlebreakOp){
						castSingleBreak(p);
						}
					else if (singlebreakOp && p.isOp()){
						castSingleBreak(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 1 && getMana(p) >= 80){
				if (alterationEnabled){
					if (!alterationOp){
						castAlteration(p);
						}
					else if (alterationOp && p.isOp()){
						castAlteration(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			} 
			else if (miningSelection == 2 && getMana(p) >= 80){
				if (bonusbreakEnabled){
					if (!bonusbreakOp){
						castBonusBreak(p);
						}
					else if (bonusbreakOp && p.isOp()){
						castBonusBreak(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 3 && getMana(p) >= 60){
				if (twobyoneEnabled){
					if (!twobyoneOp){
						castTwoByOne(p);
						}
					else if (twobyoneOp && p.isOp()){
						castTwoByOne(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 4 && getMana(p) >= 80){
				if (threebyoneEnabled){
					if (!threebyoneOp){
						castThreeByOne(p);
						}
					else if (threebyoneOp && p.isOp()){
						castThreeByOne(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 5 && getMana(p) >= 100){
				if (mineplaneEnabled){
					if (!mineplaneOp){
						castMinePlane(p);
						}
					else if (mineplaneOp && p.isOp()){
						castMinePlane(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 6 && getMana(p) >= 150){
				if (raildrillerEnabled){
					if (!raildrillerOp){
						castRailDriller(p);
						}
					else if (raildrillerOp && p.isOp()){
						castRailDriller(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 7 && getMana(p) >= 250){
				if (poweredraildrillerEnabled){
					if (!poweredraildrillerOp){
						castPoweredRailDriller(p);
						}
					else if (poweredraildrillerOp && p.isOp()){
						castPoweredRailDriller(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 8 && getMana(p) >= 400){
				if (megaraildrillerEnabled){
					if (!megaraildrillerOp){
						castMegaRailDriller(p);
						}
					else if (megaraildrillerOp && p.isOp()){
						castMegaRailDriller(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 9 && getMana(p) >= 500){
				if (megapoweredraildrillerEnabled){
					if (!megapoweredraildrillerOp){
						castMegaPoweredRailDriller(p);
						}
					else if (megapoweredraildrillerOp && p.isOp()){
						castMegaPoweredRailDriller(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else if (miningSelection == 10 && getMana(p) >= 400){
				if (tunnelerEnabled){
					if (!tunnelerOp){
						castTunneler(p);
						}
					else if (tunnelerOp && p.isOp()){
						castTunneler(p);
						} else {
						p.sendMessage(ChatColor.GOLD+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.GOLD+"This spell is disabled.");
				}
			}
			else {
			p.sendMessage(ChatColor.BLUE+"Insufficient mana!");
			}
		} else {
			p.sendMessage(ChatColor.GOLD+"You must complete a mining quest before using mining magic. Type \"/spc quest\" for information about quests.");
		}
	}

	/**
	 * Same dispatch shape for utility spells, using offsets 5 and 14.
	 */
	public void castUtility(Player p) {
		int utilitySelection = main.data.getVal(main.data.getPlayerIndex(p
				.getName()) + 5);
		int utilityLevel = main.data.getVal(main.data.getPlayerIndex(p.getName())+14);
		if (utilityLevel != 0){
			if (utilitySelection == 0 && getMana(p) >= 30){
				if (minorswiftnessEnabled){
					if (!minorswiftnessOp){
						castMinorSwiftness(p);
						}
					else if (minorswiftnessOp && p.isOp()){
						castMinorSwiftness(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			} 
			else if (utilitySelection == 1 && getMana(p) >= 30) {
				if (vaultEnabled){
					if (!vaultOp){
						castVault(p);
						}
					else if (vaultOp && p.isOp()){
						castVault(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else if (utilitySelection == 2 && getMana(p) >= 100){
				if (deepbreathEnabled){
					if (!deepbreathOp){
						castDeepBreath(p);
						}
					else if (deepbreathOp && p.isOp()){
						castDeepBreath(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else if (utilitySelection == 3 && getMana(p) >= 150){
				if (mendingEnabled){
					if (!mendingOp){
						castMending(p);
						}
					else if (mendingOp && p.isOp()){
						castMending(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			} 
			else if (utilitySelection == 4 && getMana(p) >= 150){
				if (globalgaterecallEnabled){
					if (!globalgaterecallOp){
						castGlobalGateRecall(p);
						}
					else if (globalgaterecallOp && p.isOp()){
						castGlobalGateRecall(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else if (utilitySelection == 5 && getMana(p) >= 100){
				if (globalgatesetEnabled){
					if (!globalgatesetOp){
						castGlobalGateSet(p);
						}
					else if (globalgatesetOp && p.isOp()){
						castGlobalGateSet(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			} 
			else if (utilitySelection == 6){
				if (manamasochistEnabled){
					if (!manamasochistOp){
						castManaMasochist(p);
						}
					else if (manamasochistOp && p.isOp()){
						castManaMasochist(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			} 
			else if (utilitySelection == 7 && getMana(p) >= 200){
				if (barrierEnabled){
					if (!barrierOp){
						castBarrier(p);
						}
					else if (barrierOp && p.isOp()){
						castBarrier(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else if (utilitySelection == 8 && getMana(p) >= 200){
				if (shortwarpEnabled){
					if (!shortwarpOp){
						castShortWarp(p);
						}
					else if (shortwarpOp && p.isOp()){
						castShortWarp(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			} 
			else if (utilitySelection == 9 && getMana(p) >= 300){
				if (replenishEnabled){
					if (!replenishOp){
						castReplenish(p);
						}
					else if (replenishOp && p.isOp()){
						castReplenish(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else if (utilitySelection == 10 && getMana(p) >= 800){
				if (adventurerscacheEnabled){
					if (!adventurerscacheOp){
						castAdventurersCache(p);
						}
					else if (adventurerscacheOp && p.isOp()){
						castAdventurersCache(p);
						} else {
						p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is available to operators only.");
						}
				} else {
					p.sendMessage(ChatColor.LIGHT_PURPLE+"This spell is disabled.");
				}
			}
			else{
			p.sendMessage(ChatColor.BLUE+"Insufficient mana!");
			}
			
		} else {
			p.sendMessage(ChatColor.LIGHT_PURPLE+"You must complete a utility quest before using utility magic. Type \"/spc quest\" for information about quests.");
		}
	}

	/**
	 * Experience at offset 6 accumulates and is never reset; it is compared with the goal at
	 * offset 9. The level at offset 12 goes up by at most one per call, even if the added amount
	 * passes several goals. Example: a fresh player with 0 experience and goal 100 gains 100,
	 * reaches level 1, learns "Arrow", and gets the new goal calcGoal(2) = 170.
	 */
	public void gainCombatExperience(Player p, int exp) {
		int expIndex = main.data.getPlayerIndex(p.getName()) + 6;
		main.data.setVal(main.data.getVal(expIndex) + exp, expIndex);
		if (main.data.getVal(expIndex) >= main.data.getVal(expIndex + 3)) {

			p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 3, 1);

			main.data.setVal(main.data.getVal(expIndex + 6) + 1, expIndex + 6);
			p.sendMessage(ChatColor.RED + "Combat magic level up! Level: "
					+ main.data.getVal(expIndex + 6));
			// A spell is announced at level 1 and at every multiple of 5, because getSpells steps
			// up at exactly those levels. Level 5 gives index getSpells(5) - 1 = 1, "Fire Arrow".
			// From level 50 on, getSpells stays at 11, so later multiples of 5 repeat the last
			// name.
			if (main.data.getVal(expIndex + 6) % 5 == 0
					|| main.data.getVal(expIndex + 6) == 1) {
				p.sendMessage(ChatColor.RED
						+ "New combat spell learned: "
						+ combat_spelltype[getSpells(main.data
								.getVal(expIndex + 6)) - 1]);
			}

			// Set the goal for the next level
			main.data.setVal(calcGoal(main.data.getVal(expIndex + 6) + 1),
					expIndex + 3);
			// Runs after the level increment, because calcManaRegen reads the new level when it
			// sums the three schools.
			increaseMaxMana(p);
			calcManaRegen(p);
		}

	}

	public void gainMiningExperience(Player p, int exp) {
		// Mining experience is at offset 7, so goal and level land at 10 and 13 through the same
		// +3 and +6 steps.
		int expIndex = main.data.getPlayerIndex(p.getName()) + 7;
		main.data.setVal(main.data.getVal(expIndex) + exp, expIndex);
		if (main.data.getVal(expIndex) >= main.data.getVal(expIndex + 3)) {

			p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 3, 1);

			main.data.setVal(main.data.getVal(expIndex + 6) + 1, expIndex + 6);
			p.sendMessage(ChatColor.GOLD + "Mining magic level up! Level: "
					+ main.data.getVal(expIndex + 6));
			if (main.data.getVal(expIndex + 6) % 5 == 0
					|| main.data.getVal(expIndex + 6) == 1) {
				p.sendMessage(ChatColor.GOLD
						+ "New mining spell learned: "
						+ mining_spelltype[getSpells(main.data
								.getVal(expIndex + 6)) - 1]);
			}

			// Set the goal for the next level
			main.data.setVal(calcGoal(main.data.getVal(expIndex + 6) + 1),
					expIndex + 3);
			increaseMaxMana(p);
			calcManaRegen(p);
		}

	}

	public void gainUtilityExperience(Player p, int exp) {
		// Utility experience is at offset 8, so goal and level land at 11 and 14.
		int expIndex = main.data.getPlayerIndex(p.getName()) + 8;
		main.data.setVal(main.data.getVal(expIndex) + exp, expIndex);
		if (main.data.getVal(expIndex) >= main.data.getVal(expIndex + 3)) {

			p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 3, 1);

			main.data.setVal(main.data.getVal(expIndex + 6) + 1, expIndex + 6);
			p.sendMessage(ChatColor.LIGHT_PURPLE
					+ "Utility magic level up! Level: "
					+ main.data.getVal(expIndex + 6));
			if (main.data.getVal(expIndex + 6) % 5 == 0
					|| main.data.getVal(expIndex + 6) == 1) {
				p.sendMessage(ChatColor.LIGHT_PURPLE
						+ "New utility spell learned: "
						+ utility_spelltype[getSpells(main.data
								.getVal(expIndex + 6)) - 1]);
			}

			// Set the goal for the next level
			main.data.setVal(calcGoal(main.data.getVal(expIndex + 6) + 1),
					expIndex + 3);
			increaseMaxMana(p);
			calcManaRegen(p);
		}

	}

	// On join
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent e) {
		e.getPlayer().sendMessage(ChatColor.AQUA+"This server runs the Spellcasters plugin.");
		// Lookup is by player name, so a renamed account would receive a fresh set of sixteen
		// values.
		if (!main.data.contains(e.getPlayer().getName())) {// If not already in
															// data set
			main.data.add(e.getPlayer().getName()); // Name index 0
			main.data.add("100"); // Mana index 1
			main.data.add("100"); // Max mana 2
			main.data.add("0"); // Current combat selection index 3
			main.data.add("0"); // Current mining selection index 4
			main.data.add("0"); // Current utility selection index 5
			main.data.add("0"); // Combat experience index 6
			main.data.add("0"); // Mining experience 7
			main.data.add("0"); // Utility experience 8
			main.data.add("100"); // Combat goal 9
			main.data.add("100"); // Mining goal 10
			main.data.add("100"); // Utility goal 11
			main.data.add("0"); // Combat level 12
			main.data.add("0"); // Mining level 13
			main.data.add("0"); // Utility level 14
			main.data.add("10"); // Mana regen 15

			e.getPlayer().sendMessage(
					ChatColor.AQUA
							+ "Hello  "
							+ e.getPlayer().getName()
							+ ", since this is your first time joining the server type \"/spc help\" for information about the SpellCasters plugin");

		} else { // Player already exists
			e.getPlayer().sendMessage(
					ChatColor.AQUA + "Welcome back " + e.getPlayer().getName());
			// Makes a returning player run "spc levels" as if they had typed it.
			e.getPlayer().performCommand("spc levels");
		}
	}

	// Calculate goals
	public int calcGoal(int level) {
		// Equivalent to 10 * level^3 + 90. Level 1 gives 100, matching the starting goals set on
		// join. Level 2 gives 0.2 * 400 + 90 = 170, and level 3 gives 0.3 * 900 + 90 = 360. The
		// result is a cumulative experience total, because experience is never reset.
		return (int) (level * 0.1 * Math.pow((level * 10), 2) + 90);
	}

	// Calculate mana regen from total level
	public void calcManaRegen(Player p) {
		// Regen is set from the sum of the three school levels and overwrites any earlier value at
		// offset 15.
		int combatIndex = main.data.getPlayerIndex(p.getName()) + 12;
		int miningIndex = main.data.getPlayerIndex(p.getName()) + 13;
		int utilityIndex = main.data.getPlayerIndex(p.getName()) + 14;
		int manaRegenIndex = main.data.getPlayerIndex(p.getName()) + 15;

		int totalLevel = main.data.getVal(combatIndex)
				+ main.data.getVal(miningIndex) + main.data.getVal(utilityIndex);

		// Steps of 25 total levels. Example: combat 12, mining 10, utility 8 gives 30, which falls
		// under 50, so regen becomes 15. Totals of 75 and above give 25.
		if (totalLevel < 25) {
			main.data.setVal(10, manaRegenIndex);
		} else if (totalLevel < 50) {
			main.data.setVal(15, manaRegenIndex);
		} else if (totalLevel < 75) {
			main.data.setVal(20, manaRegenIndex);
		} else {
			main.data.setVal(25, manaRegenIndex);
		}
	}

	// Mana functions
	public int getManaRegen(Player p) {	
		int pIndex = main.data.getPlayerIndex(p.getName()) + 15;
		return main.data.getVal(pIndex);
	}

	public int getMana(Player p) {
		int pIndex = main.data.getPlayerIndex(p.getName()) + 1;
		return main.data.getVal(pIndex);
	}

	/**
	 * Replaces the mana value outright with no bound check, then reports mana and maximum to the
	 * player.
	 */
	public void setMana(Player p, int newMana) {
		int pIndex = main.data.getPlayerIndex(p.getName()) + 1;
		main.data.setVal(newMana, pIndex);
		p.sendMessage(ChatColor.BLUE + "Mana: " + getMana(p) + "/"
				+ getMaxMana(p));
	}

	/**
	 * Subtracts m with no floor; castManaMasochist passes a negative amount to add mana. Every
	 * call reports the new total to the player.
	 */
	public void useMana(Player p, int m) {
		int mIndex = main.data.getPlayerIndex(p.getName()) + 1;
		main.data.setVal(main.data.getVal(mIndex) - m, mIndex);
		p.sendMessage(ChatColor.BLUE + "Mana: " + getMana(p) + "/"
				+ getMaxMana(p));
	}

	// Maximum mana
	public int getMaxMana(Player p) {
		int pIndex = main.data.getPlayerIndex(p.getName()) + 2;
		return main.data.getVal(pIndex);
	}

	/**
	 * Each level-up in any school adds exactly 10 to maximum mana.
	 */
	public void increaseMaxMana(Player p) {
		int maxManaInd = main.data.getPlayerIndex(p.getName()) + 2;
		main.data.setVal(main.data.getVal(maxManaInd) + 10, maxManaInd);
		p.sendMessage(ChatColor.BLUE + "Maximum mana increased by 10 to "
				+ getMaxMana(p));
	}

	// Return number of spells available at a level
	public int getSpells(int level) {
		// Level 0 gives no spells; after that one spell is unlocked per 5 levels, capped at 11.
		// Example: level 7 gives 2 and level 50 or higher gives 11. The caps match the 11 names in
		// each spell array.
		if (level == 0) {
			return 0;
		}
		if (level < 5) {
			return 1;
		}
		if (level < 10) {
			return 2;
		}
		if (level < 15) {
			return 3;
		}
		if (level < 20) {
			return 4;
		}
		if (level < 25) {
			return 5;
		}
		if (level < 30) {
			return 6;
		}
		if (level < 35) {
			return 7;
		}
		if (level < 40) {
			return 8;
		}
		if (level < 45) {
			return 9;
		}
		if (level < 50) {
			return 10;
		}
		return 11;
	}

	
	//Combat spell list
	private void castArrow(Player p) {
		// Experience is granted before mana is deducted, so level-up messages appear before the
		// mana report.
		p.launchProjectile(Arrow.class);
		gainCombatExperience(p, 10);
		useMana(p, 10);
	}
	
	private void castFireArrow(Player p) {
		Arrow arrow = p.launchProjectile(Arrow.class);
		// The metadata key is what fireArrow checks when the arrow damages something.
		arrow.setMetadata("onFire", new FixedMetadataValue(main, "true"));
		gainCombatExperience(p, 20);
		useMana(p, 15);
	}
	
	private void castFireball(Player p) {
		Fireball f = p.launchProjectile(Fireball.class);
		// Multiplies the launch velocity by five.
		f.setVelocity(f.getVelocity().multiply(5));
		gainCombatExperience(p, 35);
		useMana(p, 30);
	}
	
	private void castFlareline(Player p) {
		// Walks along the horizontal path of the look direction. The first add skips one step, and
		// each of the six loop steps snaps Y to getHighestBlockYAt, so the fire follows the
		// terrain surface rather than the sight line.
		Location l = p.getEyeLocation();
		Vector v = l.getDirection();
		p.getWorld().playSound(l, Sound.BLAZE_HIT, 1, 1);
		p.getWorld().playSound(l, Sound.ENDERMAN_DEATH, 1, 1);
		l.add(v);
		for (int i = 0; i < 6; i++) {
			l.add(v);
			l.setY(p.getWorld().getHighestBlockYAt(l));
			l.getBlock().setType(Material.FIRE);
		}
		gainCombatExperience(p, 50);
		useMana(p, 30);
	}
	
	private void castSpark(Player p) {
		// With a null transparent set, only air is passed through on the way to a target up to 15
		// blocks away. The air check ends the spell without cost when the targeted block is air.
		Location l = p.getTargetBlock(null, 15).getLocation();
		if (!l.getBlock().getType().equals(Material.AIR)) {
			// Looks the world up by the caster's own world name, which resolves to the caster's
			// world.
			Bukkit.getWorld(p.getWorld().getName()).strikeLightning(l);

			gainCombatExperience(p, 40);
			useMana(p, 40);
		}
	}

	private void castSparkfield(Player p) {
		Location l = p.getTargetBlock(null, 15).getLocation();
		if (!l.getBlock().getType().equals(Material.AIR)) {
			Bukkit.getWorld(p.getWorld().getName()).strikeLightning(l);
			Random rng = new Random();
			// Six strikes in all, counting the one above. l is changed in place, so each offset of
			// -2 to 2 per axis adds to the previous one and the bolts wander; after five steps the
			// drift can reach 10 blocks on each axis. Y never changes.
			for (int i = 0; i < 5; i++) { // 5 bolts
				Double xOffset = (double) rng.nextInt(3);
				Double zOffset = (double) rng.nextInt(3);
				boolean xNeg = rng.nextBoolean();
				boolean zNeg = rng.nextBoolean();
				if (xNeg)
					xOffset = xOffset * -1;
				if (zNeg)
					zOffset = zOffset * -1;
				l.setX(l.getX() + xOffset);
				l.setZ(l.getZ() + zOffset);
				Bukkit.getWorld(p.getWorld().getName()).strikeLightning(l);
			}
			gainCombatExperience(p, 50);
			useMana(p, 70);
		}
	}

	private void castSkyGrab(Player p) {
		// Target up to 10 blocks away; the point used is one block above it. Every living entity
		// other than the caster within 3 blocks of that point is teleported 15 blocks straight up
		// from it.
		Location l = p.getTargetBlock(null, 10).getLocation();
		if (!l.getBlock().getType().equals(Material.AIR)) {
			l.add(0, 1, 0);
			p.getWorld().playSound(l, Sound.ENDERMAN_TELEPORT, 1, 1);
			for (int i = 0; i < 10; i++) {
				p.getWorld().playEffect(l, Effect.ENDER_SIGNAL, 1);
			}
			// Scans every living entity in the world, so cost grows with world population.
			for (LivingEntity entity : p.getWorld().getLivingEntities()) {
				if (entity.getLocation().distance(l) < 3
						&& !(entity.getEntityId() == p.getEntityId())) {
					Location teleTo = l.clone();
					teleTo.add(0, 15, 0);
					entity.teleport(teleTo);
				}
			}
			gainCombatExperience(p, 150); // Exp
			useMana(p, 100); // Mana
		}
	}

	private void castSummonFamiliar(Player p) {
		Random rng = new Random();
		// r falls in 0 to 99: below 90 a wolf (90 percent), 90 to 96 an ocelot (7 percent), 97 to
		// 99 an iron golem (3 percent). Wolves and ocelots are tamed to the caster; the golem is
		// not. All spawn at the block targeted within 5.
		int r = rng.nextInt(100);
		Location l = p.getTargetBlock(null, 5).getLocation();
		if (r < 90) {
			Tameable t = (Tameable) p.getWorld().spawnEntity(l,
					EntityType.WOLF);
			t.setOwner(p);
			t.setTamed(true);
		} else if (r < 97) {
			Tameable t = (Tameable) p.getWorld().spawnEntity(l,
					EntityType.OCELOT);
			t.setOwner(p);
			t.setTamed(true);
		} else if (r <= 99) {
			p.getWorld().spawnEntity(l, EntityType.IRON_GOLEM);
		}

		gainCombatExperience(p, 1200); // Exp
		useMana(p, 800); // Mana
	}

	private void castEverlastingFirebomb(Player p) {
		for (LivingEntity entity : p.getWorld().getLivingEntities()) {
			// Hits living entities within 10 blocks, skipping the caster and every wolf or ocelot,
			// tamed or not. 600 ticks is 30 seconds of fire.
			if (entity.getLocation().distance(p.getLocation()) <= 10
					&& !(entity.getEntityId() == p.getEntityId())
					&& !(entity instanceof Wolf || entity instanceof Ocelot)) {
				entity.setFireTicks(600);
			}
		}

		gainCombatExperience(p, 450); // Exp
		useMana(p, 300); // Mana
	}

	private void castFireNova(Player p) {
		Location pLoc = p.getLocation();
		for (LivingEntity entity : p.getWorld().getLivingEntities()) {
			Vector v = new Vector();
			if (entity.getLocation().distance(p.getLocation()) <= 10
					&& !(entity.getEntityId() == p.getEntityId())
					&& !(entity instanceof Wolf || entity instanceof Ocelot)) {
				entity.setFireTicks(120);
				Location l = entity.getLocation();
				// Knockback uses only the sign of each horizontal offset plus an upward 1.
				// Example: an entity 3.5 east and 2 north of the caster gets velocity (1, 1, -1).
				// An entity at exactly the same X gets 0 on that axis.
				v.setX(l.getX() - pLoc.getX());
				v.setZ(l.getZ() - pLoc.getZ());
				v.setX(Math.signum(v.getX()));
				v.setZ(Math.signum(v.getZ()));
				v.setY(1);
				entity.setVelocity(v.multiply(1));
			}
		}
		gainCombatExperience(p, 650); // Exp
		useMana(p, 400); // Mana
	}

	private void castAbyssalDemise(Player p) {
		Location pLoc = p.getLocation();
		// Purely visual: 30 random points within 9 blocks on X and Z, each playing SMOKE ten times
		// with data 0 to 9. l is a fresh location on each pass, so the points do not accumulate.
		for (int i = 0; i < 30; i++) {
			Location l = p.getLocation();
			Random rng = new Random();

			Double xOffset = (double) rng.nextInt(10);
			Double zOffset = (double) rng.nextInt(10);
			boolean xNeg = rng.nextBoolean();
			boolean zNeg = rng.nextBoolean();
			if (xNeg)
				xOffset = xOffset * -1;
			if (zNeg)
				zOffset = zOffset * -1;
			l.setX(l.getX() + xOffset);
			l.setZ(l.getZ() + zOffset);
			for (int j = 0; j < 10; j++) {
				p.getWorld().playEffect(l, Effect.SMOKE, j);
			}
		}
		// Same targeting as the fire spells: within 10 blocks, not the caster, not any wolf or
		// ocelot; each takes 10 damage.
		for (LivingEntity entity : p.getWorld().getLivingEntities()) {
			if (entity.getLocation().distance(p.getLocation()) <= 10
					&& !(entity.getEntityId() == p.getEntityId())
					&& !(entity instanceof Wolf || entity instanceof Ocelot)) {
				entity.damage(10);
			}
		}
		p.getWorld().playSound(pLoc, Sound.WITHER_HURT, 1, 1);
		gainCombatExperience(p, 500); // Exp
		useMana(p, 300); // Mana
	}
	
	
	//Utility spell list
	// Minor swiftness
	public void castMinorSwiftness(Player p) {
		// 100 ticks (5 seconds) of Speed at amplifier 1, which is level II.
		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1));
		gainUtilityExperience(p, 30);
		useMana(p, 30);
	}

	public void castVault(Player p) {
		// Jump boost on the same terms as Minor Swiftness.
		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 100, 1));
		gainUtilityExperience(p, 30);
		useMana(p, 30);
	}

	// Breathe under water
	public void castDeepBreath(Player p) {
		// Water breathing for 600 ticks, 30 seconds.
		p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING,
				600, 1));
		gainUtilityExperience(p, 120);
		useMana(p, 100);
	}

	// Mending
	public void castMending(Player p) {
		// Instant healing applied once; a duration of 1 is enough for an instant effect.
		p.addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 1, 0));
		gainUtilityExperience(p, 180);
		useMana(p, 150);
	}

	// Globalgate call (teleport to point)
	public void castGlobalGateRecall(Player p) {
		// Costs mana and grants experience only when a gate point exists; otherwise only a message
		// is sent.
		if (gtSet) {
			p.teleport(globalTeleportPoint);
			gainUtilityExperience(p, 170);
			useMana(p, 150);
		} else
			p.sendMessage(ChatColor.LIGHT_PURPLE + "Globalgate isn't set.");
	}

	// Globalgate set
	public void castGlobalGateSet(Player p) {
		// Overwrites the single shared point, so the most recent caster decides where every
		// player's recall goes.
		globalTeleportPoint = p.getLocation();
		gtSet = true;
		gainUtilityExperience(p, 120);
		useMana(p, 100);
	}

	// Mana masochist (convert hunger to mana)
	public void castManaMasochist(Player p) {
		// Food must be above 4. Example: food 20, mana 50, maximum 500 adds 300 mana and sets food
		// to 16. With mana 300 the sum reaches the maximum, so mana is set to 500 instead. At full
		// mana only a message is sent and no food is taken.
		if (p.getFoodLevel() > 4 && (getMana(p) + 300) < getMaxMana(p)) {
			p.setFoodLevel(p.getFoodLevel() - 4);
			useMana(p, -300);
			gainUtilityExperience(p, 50);
		} else if (p.getFoodLevel() > 4
				&& (getMana(p) + 300) >= getMaxMana(p) && getMana(p) < getMaxMana(p)) {
			p.setFoodLevel(p.getFoodLevel() - 4);
			setMana(p, getMaxMana(p));
			gainUtilityExperience(p, 50);
		} else if (p.getFoodLevel() > 4 && getMana(p) == getMaxMana(p)) {
			p.sendMessage(ChatColor.LIGHT_PURPLE
					+ "You are already at maximum mana.");
		} else {
			p.sendMessage(ChatColor.LIGHT_PURPLE
					+ "You are too hungry for Mana Masochist.");
		}
	}

	// Barrier spell - surround player on all sides with glass
	public void castBarrier(Player p) {
		int count = 0;
		// Deadline rounds down to a multiple of 20 ticks, then adds 60. Example: full time 1234
		// becomes 1220, then 1280. Because the same rounding is applied to every cast, deadlines
		// queued later are never earlier in the same world, so the FIFO order matches expiry
		// order.
		long t = p.getWorld().getFullTime();
		t -= t % 20; // Now holds last whole second.
		t += 60; // Now holds time at 3 seconds later.
		timeQueue.add(t);
		playerQueue.add(p);
		Vector v = new Vector(0, 0, 0);
		// Sample points are (cos h, sin v, sin h) times the radius. X and Z trace a circle of
		// radius 3 and Y ranges from -3 to 3, so the glass forms a ring wall around the caster.
		for (double hDegree = 0; hDegree <= 360; hDegree += sphereStep) {
			for (double vDegree = 0; vDegree <= 360; vDegree += sphereStep) {

				// 0.0174532925 converts degrees to radians for Math.cos and Math.sin.
				v.setX(Math.cos(hDegree * 0.0174532925));
				v.setY(Math.sin(vDegree * 0.0174532925));
				v.setZ(Math.sin(hDegree * 0.0174532925));
				v.multiply(sphereRadius);

				Location l = p.getLocation().add(v);
				// Only air is replaced, so existing blocks are left intact. Once a cell turns to
				// glass, later samples that fall in the same cell see glass and skip it, so each
				// block is counted and queued once.
				if (l.getBlock().getType() == Material.AIR) {
					l.getBlock().setType(Material.GLASS);
					count++;
					locationOfBlocks.add(l);					
				}
			}
		}
		// Added after the loops, once this cast's full block count is known. run() relies on the
		// count matching the number of locations added for this cast.
		blockCountQueue.add(count);
		gainUtilityExperience(p, 120);
		useMana(p, 100);
	}
	
	// Barrier removal - scheduled by Main every 20 ticks, turns each barrier whose time has come back to air
	public void run() {
		// Uses the time in the head entry's player's world and stops at the first barrier not yet
		// due. Each expired entry polls one item from each of the three per-cast queues, keeping
		// them aligned.
		while (!timeQueue.isEmpty() && playerQueue.peek().getWorld().getFullTime() >= timeQueue.peek()) {
			timeQueue.poll();
			playerQueue.poll();
			// Polls exactly this cast's blocks from the shared location queue and sets each back
			// to air, whatever occupies it by then.
			for (int i = blockCountQueue.poll(); i > 0; i--) {
				locationOfBlocks.poll().getBlock().setType(Material.AIR);
			}
		}
	}
	
	//Shortwarp spell
	public void castShortWarp(Player p){
		// Target up to 10 blocks away, passing only through air.
		Location l = p.getTargetBlock(null, 10).getLocation();
		Location pl = p.getLocation();
		
		// Turns l into the offset from the player to the target; adding it back at 1462 puts pl on
		// the target block while keeping the player's yaw and pitch.
		l.setX(l.getX() - pl.getX());
		l.setY(l.getY() - pl.getY());
		l.setZ(l.getZ() - pl.getZ());
		
		pl.add(l);
		// Raises the destination one block so the player stands on top of the targeted block.
		pl.add(0,1,0);
		p.teleport(pl);
		// Clears any accumulated fall distance so the teleport itself causes no fall damage.
		p.setFallDistance(0);
		
		// Mana is deducted before experience here, so the mana report comes before any level-up
		// messages.
		useMana(p, 200);
		gainUtilityExperience(p, 300);
	}
	
	//Replenish spell
	public void castReplenish(Player p){
		// Heals to 20 only when the player is below that; a player at 20 pays nothing.
		if (p.getHealth()!=20){
			p.setHealth(20);
			gainUtilityExperience(p, 425);
			useMana(p, 300);
			} else {
			p.sendMessage(ChatColor.LIGHT_PURPLE+"You are already at maximum health.");
			}
	}
	
	//Adventurer's cache - places ender chest on block of sight
	public void castAdventurersCache(Player p){
		// Whatever block is targeted within 2 blocks, including air, is replaced by an ender
		// chest.
		Location l = p.getTargetBlock(null, 2).getLocation();
		l.getBlock().setType(Material.ENDER_CHEST);
		gainUtilityExperience(p, 1200);
		useMana(p, 800);
	}
	
	//Mining spell list
	public void castSingleBreak(Player p){
		// Bedrock is left alone, but experience and mana are charged whether or not a block broke.
		Location l = p.getTargetBlock(null, 5).getLocation();
		if (!(l.getBlock().getType()==Material.BEDROCK)){
			l.getBlock().breakNaturally();
			}
		gainMiningExperience(p, 30);
		useMana(p, 20);
	}

	public void castAlteration(Player p){
		Random rnd = new Random();
		int randomBlock = rnd.nextInt(100);
		
		// Works only on stone or gravel. r from 0 to 97 gives coal ore (98 percent), 98 gives
		// emerald ore, and 99 gives diamond ore (1 percent each). The target is traced again on
		// each call in the same tick.
		if (p.getTargetBlock(null, 5).getType()==Material.STONE || p.getTargetBlock(null, 5).getType()==Material.GRAVEL){
			if (randomBlock<=97){
				p.getTargetBlock(null, 5).setType(Material.COAL_ORE);
			} 
			else if (randomBlock <= 98){
				p.getTargetBlock(null, 5).setType(Material.EMERALD_ORE);
			}
			else{
				p.getTargetBlock(null, 5).setType(Material.DIAMOND_ORE);
			}			
			useMana(p, 80);
			gainMiningExperience(p, 110);
		}
	}

	public void castBonusBreak(Player p){
		Random rnd = new Random();
		int randomBonus = rnd.nextInt(100);
		// The type is read once for the whitelist; anything not listed, including air, costs
		// nothing.
		Material blockType = p.getTargetBlock(null, 5).getType();
		
		if (!(blockType == Material.AIR)){
			if (blockType == Material.GRASS || blockType == Material.GRAVEL || blockType == Material.DIAMOND_ORE || blockType == Material.STONE 
					|| blockType == Material.COAL_ORE || blockType == Material.SAND || blockType == Material.DIRT || blockType == Material.EMERALD_ORE
					|| blockType == Material.GOLD_ORE || blockType == Material.IRON_ORE || blockType == Material.LAPIS_ORE 
					|| blockType == Material.REDSTONE_ORE || blockType == Material.NETHERRACK || blockType == Material.OBSIDIAN 
					|| blockType == Material.WOOD || blockType == Material.SOUL_SAND || blockType == Material.GLOWSTONE){

			
			// randomBonus 0 to 30 breaks normally (31 percent), 31 to 90 drops one extra block (60
			// percent), and 91 to 99 drops two extra (9 percent).
			if (randomBonus <= 30){
				p.getTargetBlock(null, 5).breakNaturally();
				//No bonus
				}
			else if (randomBonus <= 90){
				//1 bonus
				p.getWorld().dropItem(p.getTargetBlock(null,5).getLocation(), new ItemStack(p.getTargetBlock(null,5).getType(), 1));
				// Breaking comes after the drop because the drop's item type is read from the
				// block, which is air once it has been broken.
				p.getTargetBlock(null, 5).breakNaturally();
				}
			else{
				//2 bonus
				p.getWorld().dropItem(p.getTargetBlock(null,5).getLocation(), new ItemStack(p.getTargetBlock(null,5).getType(), 2));
				p.getTargetBlock(null, 5).breakNaturally();
				}
			
			useMana(p, 80);
			gainMiningExperience(p, 110);
			}
		}
	}
	
	public void castTwoByOne(Player p){
		// Breaks the target and the block directly below it, unless either is bedrock.
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			Location l = tarBlockLoc.clone();
			l.add(0,-1,0);
			if (!(l.getBlock().getType()==Material.BEDROCK || tarBlockLoc.getBlock().getType()==Material.BEDROCK)){
				l.getBlock().breakNaturally();
				tarBlockLoc.getBlock().breakNaturally();
			}
			
			// Charged whenever the target is not air, even if bedrock stopped both blocks from
			// breaking.
			useMana(p,60);
			gainMiningExperience(p, 80);
		}
	}
	
	public void castThreeByOne(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			Location below = tarBlockLoc.clone();
			below.add(0,-1,0);
			Location above = tarBlockLoc.clone();
			above.add(0,1,0);
			
			// Any bedrock among the three blocks cancels the whole column, and then no charge is
			// made.
			if (!(below.getBlock().getType()==Material.BEDROCK || tarBlockLoc.getBlock().getType()==Material.BEDROCK || above.getBlock().getType()==Material.BEDROCK)){
				below.getBlock().breakNaturally();
				above.getBlock().breakNaturally();
				tarBlockLoc.getBlock().breakNaturally();
				
				useMana(p,80);
				gainMiningExperience(p, 100);
			}
		}	
	}
	
	public void castMinePlane(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			// Result is not used.
			p.getTargetBlock(null, 5).getLocation().getDirection();
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			int dirSelection;
			Vector v = p.getEyeLocation().getDirection();
			double x = Math.abs(v.getX());
			double y = Math.abs(v.getY());
			double z = Math.abs(v.getZ());
			// Finds the axis the player looks along most, from the absolute direction components.
			// Ties between axes fall to case 3, Z.
			if (x>y && x>z){
				dirSelection = 1;
				}
			else if(y>x && y>z){
				dirSelection = 2;
				}
			else{
				dirSelection=3;
				}

			switch(dirSelection){
			//Facing along X: mine the Y-Z plane
			case 1: for (int i = -1; i < 2;i++){
				// Clears the 3 by 3 square perpendicular to the chosen axis, centred on the
				// target, skipping bedrock cells individually.
				for (int j = -1; j < 2;j++){
					Location l = tarBlockLoc.clone();
					l.add(0,i,j);
					if (!(l.getBlock().getType()==Material.BEDROCK)){
						l.getBlock().breakNaturally();
					}
				}
			}
			break;
			//Facing along Y: mine the X-Z plane
			case 2: for (int i = -1; i < 2;i++){
				for (int j = -1; j < 2;j++){
					Location l = tarBlockLoc.clone();
					l.add(i,0,j);
					if (!(l.getBlock().getType()==Material.BEDROCK)){
						l.getBlock().breakNaturally();
					}
				}
			}
			break;
			//Facing along Z: mine the X-Y plane
			case 3: for (int i = -1; i < 2;i++){
				for (int j = -1; j < 2;j++){
					Location l = tarBlockLoc.clone();
					l.add(i,j,0);
					if (!(l.getBlock().getType()==Material.BEDROCK)){
						l.getBlock().breakNaturally();
					}
				}
			}
			break;
			}	
			useMana(p, 100);
			gainMiningExperience(p, 150);
		}
	}
	
	public void castRailDriller(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			Location below = tarBlockLoc.clone();
			below.add(0,-1,0);
			Location above = tarBlockLoc.clone();
			above.add(0,1,0);
			
			if (!(below.getBlock().getType()==Material.BEDROCK || tarBlockLoc.getBlock().getType()==Material.BEDROCK || above.getBlock().getType()==Material.BEDROCK)){
				below.getBlock().breakNaturally();
				above.getBlock().breakNaturally();
				// The rail goes into the cell below the target after that cell was broken.
				// Breaking the target afterwards leaves the rail in place.
				below.getBlock().setType(Material.RAILS);
				tarBlockLoc.getBlock().breakNaturally();
				
				useMana(p,150);
				gainMiningExperience(p, 210);
			}
		}
	}
	
	public void castPoweredRailDriller(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			Location below = tarBlockLoc.clone();
			below.add(0,-1,0);
			Location above = tarBlockLoc.clone();
			above.add(0,1,0);
			Location redStone = tarBlockLoc.clone();
			// The torch cell is three below the target; the cell between it and the rail is not
			// touched.
			redStone.add(0,-3,0);
			
			// Bedrock in any of the four cells cancels the spell and its charge.
			if (!(below.getBlock().getType()==Material.BEDROCK || redStone.getBlock().getType()==Material.BEDROCK || tarBlockLoc.getBlock().getType()==Material.BEDROCK || above.getBlock().getType()==Material.BEDROCK)){
				below.getBlock().breakNaturally();
				below.getBlock().setType(Material.POWERED_RAIL);
				above.getBlock().breakNaturally();
				redStone.getBlock().setType(Material.REDSTONE_TORCH_ON);
				tarBlockLoc.getBlock().breakNaturally();
				
				useMana(p, 250);
				gainMiningExperience(p, 390);
			}
		}
	}

	public void castMegaRailDriller(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			p.getTargetBlock(null, 5).getLocation().getDirection();
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			int dirSelection;
			Vector v = p.getEyeLocation().getDirection();
			double x = Math.abs(v.getX());
			double y = Math.abs(v.getY());
			double z = Math.abs(v.getZ());
			// Only X and Z are compared, so looking steeply up or down still clears a vertical
			// plane. Ties between X and Z fall to case 2.
			if (x>z){
				dirSelection = 1;
				}
			else{
				dirSelection=2;
				}

			switch(dirSelection){
			//Facing along X: mine the Y-Z plane
			case 1: for (int i = -1; i < 2;i++){
						for (int j = -1; j < 2;j++){
							Location l = tarBlockLoc.clone();
							l.add(0,i,j);
							if (!(l.getBlock().getType()==Material.BEDROCK)){
								l.getBlock().breakNaturally();
								}
							}
						}
					// Rails go on the two lower corners of the cleared square. Example: facing X,
					// they sit at (0, -1, -1) and (0, -1, +1) from the target. Rails are placed
					// even where a bedrock corner was kept.
					Location railLoc = tarBlockLoc.clone();
					railLoc.add(0,-1,-1);
					railLoc.getBlock().setType(Material.RAILS);
					railLoc.add(0,0,2);
					railLoc.getBlock().setType(Material.RAILS);
			break;
			//Facing along Z: mine the X-Y plane
			case 2: for (int i = -1; i < 2;i++){
				for (int j = -1; j < 2;j++){
					Location l = tarBlockLoc.clone();
					l.add(i,j,0);
					if (!(l.getBlock().getType()==Material.BEDROCK)){
						l.getBlock().breakNaturally();
					}
				}
			}
					// railLoc is declared in case 1 and assigned here. Java allows this because
					// the whole switch body is one scope, and the assignment comes before any use
					// in this case.
					railLoc = tarBlockLoc.clone();
					railLoc.add(-1,-1,0);
					railLoc.getBlock().setType(Material.RAILS);
					railLoc.add(2,0,0);
					railLoc.getBlock().setType(Material.RAILS);
			break;
			}	
			useMana(p, 400);
			gainMiningExperience(p, 650);
			}
		}
	
	public void castMegaPoweredRailDriller(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			p.getTargetBlock(null, 5).getLocation().getDirection();
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			int dirSelection;
			Vector v = p.getEyeLocation().getDirection();
			double x = Math.abs(v.getX());
			double y = Math.abs(v.getY());
			double z = Math.abs(v.getZ());
			if (x>z){
				dirSelection = 1;
				}
			else{
				dirSelection=2;
				}

			switch(dirSelection){
			//Facing along X: mine the Y-Z plane
			case 1: for (int i = -1; i < 2;i++){
						for (int j = -1; j < 2;j++){
							Location l = tarBlockLoc.clone();
							l.add(0,i,j);
							if (!(l.getBlock().getType()==Material.BEDROCK)){
								l.getBlock().breakNaturally();
								}
							}
						}
					Location railLoc = tarBlockLoc.clone();
					railLoc.add(0,-1,-1);
					railLoc.getBlock().setType(Material.POWERED_RAIL);
					railLoc.add(0,0,2);
					railLoc.getBlock().setType(Material.POWERED_RAIL);
					// Moves to (0, -3, +1), two below the second rail; the next move gives (0, -3,
					// -1), so each torch sits two below a rail. getRelative with SELF returns the
					// same block.
					railLoc.add(0,-2,0);
					railLoc.getBlock().getRelative(BlockFace.SELF).setType(Material.REDSTONE_TORCH_ON);
					railLoc.add(0,0,-2);
					railLoc.getBlock().getRelative(BlockFace.SELF).setType(Material.REDSTONE_TORCH_ON);
					
			break;
			//Facing along Z: mine the X-Y plane
			case 2: for (int i = -1; i < 2;i++){
				for (int j = -1; j < 2;j++){
					Location l = tarBlockLoc.clone();
					l.add(i,j,0);
					if (!(l.getBlock().getType()==Material.BEDROCK)){
						l.getBlock().breakNaturally();
					}
				}
			}
					railLoc = tarBlockLoc.clone();
					railLoc.add(-1,-1,0);
					railLoc.getBlock().setType(Material.POWERED_RAIL);
					railLoc.add(2,0,0);
					railLoc.getBlock().setType(Material.POWERED_RAIL);
					// Same layout along X: torches at (+1, -3, 0) and then (-1, -3, 0), each two
					// below a rail.
					railLoc.add(0,-2,0);
					railLoc.getBlock().setType(Material.REDSTONE_TORCH_ON);
					railLoc.add(-2,0,0);
					railLoc.getBlock().setType(Material.REDSTONE_TORCH_ON);
			break;
			}	
			useMana(p, 500);
			gainMiningExperience(p, 800);
			}
		}
	
	/**
	 * Digs six 3 by 3 layers along the dominant look axis, 54 cells in all, skipping bedrock.
	 */
	public void castTunneler(Player p){
		if (!(p.getTargetBlock(null, 5).getType() == Material.AIR)){
			p.getTargetBlock(null, 5).getLocation().getDirection();
			Location tarBlockLoc = p.getTargetBlock(null, 5).getLocation();
			// Same object as tarBlockLoc, so moving it advances each layer
			Location tunnelLoc = tarBlockLoc;
			int dirSelection;
			//int posNegDir is 1 or -1 depending on direction looked.
			int posNegDir;
			Vector v = p.getEyeLocation().getDirection();
			double x = Math.abs(v.getX());
			double y = Math.abs(v.getY());
			double z = Math.abs(v.getZ());
			// Axis choice matches castMinePlane, with ties going to Z. posNegDir is +1 when the
			// chosen component is zero or positive.
			if (x>y && x>z){
				dirSelection = 1;
				if (v.getX() >= 0)
					posNegDir = 1;
				else
					posNegDir = -1;
				}
			else if(y>x && y>z){
				dirSelection = 2;
				if (v.getY() >= 0)
					posNegDir = 1;
				else
					posNegDir = -1;
				}
			else{
				dirSelection=3;
				if (v.getZ() >= 0)
					posNegDir = 1;
				else
					posNegDir = -1;
				}

			Location l;
			switch(dirSelection){
			//Facing along X: dig Y-Z layers
			case 1: for (int d = 0; d<6;d++){			//for each d layers
						for (int i = -1; i < 2;i++){	//y -1, 0, 1, (top, middle, bot)
							for (int j = -1; j < 2;j++){ //z -1, 0, 1, (left, right)
								// Cloning tarBlockLoc on every cell reads the layer position,
								// which moves because tunnelLoc is the same object.
								l = tarBlockLoc.clone();
								l.add(0,i,j);
								if (!(l.getBlock().getType()==Material.BEDROCK)){
									l.getBlock().breakNaturally();
									}
							}
						}
						// Steps the shared location one block along X. Example: looking mostly
						// toward +X, the layers are at x, x+1, through x+5.
						tunnelLoc.add(posNegDir,0,0);
					}
					
			break;
			//Facing along Y: dig X-Z layers
			case 2: for (int d = 0; d<6;d++){			//for each d layers
						for (int i = -1; i < 2;i++){	//x -1, 0, 1, (left, middle, right)
							for (int j = -1; j < 2;j++){ //z -1, 0, 1, (top, bot)
								l = tarBlockLoc.clone();
								l.add(i,0,j);
								if (!(l.getBlock().getType()==Material.BEDROCK)){
									l.getBlock().breakNaturally();
									}
							}
						}
						tunnelLoc.add(0,posNegDir,0);
					}
			break;
			//Facing along Z: dig X-Y layers
			case 3: for (int d = 0; d<6;d++){			//for each d layers
						for (int i = -1; i < 2;i++){	//x -1, 0, 1, (left, middle, right)
							for (int j = -1; j < 2;j++){ //y -1, 0, 1, (top, bot)
								l = tarBlockLoc.clone();
								l.add(i,j,0);
								if (!(l.getBlock().getType()==Material.BEDROCK)){
									l.getBlock().breakNaturally();
									}
							}
						}
						tunnelLoc.add(0,0,posNegDir);
					}
			break;
			}	
			useMana(p, 400);
			gainMiningExperience(p, 600);
		}
	}
	}
