// Stand-in for the Bukkit API (not served here). It has no setters, so a Location handed out is a copy.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
	private final World world;
	private final double x;
	private final double y;
	private final double z;
	
	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld()
	{
		return world;
	}
	
	public double getX()
	{
		return x;
	}
	
	public double getY()
	{
		return y;
	}
	
	public double getZ()
	{
		return z;
	}
	
	/**
	 * The block this location lies in.
	 */
	public Block getBlock()
	{
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}
}
