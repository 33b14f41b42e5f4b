/*
 * Tests the plug-in end to end by feeding it console lines and comparing what it prints and
 * writes. The run helper redirects System.out, enables the plug-in on its first call in a test,
 * then dispatches each line. Each player message prints as "name: text". A test that supplies its
 * own config.yml must call config before its first run, because the plug-in reads the file when it
 * is enabled.
 */
package fr.privovel.easyfly;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyFlyTest {

	/**
	 * JUnit gives each test a new folder, so a config.yml from one test never reaches another.
	 */
	@TempDir
	File plugins;
	/**
	 * Null until the first run in a test; later run calls in the same test reuse this plug-in and
	 * its state.
	 */
	JavaPlugin plugin;

	/** Enables the plug-in through the console on first use, then returns what the lines print. */
	String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Sender messages go through System.out.println, so they land in this buffer; the finally
		// block restores the stream even if a command throws.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			if (plugin == null) {
				// Enabling also clears the static player map, so players from earlier tests are
				// gone.
				plugin = Console.enable(plugins);
			}
			for (String line : lines) {
				Console.dispatch(plugin, line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/**
	 * A null text only gives the path, for reading what the plug-in saved.
	 */
	File config(String text) throws Exception {
		File file = new File(plugins, "EasyFly/config.yml");
		if (text != null) {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), text);
		}
		return file;
	}

	@Test
	void enableWritesDefaultMessages() throws Exception {
		run();
		assertTrue(Files.readString(config(null).toPath()).contains("#Plugin by Jorven"));
		YamlConfiguration settings = YamlConfiguration.loadConfiguration(config(null));
		assertEquals("&6Fly: &4ON", settings.getString("message.fly.on"));
		assertEquals("&6Fly: &4OFF", settings.getString("message.fly.off"));
		assertEquals("&cNot Perms", settings.getString("message.fly.perms"));
		// Unlike the other defaults, this one is expected to be stored with the section sign
		// already in place.
		assertEquals("§6Fly list:", settings.getString("message.fly.list"));
		assertEquals("&cPlayer not found !", settings.getString("message.player.notfind"));
	}

	@Test
	void flyTogglesAndSetsOwnFlight() throws Exception {
		// The explicit on and off set the state, and each bare /fly flips it, so the trace ends
		// with a on the ground.
		assertEquals("a: §6Fly: §4ON\na: §6Fly: §4OFF\na: §6Fly: §4ON\na: §6Fly: §4OFF\n",
				run("join a easyfly.fly", "a /fly on", "a /fly off", "a /fly", "a /fly"));
		assertFalse(Bukkit.getPlayer("a").isFlying());
	}

	@Test
	void flyNeedsPermissionAndAPlayer() throws Exception {
		// The console has every permission but is not a player, so the executor returns false and
		// the usage is printed with the label "fly".
		assertEquals("b: §cNot Perms\nCONSOLE: /fly [on|off|list|<player>]\n", run("join b", "b /fly", "console /fly"));
		assertFalse(Bukkit.getPlayer("b").isFlying());
	}

	@Test
	void listShowsCountAndFlyers() throws Exception {
		// endsWith skips the ON messages of a and b; every name, the last included, is followed by
		// "§f, ".
		assertTrue(run("join a easyfly.fly", "join b easyfly.fly", "join c", "a /fly", "b /fly", "c /fly list")
				.endsWith("c: §6Fly list:§7(§e2§7)\nc: §c§l → §7a§f, §7b§f, \n"));
	}

	@Test
	void flyOtherPlayer() throws Exception {
		// For each change to b, b is told first and then a; a holds only the other-player
		// permission and never flies.
		assertEquals("b: §6Fly: §4ON\na: §6Fly: §4ON\nb: §6Fly: §4OFF\na: §6Fly: §4OFF\nb: §cNot Perms\na: §cPlayer not found !\n",
				run("join a easyfly.fly.orther", "join b", "a /fly b", "a /fly b", "b /fly a", "a /fly nobody"));
		assertFalse(Bukkit.getPlayer("a").isFlying());
	}

	@Test
	void ccColoursAndFillsPlaceholders() throws Exception {
		run("join a", "join b");
		// "%p%" becomes the name "a", "%o%" becomes the online count 2, and "&a" becomes "§a".
		assertEquals("§aa of 2", EasyFly.cc("&a%p% of %o%", Bukkit.getPlayer("a")));
	}

	@Test
	void apiReachesTheEnabledPlugin() throws Exception {
		run("join a easyfly.fly", "join b easyfly.fly", "a /fly");
		EasyFlyAPI api = new EasyFlyAPI();
		assertEquals("1.0", api.getVersionOfPlugin());
		assertEquals(config(null), EasyFlyAPI.getFileConfig());
		assertEquals("&6Fly: &4ON", EasyFlyAPI.getConfig().getString("message.fly.on"));
		// List.copyOf lets the returned collection be compared in order, whatever its type.
		assertEquals(List.of(Bukkit.getPlayer("a")), List.copyOf(api.getPlayerAsFlight()));
		run("a /fly", "b /fly");
		assertEquals(List.of(Bukkit.getPlayer("b")), List.copyOf(api.getPlayerAsFlight()));
		assertFalse(api.hasFly(Bukkit.getPlayer("a")));
		assertTrue(api.hasFly(Bukkit.getPlayer("b")));
	}

	@Test
	void ownMessagesStay() throws Exception {
		// The file is written before the first run, so enable reads these messages, and the
		// assertions below show they are kept rather than replaced.
		File file = config("message:\n  fly:\n    'on': '&aUp %p%'\n    perms: '&cNo'\n");
		assertEquals("a: §aUp a\na: §aUp a\nb: §cNo\nb: §cNo\n", run("join a easyfly.fly", "join b", "a /fly", "a /fly on", "b /fly", "b /fly"));
		YamlConfiguration settings = YamlConfiguration.loadConfiguration(file);
		assertEquals("&aUp %p%", settings.getString("message.fly.on"));
		assertEquals("&cNo", settings.getString("message.fly.perms"));
		assertNull(settings.getString("message.fly.off"));
	}

	@Test
	void missingMessageIsWrittenBackOnUse() throws Exception {
		File file = config("message:\n  fly:\n    'off': x\n");
		// Nothing is expected to be printed, yet the default on message is in the file afterwards.
		assertEquals("", run("join a easyfly.fly", "a /fly"));
		assertEquals("&6Fly: &4ON", YamlConfiguration.loadConfiguration(file).getString("message.fly.on"));
	}
}
