// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.*;

public abstract class JavaPlugin {
	private File dataFolder;

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * Bukkit has no public setter for this; its plug-in loader supplies the data folder.
	 */
	public void setDataFolder(File folder) {
		dataFolder = folder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
