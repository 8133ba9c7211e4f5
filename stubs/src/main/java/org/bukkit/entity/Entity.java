/* Stand-in for Bukkit's entity: an id, a place in the world, a velocity and metadata. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity {
	private static int lastId;

	private final int id = ++lastId;
	private final String kind;
	Location location;
	Vector velocity = new Vector();
	private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();

	public Entity(String kind, Location location) {
		this.kind = kind;
		this.location = location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public int getEntityId() {
		return id;
	}

	public void teleport(Location to) {
		location = to.clone();
		Server.log(this + " teleported to " + to);
	}

	/**
	 * Only logs the call; Bukkit sets the entity burning for that many ticks, but nothing here
	 * keeps them.
	 */
	public void setFireTicks(int ticks) {
		Server.log(this + " set on fire for " + ticks + " ticks");
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector v) {
		velocity = v.clone();
		Server.log(this + " given velocity " + v);
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	@Override
	public String toString() {
		return kind + "#" + id;
	}
}
