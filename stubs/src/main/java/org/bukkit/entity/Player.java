package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: a command sender that flies or not. */
public class Player extends CommandSender {

	private boolean flying;

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public String getDisplayName() {
		return getName();
	}
}
