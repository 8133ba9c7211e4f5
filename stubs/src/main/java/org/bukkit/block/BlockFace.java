/* Stand-in for Bukkit's block faces: the offset from a block to its neighbour on that face. */
package org.bukkit.block;

public enum BlockFace {
	SELF(0, 0, 0);

	final int x, y, z;

	BlockFace(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
