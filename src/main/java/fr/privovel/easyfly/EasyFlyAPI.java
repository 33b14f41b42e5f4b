/*
 * Gives other plugins read access to the flying online players, the plugin version, a player's
 * flying state, and the loaded config file and settings. The version, file and settings accessors
 * read through EasyFly.instance, so they need the plugin enabled.
 */
package fr.privovel.easyfly;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class EasyFlyAPI {

	public Collection<Player> getPlayerAsFlight() {
		Collection<Player> players = new ArrayList<>();
		Bukkit.getOnlinePlayers().stream().filter(online -> online.isFlying()).forEach(player -> players.add(player));
		return players;
	}

	public String getVersionOfPlugin() {
		return EasyFly.instance.getDescription().getVersion();
	}

	public boolean hasFly(Player p) {
		if (p.isFlying()) {
			return true;
		}
		return false;
	}

	public static File getFileConfig() {
		return EasyFly.instance.config;
	}

	public static YamlConfiguration getConfig() {
		return EasyFly.instance.settings;
	}
}
