/*
 * Binds one YAML file in the plug-in's data folder to a configuration that callers edit in memory
 * and write back with saveConfig.
 */
package tfw.ITC.General;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigAccessor {
	private final File file;
	private FileConfiguration config;

	public ConfigAccessor(JavaPlugin plugin, String fileName) {
		file = new File(plugin.getDataFolder(), fileName);
	}

	// Loaded on first use; the same configuration is handed back after
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(file);
		}
		return config;
	}

	public void saveConfig() {
		try {
			// Because this goes through getConfig, a save before any read loads the file first and
			// so writes its entries back.
			getConfig().save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
