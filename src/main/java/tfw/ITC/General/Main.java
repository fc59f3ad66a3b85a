/*
 * Turns held items into command triggers, with each item material's settings kept in Materials.yml
 * through a ConfigAccessor. Admins edit the held item's entry with the /i2c subcommands, and each
 * edit creates default keys for a material that has no entry yet, then saves the file. When a
 * player holding a configured material clicks, onInteract checks the stored click type and
 * permission. It then dispatches each stored command, either as that player or from the console.
 * Every method shares the one accessor, so onEnable must run before any of them.
 */
package tfw.ITC.General;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Each top-level key is a Material name such as DIAMOND_SWORD, holding clicktype, permission
	 * and commands beneath it.
	 */
	public ConfigAccessor material;

	public void onEnable() {
		// The accessor is built before the listener is registered, so onInteract never sees it
		// null.
		material = new ConfigAccessor(this, "Materials.yml");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {

	}

	public void registerPerms() {
		// getKeys(false) yields only the top-level keys, so there is one pass per configured
		// material.
		for (String s : material.getConfig().getKeys(false)) {
			if (material.getConfig().contains(s + ".permission")) {
				String perm = material.getConfig().getString(s + ".permission");
				// Permissions that are already registered would make addPermission throw
				if (Bukkit.getServer().getPluginManager().getPermission(perm) == null) {
					Bukkit.getServer().getPluginManager().addPermission(new Permission(perm));
				}
			}
		}
	}

	/**
	 * A new material first gets RIGHT and the node "i2c." plus its lower-cased name (DIAMOND_SWORD
	 * gives i2c.diamond_sword). The command is then appended to any existing list, so the same
	 * command can be stored twice.
	 */
	public void addCommand(Material m, String command) {
		FileConfiguration f = material.getConfig();
		ArrayList<String> commands = new ArrayList<>();
		if (!f.contains(m.toString())) {
			f.set(m.toString() + ".clicktype", "RIGHT");
			f.set(m.toString() + ".permission", "i2c." + m.toString().toLowerCase());
			// The permission key is set just above, so the new node is included in this
			// registration pass.
			registerPerms();
		}
		if (f.contains(m.toString() + ".commands")) {
			commands.addAll(f.getStringList(m.toString() + ".commands"));
		}
		commands.add(command);
		f.set(m.toString() + ".commands", commands);
		material.saveConfig();
	}

	/**
	 * The material comes from the held item, not a parameter. The local named material shadows the
	 * field, which is why saving goes through this.material.
	 */
	public void delCommand(Player p, String command) {
		FileConfiguration f = material.getConfig();
		String material = p.getItemInHand().getType().toString();
		if (!f.contains(material + ".commands")) {
			p.sendMessage(ChatColor.RED + material + " has no commands!");
			return;
		}
		ArrayList<String> commands = new ArrayList<>();
		commands.addAll(f.getStringList(material + ".commands"));
		// The match is on the whole joined command string, and ArrayList.remove drops only the
		// first copy, so a duplicate stays listed.
		if (commands.contains(command)) {
			commands.remove(command);
			f.set(material + ".commands", commands);
			this.material.saveConfig();
			p.sendMessage(ChatColor.GREEN + "You removed the command /" + command + " for the material: "
					+ p.getItemInHand().getType().toString());
		} else {
			p.sendMessage(ChatColor.RED + material + " does not have the command /" + command);
		}

	}

	/**
	 * A new material gets RIGHT and an empty commands section, and the given node replaces the
	 * default one.
	 */
	public void setPerm(Material m, String perm) {
		FileConfiguration f = material.getConfig();
		if (!f.contains(m.toString())) {
			f.set(m.toString() + ".clicktype", "RIGHT");
			f.createSection(m.toString() + ".commands");
		}
		f.set(m.toString() + ".permission", perm);
		// Registration adds nodes but never removes them, so a replaced permission stays
		// registered.
		registerPerms();
		material.saveConfig();
	}

	/**
	 * The string is stored as given. onCommand passes only RIGHT, LEFT or BOTH, and onInteract
	 * compares case-insensitively against "left" and "right".
	 */
	public void setType(Material m, String click) {
		FileConfiguration f = material.getConfig();
		if (!f.contains(m.toString())) {
			f.set(m.toString() + ".permission", "i2c." + m.toString().toLowerCase());
			f.createSection(m.toString() + ".commands");
			registerPerms();
		}
		f.set(m.toString() + ".clicktype", click);
		material.saveConfig();
	}

	public void sendHelp(Player p) {
		p.sendMessage(ChatColor.BLUE + "/i2c setclick <Right/Left/Both> " + ChatColor.GRAY
				+ "(Sets the type of accepted click)");
		p.sendMessage(
				ChatColor.BLUE + "/i2c addcommand <Command> " + ChatColor.GRAY + "(Sets the command for the item in hand)");
		p.sendMessage(ChatColor.BLUE + "/i2c delcommand <Command> " + ChatColor.GRAY
				+ "(Removes the command for the item in hand)");
		p.sendMessage(
				ChatColor.BLUE + "/i2c setperm <Permission> " + ChatColor.GRAY + "(Sets the permission for the item in hand)");
	}

	/**
	 * Only players reach the subcommands, under either name i2c or itc, and only with i2c.admin.
	 * Fewer than two arguments shows help instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		if (cmd.getName().equalsIgnoreCase("i2c") || cmd.getName().equalsIgnoreCase("itc")) {
			Player p = (Player) sender;
			if (p.hasPermission("i2c.admin")) {
				if (args.length >= 2) {
					if (args[0].equalsIgnoreCase("setclick")) {
						if (p.getItemInHand() != null && p.getItemInHand().getType() != Material.AIR) {
							String s = p.getItemInHand().getType().toString();
							if (args[1].equalsIgnoreCase("rightclick") || args[1].equalsIgnoreCase("right")) {
								setType(p.getItemInHand().getType(), "RIGHT");
								p.sendMessage(ChatColor.GREEN + "Set the click type for " + s + " to right");
							} else if (args[1].equalsIgnoreCase("leftclick") || args[1].equalsIgnoreCase("left")) {
								setType(p.getItemInHand().getType(), "LEFT");
								p.sendMessage(ChatColor.GREEN + "Set the click type for " + s + " to left");
							} else if (args[1].equalsIgnoreCase("both") || args[1].equalsIgnoreCase("either")) {
								setType(p.getItemInHand().getType(), "BOTH");
								p.sendMessage(ChatColor.GREEN + "Set the click type for " + s + " to both");
							} else {
								p.sendMessage(ChatColor.RED + "Proper use is /i2c setclick <Right/Left/Both>");
							}
						} else {
							p.sendMessage(ChatColor.RED + "You must be holding the material you want to set!");
						}
					} else if (args[0].equalsIgnoreCase("addcommand")) {
						if (p.getItemInHand() != null && p.getItemInHand().getType() != Material.AIR) {
							String command = "";
							// Arguments from index 1 are rejoined with single spaces, so "/i2c
							// addcommand give %player% diamond" stores "give %player% diamond".
							for (int i = 1; i < args.length; i++) {
								if (command != "") {
									command += " ";
								}
								command += args[i];
							}
							addCommand(p.getItemInHand().getType(), command);
							p.sendMessage(ChatColor.GREEN + "You added the command /" + command + " for the material: "
									+ p.getItemInHand().getType().toString());
							return false;
						} else {
							p.sendMessage(ChatColor.RED + "You must be holding the material!");
						}
					} else if (args[0].equalsIgnoreCase("setperm")) {
						if (p.getItemInHand() != null && p.getItemInHand().getType() != Material.AIR) {
							// Only args[1] is used, so any further words after the permission are
							// ignored.
							setPerm(p.getItemInHand().getType(), args[1]);
							p.sendMessage(ChatColor.GREEN + "Set the perm " + args[1] + " for " + p.getItemInHand().getType());
						} else {
							p.sendMessage(ChatColor.RED + "You must be holding the material!");
						}
					} else if (args[0].equalsIgnoreCase("delcommand") || args[0].equalsIgnoreCase("removecommand")) {
						if (p.getItemInHand() != null && p.getItemInHand().getType() != Material.AIR) {
							String command = "";
							for (int i = 1; i < args.length; i++) {
								if (command != "") {
									command += " ";
								}
								command += args[i];
							}
							delCommand(p, command);
							return false;
						} else {
							p.sendMessage(ChatColor.RED + "You must be holding the material!");
						}
					} else {
						sendHelp(p);
						return false;
					}
				} else {
					sendHelp(p);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Any top-level entry counts, even one whose commands list is empty.
	 */
	public boolean isCommandMaterial(Material m) {
		return material.getConfig().contains(m.toString());
	}

	/**
	 * A fresh list is returned, empty when the key is absent, so callers can loop without a null
	 * check.
	 */
	public ArrayList<String> getCommands(Material m) {
		ArrayList<String> commands = new ArrayList<>();
		if (material.getConfig().contains(m.toString() + ".commands")) {
			commands.addAll(material.getConfig().getStringList(m.toString() + ".commands"));
		}
		return commands;
	}

	public String getClick(Material m) {
		return material.getConfig().getString(m.toString() + ".clicktype");
	}

	public String getPermission(Material m) {
		return material.getConfig().getString(m.toString() + ".permission");
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		// An empty hand gives AIR. onCommand refuses to configure AIR, so it gets no entry from
		// these commands.
		Material m = event.getPlayer().getItemInHand().getType();
		if (!isCommandMaterial(m)) {
			return;
		}
		// PHYSICAL actions, such as stepping on a pressure plate, never trigger commands.
		if (event.getAction().equals(Action.PHYSICAL))
			return;
		// A right click is dropped only for "left" and a left click only for "right", so BOTH lets
		// both kinds through.
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			if (getClick(m).equalsIgnoreCase("left")) {
				return;
			}
		}
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			if (getClick(m).equalsIgnoreCase("right")) {
				return;
			}
		}
		// Either the material's own node or the i2c.* wildcard is enough, and commands run in
		// stored list order.
		if (event.getPlayer().hasPermission(getPermission(m)) || event.getPlayer().hasPermission("i2c.*")) {
			for (String s : getCommands(m)) {
				// The player name is substituted before the console check, so a name beginning
				// with "c:" would route a command that begins with %player% to the console.
				s = s.replace("%player%", event.getPlayer().getName());
				// Commands marked with a leading "c:" run from the console
				if (s.startsWith("c:")) {
					// Only the leading "c:" is stripped, so "c:say %player%" runs "say Steve" from
					// the console for a player named Steve.
					s = s.substring(2);
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), s);
				} else {
					// Without the prefix, the player is the sender, so the player's own
					// permissions govern the dispatched command.
					Bukkit.getServer().dispatchCommand(event.getPlayer(), s);
				}
			}
		}
	}
}
