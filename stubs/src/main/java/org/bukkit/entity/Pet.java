/* Stand-in for the game's tameable animals: the wolf and the ocelot that World.spawnEntity gives. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Pet extends LivingEntity {
	private Player owner;

	Pet(String kind, Location location) {
		super(kind, location);
	}

	public void setOwner(Player owner) {
		this.owner = owner;
	}

	public void setTamed(boolean tamed) {
		Server.log(this + (tamed ? " tamed by " + owner : " untamed"));
	}

	public static class TameWolf extends Pet implements Wolf {
		public TameWolf(Location location) {
			super("WOLF", location);
		}
	}

	public static class TameOcelot extends Pet implements Ocelot {
		public TameOcelot(Location location) {
			super("OCELOT", location);
		}
	}
}
