// Stand-in for a Bukkit player (the API is not served here), driven from the stand-in server's console.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	/**
	 * Every message sent, in order, for the tests to read.
	 */
	public final List<String> messages = new ArrayList<String>();
	private final String name;
	private final List<String> permissions;
	private Location location;
	
	public Player(String name, Location location, String... permissions)
	{
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}
	
	public void sendMessage(String message)
	{
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public void teleport(Location location)
	{
		this.location = location;
	}
}
