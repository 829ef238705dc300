// Stand-in for the Bukkit API (not served here): a task that the stand-in server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	private long ticksLeft;
	private long period;
	private boolean cancelled;
	
	/**
	 * Runs first after delay ticks, then every period ticks, until cancelled.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period)
	{
		ticksLeft = delay;
		this.period = period;
		plugin.getServer().schedule(this);
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	 * Called by the server once a tick.
	 */
	public void tick()
	{
		if (!cancelled && --ticksLeft <= 0)
		{
			ticksLeft = period;
			run();
		}
	}
}
