/*
 * Bukkit plugin entry point that saves the default config values and hooks the randomtp command to
 * its executor.
 */
package prirario.Dev;

import org.bukkit.plugin.java.JavaPlugin;

public class randomTp extends JavaPlugin
{	
	public void onEnable()
	{	
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		registerCommand();

	}
	
	public void registerCommand()
	{
		getCommand("randomtp").setExecutor(new randomTpCommand(this));
	}
}
