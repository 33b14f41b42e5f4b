/*
 * Runs the /fly command: it toggles flight for the calling player, sets it on or off by argument,
 * lists flying players, or toggles another named player, replying with messages read from
 * config.yml. onEnable must run first, since it sets the shared static instance, loads the
 * settings and writes default messages when the file is new. Any message key found missing at
 * command time is rewritten with its default and saved, and that reply is skipped for that call.
 */
package fr.privovel.easyfly;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyFly extends JavaPlugin implements CommandExecutor {

	/**
	 * Set in onEnable; EasyFlyAPI reads the config file and settings through it, so it is null
	 * before the plugin is enabled.
	 */
	public static EasyFly instance;
	public File config;
	public YamlConfiguration settings;

	@Override
	public void onEnable() {
		instance = this;
		config = new File(getDataFolder(), "config.yml");
		// Loading before the file exists gives an empty configuration, which the block below fills
		// with defaults.
		settings = YamlConfiguration.loadConfiguration(config);
		if (!config.getParentFile().exists()) {
			config.getParentFile().mkdirs();
		}

		// Defaults are written only for a new file; an existing file missing keys is repaired
		// later, one key at a time, when a command needs it.
		if (!config.exists()) {
			try {
				config.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			settings.options().header("###############################################\n" + "#Plugin by Jorven\n" + "###############################################");
			settings.set("message.fly.on", "&6Fly: &4ON");
			settings.set("message.fly.off", "&6Fly: &4OFF");
			settings.set("message.fly.perms", "&cNot Perms");
			settings.set("message.fly.list", "§6Fly list:");
			settings.set("message.player.notfind", "&cPlayer not found !");
			save();
		}
		getCommand("fly").setExecutor(this);
	}

	public EasyFly get() {
		return instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no argument the caller's current flying state is toggled; console senders get
		// false, which makes Bukkit show the command usage.
		if (args.length == 0) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission("easyfly.fly")) {
					if (!p.isFlying()) {// Fly OFF
						// Flight is allowed before flying is set, because setFlying(true) is
						// refused otherwise; the off paths only stop flying and leave allow-flight
						// on.
						p.setAllowFlight(true);
						p.setFlying(true);
						if (settings.getString("message.fly.on") != null) {
							p.sendMessage(cc(settings.getString("message.fly.on"), sender));
						} else {
							settings.set("message.fly.on", "&6Fly: &4ON");
							save();
						}
						return true;
					} else {
						p.setFlying(false);
						if (settings.getString("message.fly.off") != null) {
							p.sendMessage(cc(settings.getString("message.fly.off"), sender));
							return true;
						} else {
							settings.set("message.fly.off", "&6Fly: &4OFF");
							save();
						}
					}
				} else {
					if (settings.getString("message.fly.perms") != null) {
						p.sendMessage(cc(settings.getString("message.fly.perms"), sender));
					} else {
						settings.set("message.fly.perms", "&cNot Perms");
						save();
					}
					return true;
				}
			} else {
				return false;
			}
		} else if (args.length == 1) {
			if (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off")) {
				if (sender instanceof Player) {
					Player p = (Player) sender;
					if (p.hasPermission("easyfly.fly")) {
						if (args[0].equalsIgnoreCase("on")) {
							p.setAllowFlight(true);
							p.setFlying(true);
							if (settings.getString("message.fly.on") != null) {
								p.sendMessage(cc(settings.getString("message.fly.on"), sender));
							} else {
								settings.set("message.fly.on", "&6Fly: &4ON");
								save();
							}
							return true;
						} else {
							p.setFlying(false);
							if (settings.getString("message.fly.off") != null) {
								p.sendMessage(cc(settings.getString("message.fly.off"), sender));
								return true;
							} else {
								settings.set("message.fly.off", "&6Fly: &4OFF");
								save();
							}
						}
					} else {
						if (settings.getString("message.fly.perms") != null) {
							p.sendMessage(cc(settings.getString("message.fly.perms"), sender));
						} else {
							settings.set("message.fly.perms", "&cNot Perms");
							save();
						}
					}
				} else {
					return false;
				}
				return true;
			} else {
				// The header gets the flyer count appended, so three flying players give the
				// header followed by (3); the names line is sent even when the header key was
				// missing.
				if (args[0].equalsIgnoreCase("list")) {
					List<Player> fly = new ArrayList<Player>();
					Bukkit.getOnlinePlayers().stream().filter(online -> online.isFlying()).forEach(online -> {
						fly.add(online);
					});
					StringBuilder builder = new StringBuilder();
					if (settings.getString("message.fly.list") != null) {
						sender.sendMessage(cc(settings.getString("message.fly.list"), sender) + "§7(§e" + fly.size() + "§7)");
					} else {
						settings.set("message.fly.list", "§6Fly list:");
						save();
					}
					for (Player flyer : fly) {
						builder.append("§7" + flyer.getDisplayName() + "§f, ");
					}
					sender.sendMessage("§c§l → " + builder);
					return true;
				} else {
					// Any other single argument is looked up as an online player name; toggling
					// needs easyfly.fly.orther on the sender, and both players get the same
					// message with %p% filled from the sender.
					Player target = Bukkit.getPlayer(args[0]);
					if (target != null) {
						if (sender.hasPermission("easyfly.fly.orther")) {
							if (target.isFlying()) {
								target.setFlying(false);
								if (settings.getString("message.fly.off") != null) {
									target.sendMessage(cc(settings.getString("message.fly.off"), sender));
									sender.sendMessage(cc(settings.getString("message.fly.off"), sender));
									return true;
								} else {
									settings.set("message.fly.off", "&6Fly: &4OFF");
									save();
									return true;
								}
							} else {
								target.setAllowFlight(true);
								target.setFlying(true);
								if (settings.getString("message.fly.on") != null) {
									target.sendMessage(cc(settings.getString("message.fly.on"), sender));
									sender.sendMessage(cc(settings.getString("message.fly.on"), sender));
								} else {
									settings.set("message.fly.on", "&6Fly: &4ON");
									save();
								}
								return true;
							}
						} else {
							if (settings.getString("message.fly.perms") != null) {
								sender.sendMessage(cc(settings.getString("message.fly.perms"), sender));
							} else {
								settings.set("message.fly.perms", "&cNot Perms");
								save();
							}
							return true;
						}
					} else {
						if (settings.getString("message.player.notfind") != null) {
							sender.sendMessage(cc(settings.getString("message.player.notfind"), sender));
						} else {
							settings.set("message.player.notfind", "&cPlayer not found !");
							save();
						}
						return true;
					}
				}
			}
		} else {
			return false;
		}
		// Reached only by the no-argument off path when its message key was missing, after the
		// default is saved.
		return true;
	}

	/**
	 * Save failures are printed and not rethrown, so the command still completes.
	 */
	public void save() {
		try {
			settings.save(config);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns & into the § colour marker and fills %p% with the sender's name and %o% with the
	 * online count, so '&6Hi %p%' sent by Alex becomes '§6Hi Alex'. Callers check the text is
	 * non-null first.
	 */
	public static String cc(String text, CommandSender sender) {
		String result = text.replaceAll("&", "§");
		result = result.replaceAll("%p%", sender.getName());
		result = result.replaceAll("%o%", Bukkit.getOnlinePlayers().size() + "");
		return result;
	}

}
