package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: a command sender that flies, once flight is allowed. */
public class Player extends CommandSender {

	private boolean flying, allowFlight;

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	public boolean isFlying() {
		return flying;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public void setFlying(boolean flying) {
		if (flying && !allowFlight) {
			throw new IllegalArgumentException("Flight is not allowed");
		}
		this.flying = flying;
	}

	public String getDisplayName() {
		return getName();
	}
}
