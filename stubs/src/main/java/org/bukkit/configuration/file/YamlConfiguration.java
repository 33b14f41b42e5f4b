/*
 * Keeps a tree of nested maps that SnakeYAML loads, which set and getString walk one dotted key at
 * a time.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration: dotted paths over nested sections, read and written by SnakeYAML. */
public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<>();
	private String header;

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> root = new Yaml().load(reader);
				if (root != null) {
					configuration.root = root;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}

	/** The options are kept on the configuration itself. */
	public YamlConfiguration options() {
		return this;
	}

	public void header(String header) {
		this.header = header;
	}

	public String getString(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * Unlike Bukkit, whose save creates missing parent folders, this write fails when the folder
	 * is absent.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = new Yaml(options).dump(root);
		Files.writeString(file.toPath(), header == null ? text : header.replaceAll("(?m)^", "# ") + "\n" + text);
	}
}
