/* Stand-in for Bukkit's block: one place in the world and what stands there. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public void setType(Material type) {
		this.type = type;
		Server.log("Block " + this + " set to " + type);
	}

	/** Turns the block to air and drops its item; air breaks to nothing. */
	public boolean breakNaturally() {
		if (type == Material.AIR) {
			return false;
		}
		Server.log("Block " + this + " broken: " + type + ", drops 1 " + type);
		type = Material.AIR;
		return true;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
