// Stand-in of the Bukkit API: a few item types.
package org.bukkit;

public enum Material {
	AIR, STICK, STONE, DIAMOND_SWORD
}
