/*
 * Stand-in for the Minecraft world: flat, with bedrock at y=0, stone from y=1 to y=63 and air above;
 * the blocks that have been looked at or set are kept, the rest follow from their height.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pet;
import org.bukkit.inventory.ItemStack;

public class World {
	static final int HEIGHT = 256;

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	final List<Entity> entities = new ArrayList<Entity>();
	long time;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The time of day: 0 to 23999, back to 0 every 24000 ticks. */
	public long getTime() {
		return time % 24000;
	}

	public long getFullTime() {
		return time;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z, y == 0 ? Material.BEDROCK : y > 0 && y < 64 ? Material.STONE : Material.AIR);
			blocks.put(key, block);
		}
		return block;
	}

	/** The height just above the top block that is not air. */
	public int getHighestBlockYAt(Location l) {
		int x = (int) Math.floor(l.getX()), z = (int) Math.floor(l.getZ());
		for (int y = HEIGHT - 1; y >= 0; y--) {
			if (getBlockAt(x, y, z).getType() != Material.AIR) {
				return y + 1;
			}
		}
		return 0;
	}

	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> living = new ArrayList<LivingEntity>();
		for (Entity e : entities) {
			if (e instanceof LivingEntity) {
				living.add((LivingEntity) e);
			}
		}
		return living;
	}

	/** Puts an entity into the world. */
	public <T extends Entity> T addEntity(T entity) {
		entities.add(entity);
		Server.log(entity + " spawned at " + entity.getLocation());
		return entity;
	}

	public LivingEntity spawnEntity(Location l, EntityType type) {
		switch (type) {
		case WOLF:
			return addEntity(new Pet.TameWolf(l));
		case OCELOT:
			return addEntity(new Pet.TameOcelot(l));
		default:
			return addEntity(new LivingEntity(type.name(), l));
		}
	}

	public void strikeLightning(Location l) {
		Server.log("Lightning strikes " + l);
	}

	public void dropItem(Location l, ItemStack item) {
		Server.log("Dropped " + item + " at " + l);
	}

	public void playSound(Location l, Sound sound, float volume, float pitch) {
		Server.log("Sound " + sound + " at " + l);
	}

	public void playEffect(Location l, Effect effect, int data) {
	}
}
