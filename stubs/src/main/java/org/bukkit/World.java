// Stand-in for a Minecraft world (the Bukkit API is not served here): flat ground, solid up to y 63.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World
{
	private final String name;
	private final HashMap<String, Block> blocks = new HashMap<String, Block>();
	
	public World(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Block getBlockAt(int x, int y, int z)
	{
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key))
		{
			blocks.put(key, new Block(y < 64 ? Material.GRASS : Material.AIR));
		}
		return blocks.get(key);
	}
	
	/**
	 * The y above the highest block that is not air.
	 */
	public int getHighestBlockYAt(int x, int z)
	{
		int y = 255;
		while (y > 0 && getBlockAt(x, y, z).getType() == Material.AIR)
		{
			y--;
		}
		return y + 1;
	}
}
