// Stand-in for the Bukkit Server and for the Minecraft server that hosts the plugin (neither is served
// here): one flat world, players typed in on the console, and a scheduler that runs 20 ticks a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final World world = new World("world");
	private final HashMap<String, Player> players = new HashMap<String, Player>();
	private final HashMap<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final ArrayList<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	
	/**
	 * Loads the plugin that plugin.yml names, with its data folder in plugins/ below folder, and
	 * enables it.
	 */
	public Server(File folder) throws Exception
	{
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
		{
			commands.put((String) name, new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		System.out.println(description.get("name") + " " + description.get("version") + " is enabled");
	}
	
	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null; line = console.readLine())
		{
			try
			{
				server.dispatch(line);
			}
			catch (RuntimeException e)
			{
				System.out.println(e);
			}
		}
	}
	
	/**
	 * One console line: join NAME [PERMISSION...], NAME /COMMAND [ARGS...], move NAME X Z,
	 * water X Z or wait SECONDS.
	 */
	public void dispatch(String line)
	{
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join"))
		{
			players.put(words[1], new Player(words[1], new Location(world, 0, world.getHighestBlockYAt(0, 0), 0), Arrays.copyOfRange(words, 2, words.length)));
		}
		else if (words[0].equals("move"))
		{
			Player player = players.get(words[1]);
			player.teleport(new Location(world, Double.parseDouble(words[2]), player.getLocation().getY(), Double.parseDouble(words[3])));
		}
		else if (words[0].equals("water"))
		{
			int x = Integer.parseInt(words[1]);
			int z = Integer.parseInt(words[2]);
			world.getBlockAt(x, world.getHighestBlockYAt(x, z) - 1, z).setType(Material.WATER);
		}
		else if (words[0].equals("wait"))
		{
			for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++)
			{
				tick();
			}
		}
		else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0]) && commands.containsKey(words[1].substring(1).toLowerCase()))
		{
			String label = words[1].substring(1);
			PluginCommand command = commands.get(label.toLowerCase());
			command.getExecutor().onCommand(players.get(words[0]), command, label, Arrays.copyOfRange(words, 2, words.length));
		}
		else
		{
			System.out.println("Unknown: " + line);
		}
	}
	
	/**
	 * Runs the tasks that are due, once; a task may cancel itself or start another meanwhile, and
	 * one that throws is logged, as a server does.
	 */
	public void tick()
	{
		for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks))
		{
			try
			{
				task.tick();
			}
			catch (RuntimeException e)
			{
				System.out.println(e);
			}
		}
		for (int i = tasks.size() - 1; i >= 0; i--)
		{
			if (tasks.get(i).isCancelled())
			{
				tasks.remove(i);
			}
		}
	}
	
	public void schedule(BukkitRunnable task)
	{
		tasks.add(task);
	}
	
	public World getWorld(String name)
	{
		return world.getName().equals(name) ? world : null;
	}
	
	public Player getPlayer(String name)
	{
		return players.get(name);
	}
	
	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name);
	}
}
