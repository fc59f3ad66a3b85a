// Bukkit server stand-in: loads the plug-in from plugin.yml, then reads a player's actions from standard input.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Set<?> commands;
	private final JavaPlugin plugin;

	/**
	 * Unlike Bukkit, which loads plug-in jars from the folder, this builds the class named as main
	 * in plugin.yml on the classpath, gives it the folder pluginsFolder/name, and registers itself
	 * with Bukkit before onEnable so the plug-in can reach the server while enabling.
	 */
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = ((Map<?, ?>) description.get("commands")).keySet();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	// Commands that plugin.yml declares go to the plug-in
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// Every dispatch is echoed, including the console's and undeclared names, and the tests
		// detect a run command by this line; Bukkit prints no such line for commands dispatched
		// from code.
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" ");
		// Only keys under commands in plugin.yml count, with no aliases or case folding; anything
		// else returns false silently, where Bukkit tells the sender the command is unknown.
		if (!commands.contains(words[0])) {
			return false;
		}
		// onCommand's result is returned as is; Bukkit returns true for any known command and
		// shows its usage when onCommand gives false.
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Player steve = new Player("Steve");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.startsWith("hold ")) {
				steve.setItemInHand(new ItemStack(Material.valueOf(line.substring(5))));
			} else if (line.startsWith("perm ")) {
				steve.permissions.add(line.substring(5));
			} else if (line.startsWith("click ")) {
				server.pluginManager.callEvent(new PlayerInteractEvent(steve, Action.valueOf(line.substring(6))));
			} else if (line.startsWith("/")) {
				server.dispatchCommand(steve, line.substring(1));
			} else if (!line.isEmpty()) {
				server.dispatchCommand(server.console, line);
			}
		}
		server.plugin.onDisable();
	}
}
