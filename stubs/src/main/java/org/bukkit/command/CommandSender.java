package org.bukkit.command;

import java.util.Set;

/** Stand-in for Bukkit's CommandSender: its messages are printed after its name. */
public class CommandSender {

	private final String name;
	private final Set<String> permissions;

	/** Null permissions grant all, as the console has. */
	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
