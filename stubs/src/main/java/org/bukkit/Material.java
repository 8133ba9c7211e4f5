/* Stand-in for Bukkit's materials: the blocks and items the plugin names, with the game's ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), WOOD(5), BEDROCK(7), SAND(12), GRAVEL(13), GOLD_ORE(14),
	IRON_ORE(15), COAL_ORE(16), GLASS(20), LAPIS_ORE(21), POWERED_RAIL(27), OBSIDIAN(49), FIRE(51),
	DIAMOND_ORE(56), RAILS(66), REDSTONE_ORE(73), REDSTONE_TORCH_ON(76), NETHERRACK(87), SOUL_SAND(88),
	GLOWSTONE(89), ENCHANTMENT_TABLE(116), EMERALD_ORE(129), ENDER_CHEST(130), DIAMOND(264),
	GOLD_INGOT(266), COMPASS(345), BLAZE_ROD(369), GHAST_TEAR(370), EYE_OF_ENDER(381);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
