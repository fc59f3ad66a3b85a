// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * hasPermission here only looks in the added-node set, ignoring op status and the permission
 * defaults that Bukkit applies.
 */
public class Player extends CommandSender {
	private ItemStack hand = new ItemStack(Material.AIR);

	public Player(String name) {
		super(name);
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item;
	}
}
