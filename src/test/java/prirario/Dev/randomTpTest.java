/*
 * Tests the randomTp plugin end to end: each test writes a config.yml into a fresh folder and
 * builds a Server, which loads and enables the plugin, then feeds console lines to dispatch and
 * advances the scheduler tick by tick. Results are checked through player locations and the
 * messages each Player recorded. Expected texts come from the plugin's own config, so changing a
 * message in config.yml needs no test change. The fields start sets must exist before message,
 * coolDownMessage or ticks are called.
 */
package prirario.Dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class randomTpTest
{
	/**
	 * The test compares the loaded map's key set as a string, so the order of keys in the saved
	 * file matters, not just which keys are there.
	 */
	static final String KEYS = "[World, xRange, zRange, coolDown, teleportDelay, TpMessage, timeTillTeleport, dontMove, stillOnCoolDownOne, stillOnCoolDownTwo, noPermission]";
	
	/**
	 * JUnit gives each test its own empty directory, so no config.yml carries over between tests.
	 */
	@TempDir
	File folder;
	Server server;
	randomTpCommand command;
	
	// Enables randomTp on a new stand-in server over the config.yml an admin wrote.
	void start(String config) throws Exception
	{
		// The file must be in place before the Server is built, because enabling reads and
		// rewrites it.
		File file = new File(folder, "plugins/randomTp/config.yml");
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file))
		{
			out.write(config);
		}
		server = new Server(folder);
		// The cast lets tests read the executor's plugin and timeTillTeleportTask fields directly.
		command = (randomTpCommand) server.getPluginCommand("randomtp").getExecutor();
	}
	
	Map<String, Object> savedConfig() throws Exception
	{
		try (InputStream in = new FileInputStream(new File(folder, "plugins/randomTp/config.yml")))
		{
			return new Yaml().load(in);
		}
	}
	
	String message(String key)
	{
		// Colour codes are translated so the expected text has section signs, as the text players
		// receive does.
		return ChatColor.translateAlternateColorCodes('&', command.plugin.getConfig().getString(key));
	}
	
	String coolDownMessage(int secondsLeft)
	{
		// For example, coolDownMessage(2) gives part one, then "2", then part two.
		return message("stillOnCoolDownOne") + secondsLeft + message("stillOnCoolDownTwo");
	}
	
	/**
	 * Each tick counts down every scheduled task once, and 20 ticks make a second.
	 */
	void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			server.tick();
		}
	}
	
	@Test
	void enablingWritesMissingDefaultsAndKeepsTheAdminsValues() throws Exception
	{
		// With no file present, enabling writes every default key.
		new Server(folder);
		Map<String, Object> config = savedConfig();
		assertEquals(KEYS, config.keySet().toString());
		config.put("xRange", 5);
		// save puts the defaults first and the values over them, so the dropped dontMove comes
		// back in its default place and xRange keeps 5.
		config.remove("dontMove");
		start(new Yaml().dump(config));
		assertEquals(KEYS, savedConfig().keySet().toString());
		assertEquals(5, savedConfig().get("xRange"));
		assertTrue(command != null);
	}
	
	@Test
	void countdownTeleportsToDryLandAfterTheDelayFromTheLastCommand() throws Exception
	{
		// Water makes block 0 63 0 the surface, and the asserted landing is 1 64 0, on top of the
		// grass that ends at y 63.
		start("xRange: 2\nzRange: 1\n");
		server.dispatch("water 0 0");
		server.dispatch("join Steve randomtp.use");
		server.dispatch("Steve /randomtp");
		ticks(10);
		server.dispatch("Steve /randomtp");
		Player steve = server.getPlayer("Steve");
		// The countdown runs from the second command: at 64 ticks the player is still home, and it
		// lands on the 65th tick.
		ticks(64);
		assertEquals(0, steve.getLocation().getX());
		ticks(1);
		Location at = steve.getLocation();
		assertEquals("world 1.0 64.0 0.0", at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
		assertEquals(Arrays.asList(message("timeTillTeleport"), message("timeTillTeleport"), message("TpMessage") + "x=1 y=64 z=0"), steve.messages);
	}
	
	@Test
	void nodelayTeleportsAfterFiveTicksWithoutTheWaitMessage() throws Exception
	{
		start("xRange: 2\nzRange: 1\n");
		server.dispatch("water 0 0");
		server.dispatch("join Alex randomtp.use randomtp.nodelay randomtp.nocooldown");
		Player alex = server.getPlayer("Alex");
		for (int i = 0; i < 20; i++)
		{
			server.dispatch("move Alex 0 0");
			server.dispatch("Alex /randomtp");
			ticks(4);
			assertEquals(0, alex.getLocation().getX());
			// Each round moves Alex back to 0 0 first, so the x check after 4 ticks is meaningful.
			ticks(21);
		}
		assertEquals(Collections.nCopies(20, message("TpMessage") + "x=1 y=64 z=0"), alex.messages);
	}
	
	@Test
	void walkingAcrossABlockCancelsTheCountdown() throws Exception
	{
		start("teleportDelay: 3\n");
		for (String move : new String[] {"1 0", "0 1", "0.4 0.4"})
		{
			// Joining again replaces Steve with a new Player, so each loop starts with an empty
			// message list.
			server.dispatch("join Steve randomtp.use");
			server.dispatch("Steve /randomtp");
			ticks(10);
			server.dispatch("move Steve " + move);
			ticks(100);
			Player steve = server.getPlayer("Steve");
			assertEquals(2, steve.messages.size());
			// A move of 0.4 0.4 stays in block 0 0 and the teleport still happens. A move of a
			// whole block gives dontMove. Coordinates are cut off, and move is the failure text.
			assertEquals(message(move.contains(".") ? "TpMessage" : "dontMove"), steve.messages.get(1).replaceAll("x=.*", ""), move);
		}
	}
	
	@Test
	void cooldownLastsCoolDownPlusOneSecondsUnlessNocooldown() throws Exception
	{
		start("coolDown: 2\n");
		server.dispatch("join Steve randomtp.use");
		server.dispatch("join Alex randomtp.use randomtp.nocooldown");
		server.dispatch("Steve /randomtp");
		server.dispatch("Alex /randomtp");
		ticks(65);
		server.dispatch("Steve /randomtp");
		server.dispatch("Alex /randomtp");
		ticks(19);
		server.dispatch("Alex /randomtp");
		ticks(1);
		server.dispatch("Alex /randomtp");
		ticks(39);
		server.dispatch("Steve /randomtp");
		ticks(1);
		server.dispatch("Steve /randomtp");
		// Steve's cooldown count is 2 at tick 65, 0 at tick 124, and a countdown starts again at
		// tick 125.
		assertEquals(Arrays.asList(coolDownMessage(2), coolDownMessage(0), message("timeTillTeleport")), server.getPlayer("Steve").messages.subList(2, 5));
		// Alex gets the same cooldown text at ticks 65 and 84, and a countdown at tick 85.
		assertEquals(Arrays.asList(coolDownMessage(2), coolDownMessage(2), message("timeTillTeleport")), server.getPlayer("Alex").messages.subList(2, 5));
	}
	
	@Test
	void withoutUseOnlyNoPermissionAndArgumentsDoNothing() throws Exception
	{
		start("teleportDelay: 3\n");
		server.dispatch("join Alex");
		server.dispatch("Alex /randomtp");
		server.dispatch("join Steve randomtp.use");
		server.dispatch("Steve /randomtp now");
		assertEquals(Arrays.asList(message("noPermission")), server.getPlayer("Alex").messages);
		assertEquals(0, server.getPlayer("Steve").messages.size());
		// Neither refused command left a countdown task behind.
		assertTrue(command.timeTillTeleportTask.isEmpty());
	}
}
