// Stand-in for the Bukkit API (not served here): the materials the plugin and the stand-in world use.
package org.bukkit;

public enum Material
{
	AIR, GRASS, WATER, STATIONARY_WATER
}
