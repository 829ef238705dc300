// Stand-in for the Bukkit API (not served here).
package org.bukkit.command;

public interface CommandSender
{
	public String getName();
	
	public boolean hasPermission(String permission);
	
	public void sendMessage(String message);
}
