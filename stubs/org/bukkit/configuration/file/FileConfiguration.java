// Bukkit API stand-in: sections addressed by dotted paths, saved as YAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> root = new LinkedHashMap<>();

	private Object get(String path) {
		Object o = root;
		for (String key : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	// Top-level keys only
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored and the live key set of root comes back, where Bukkit returns a
		// copy and, for true, nested paths too.
		return root.keySet();
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) {
			for (Object s : (List<?>) o) {
				// Each element, including nulls and maps, becomes its String.valueOf text; Bukkit
				// keeps only strings and primitive wrappers.
				list.add(String.valueOf(s));
			}
		}
		return list;
	}

	// Makes the sections on the way
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			// A value already on the path that is not a map makes this throw ClassCastException,
			// where Bukkit replaces it with a section.
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored and its sections made, where Bukkit's set with null removes the
		// entry and creates no sections.
		section.put(keys[keys.length - 1], value);
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, w);
		}
	}
}
