package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's server access: the players that the stand-in console brought online. */
public final class Bukkit {

	static final Map<String, Player> players = new LinkedHashMap<>();

	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}
}
