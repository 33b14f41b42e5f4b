/*
 * Runs a plug-in from text lines: enable clears the online players and builds the main class that
 * plugin.yml names, and dispatch either adds a player with the listed permissions or runs a
 * declared command.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a server's console: enables the plug-in of plugin.yml, then runs each input line:
 * "join NAME [PERMISSION...]" or "NAME /COMMAND [ARGS...]", NAME a player or "console".
 */
public class Console {

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = enable(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				dispatch(plugin, line);
			}
		}
	}

	public static JavaPlugin enable(File plugins) throws Exception {
		Bukkit.players.clear();
		PluginDescriptionFile description = new PluginDescriptionFile(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(plugins, description.getName()));
		plugin.onEnable();
		return plugin;
	}

	public static void dispatch(JavaPlugin plugin, String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			Bukkit.players.put(words[1].toLowerCase(), new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
			return;
		}
		CommandSender sender = words[0].equals("console") ? new CommandSender("CONSOLE", null) : Bukkit.getPlayer(words[0]);
		Command command = words.length > 1 && words[1].startsWith("/") ? plugin.getCommand(words[1].substring(1)) : null;
		if (sender == null || command == null) {
			System.out.println("Unknown: " + line);
		} else {
			command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
	}
}
