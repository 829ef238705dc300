// Stand-in for the Bukkit API (not served here): keeps the executor the server calls.
package org.bukkit.command;

public class PluginCommand extends Command
{
	private CommandExecutor executor;
	
	public CommandExecutor getExecutor()
	{
		return executor;
	}
	
	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}
}
