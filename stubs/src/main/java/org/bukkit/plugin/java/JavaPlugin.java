// Stand-in for the Bukkit API (not served here): what a plugin asks of the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;
	
	/**
	 * Called by the server before onEnable.
	 */
	public void init(Server server, File dataFolder)
	{
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}
	
	public void onEnable()
	{
	}
	
	public Server getServer()
	{
		return server;
	}
	
	/**
	 * The data folder's config.yml, if any, over the bundled config.yml as defaults.
	 */
	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			config = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile);
		}
		return config;
	}
	
	public void saveConfig()
	{
		getConfig().save(configFile);
	}
	
	/**
	 * The command plugin.yml declares under that name, else null.
	 */
	public PluginCommand getCommand(String name)
	{
		return server.getPluginCommand(name);
	}
}
