/*
 * Handles /randomtp for players. After a permission check and a cooldown check, it reads ranges,
 * delays and messages from the plugin config. It then picks random columns in the configured world
 * until the block under the top one is not water, and schedules a repeating countdown task. That
 * task teleports the player once the count reaches zero, or at once with randomtp.nodelay, and
 * cancels itself if the player's rounded X or Z changes. After teleporting it starts a second
 * repeating task that counts the cooldown down once a second. The four maps, keyed by player name,
 * are the state shared between onCommand and these tasks.
 */
package prirario.Dev;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class randomTpCommand implements CommandExecutor
{
	/**
	 * Plugin instance used for config reads and as the owner of the scheduled tasks.
	 */
	randomTp plugin;
	
	public randomTpCommand(randomTp passedPlugin)
	{
		plugin = passedPlugin;
	}
	
	/**
	 * Seconds of cooldown left per player; a player counts as on cooldown exactly while a key is
	 * present, and that blocks new uses.
	 */
	public HashMap<String, Integer> onCoolDown = new HashMap<String, Integer>();
	/**
	 * Countdown steps left per player, counted in quarter-second runs of the delay task.
	 */
	public HashMap<String, Integer> timeTillTeleport = new HashMap<String, Integer>();
	/**
	 * Running cooldown and delay tasks per player, kept so a new command can cancel the old
	 * countdown and so finished tasks can remove themselves.
	 */
	public HashMap<String, BukkitRunnable> coolDownTask = new HashMap<String, BukkitRunnable>();
	public HashMap<String, BukkitRunnable> timeTillTeleportTask = new HashMap<String, BukkitRunnable>();
	
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender theSender, Command cmd, String commandLabel, final String[] subcommand) 
	{
		// Only the label randomtp, in any letter case, is handled; any other label falls through
		// to the final return true.
		if (commandLabel.equalsIgnoreCase("randomtp"))
		{
					if (!(theSender instanceof Player))
					{
						theSender.sendMessage("Only players can use this command.");
						return true;
					}
					// Player and name are final so the anonymous runnables below can capture them.
					final Player thePlayer = (Player) theSender;
					final String player = thePlayer.getName();
					
					//No Arguments
					if (subcommand.length == 0)
					{
						//Permission Check
						if (thePlayer.hasPermission("randomtp.use"))
						{
							//Cooldown Check
							if (!onCoolDown.containsKey(player))
							{
								
							//Config Options
							String world = plugin.getConfig().getString("World");
							// Teleport target world, named by the World config key.
							final World tpworld = plugin.getServer().getWorld(world);
							
							String xRange = plugin.getConfig().getString("xRange");
							String zRange = plugin.getConfig().getString("zRange");
							
							// Config values are stored as strings and parsed here; a non-numeric
							// value throws NumberFormatException and the command fails.
							Integer xValue = Integer.valueOf(xRange);
							Integer zValue = Integer.valueOf(zRange);
							
							String coolDownString = plugin.getConfig().getString("coolDown");
							String teleportDelayString = plugin.getConfig().getString("teleportDelay");
											
							// Final so the cooldown task can capture it; the delay is only needed
							// here to seed the countdown.
							final Integer coolDownInteger = Integer.valueOf(coolDownString);
							Integer teleportDelay   = Integer.valueOf(teleportDelayString);
							
							final String dontMove = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("dontMove"));
							
							

							//Invalid Block Check
							final HashMap<String, Boolean> isWater = new HashMap<String, Boolean>();
							// A one-entry map acts as the loop flag so it can stay final; it stays
							// true until a non-water spot is accepted.
							isWater.put("isWater", true);
							
							//Invalid Block Cycle
								do
								{
								//Gets Random Numbers and Highest Block
								int randomX = (int) ((Math.random() * xValue));
								// Coordinates fall from 0 up to but not including the range, e.g.
								// xRange 1000 with Math.random 0.4567 gives X 456, since the cast
								// truncates toward zero.
								int randomZ = (int) ((Math.random() * zValue));
								// Y of the topmost block in that column; the player is placed at
								// this Y and the block one below is tested.
								int randomY = tpworld.getHighestBlockYAt(randomX, randomZ);
								
								//Sent In Chat
								final String StringX = Integer.toString(randomX);
								final String StringZ = Integer.toString(randomZ);
								final String StringY = Integer.toString(randomY);
								
								//Transport Location
								Location testLocation = new Location(tpworld, randomX, randomY - 1, randomZ);
								final Location randomLocation = new Location(tpworld, randomX, randomY, randomZ);
								
								// The water test uses the block just below randomLocation, so a
								// spot is rejected when that block is flowing or still water and a
								// new column is drawn.
								Block blockAtRandomLocation = testLocation.getBlock();
								Material materialAtRandomLocation = blockAtRandomLocation.getType();
								
								//Repeat if Invalid
								
								  if (materialAtRandomLocation == Material.WATER || materialAtRandomLocation == Material.STATIONARY_WATER)
								  {
									  //Do Nothing
								  }
								  else
								  {
									  //Breaks Cycle
									  isWater.put("isWater", false);

										//Config Options
										final String tpMessage = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("TpMessage"));
										
										String timeTillteleport = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("timeTillTeleport"));
										if (!thePlayer.hasPermission("randomtp.nodelay"))
										{
											// Players with randomtp.nodelay skip this waiting
											// message because they are teleported on the first
											// task run.
											thePlayer.sendMessage(timeTillteleport);
										}

										
										// A new /randomtp restarts the countdown.
										if (timeTillTeleportTask.containsKey(player))
										{
											timeTillTeleportTask.get(player).cancel();
										}
										// The delay task runs every 5 ticks, four times a second
										// at 20 ticks per second, so the delay in seconds is
										// multiplied by 4; teleportDelay 3 gives 12 steps, and the
										// teleport happens on the 13th run.
										timeTillTeleport.put(player, teleportDelay *4);
										
										//Starts The Coutndown, Checks if moved
										final Location startLocation = thePlayer.getLocation();
										// Start X and Z are rounded to whole numbers; moving from
										// X 10.4 to 10.6 changes 10 to 11 and cancels the
										// teleport, while Y is not compared, so jumping in place
										// does not.
										final Long startLocationXValue = Math.round(startLocation.getX());
										final Long startLocationZValue = Math.round(startLocation.getZ());

										
										
										timeTillTeleportTask.put(player, new BukkitRunnable() 
										{
											
											// Each run either teleports at zero, teleports at once
											// for nodelay holders, or checks for movement and
											// counts down by one.
											public void run()
											
											{
												//Teleports with delay
												if (timeTillTeleport.get(player) == 0)
											    {
													
													// Entries are dropped before teleporting so a later
													// command finds no finished countdown to cancel.
													timeTillTeleport.remove(player);
													timeTillTeleportTask.remove(player);
													thePlayer.teleport(randomLocation);
													thePlayer.sendMessage(tpMessage + "x=" + StringX + " y=" + StringY + " z=" + StringZ);
													//Adds Cool Down
													onCoolDown.put(player, coolDownInteger);
													
																										
													//Starts Cool Down, Checks Permissions
													coolDownTask.put(player, new BukkitRunnable()

													{
														
														public void run()
														
														{
															//Clears Cool Down with Permission
															
															if (thePlayer.hasPermission("randomtp.nocooldown"))
															{
																onCoolDown.remove(player);
																coolDownTask.remove(player);
																this.cancel();

															}
															
															
															else {
																
																// With coolDown 30 the count reaches 0 on the 31st
																// run, about 31 seconds after the teleport, and then
																// the entry is removed so the player can use the
																// command again.
																if (onCoolDown.get(player) == 0)
																{
																onCoolDown.remove(player);
																coolDownTask.remove(player);
																this.cancel();
																}
																
																
																else {
																// One second passes per run, so the stored value is
																// the remaining seconds shown in the cooldown
																// message.
																onCoolDown.put(player, onCoolDown.get(player) - 1);
																}
																
															}
														
														}
														
													});
													
													// Runs every 20 ticks, starting 20 ticks from now.
													coolDownTask.get(player).runTaskTimer(plugin, 20, 20);
													
													
													// Stops the delay task; the cooldown task keeps
													// running on its own schedule.
													this.cancel();
													
											    }
												
												else if (timeTillTeleport.get(player) > 0)
												{
													// Holders of randomtp.nodelay are teleported on the
													// first run, 5 ticks after the command, without any
													// movement check.
													if (thePlayer.hasPermission("randomtp.nodelay"))
													{
														timeTillTeleport.remove(player);
														timeTillTeleportTask.remove(player);
														thePlayer.teleport(randomLocation);
														thePlayer.sendMessage(tpMessage + "x=" + StringX + " y=" + StringY + " z=" + StringZ);
														//Adds Cool Down
														onCoolDown.put(player, coolDownInteger);
														
																											
														//Starts Cool Down, Checks Permissions
														coolDownTask.put(player, new BukkitRunnable()

														{
															
															public void run()
															
															{
																//Clears Cool Down with Permission
																
																if (thePlayer.hasPermission("randomtp.nocooldown"))
																{
																	onCoolDown.remove(player);
																	coolDownTask.remove(player);
																	this.cancel();

																}
																
																
																else {
																	
																	if (onCoolDown.get(player) == 0)
																	{
																	onCoolDown.remove(player);
																	coolDownTask.remove(player);
																	this.cancel();
																	}
																	
																	
																	else {
																	onCoolDown.put(player, onCoolDown.get(player) - 1);
																	}
																	
																}
															
															}
															
														});
														
														coolDownTask.get(player).runTaskTimer(plugin, 20, 20);
														
														
														this.cancel();
														
													}
													else
													{
														
														// Same rounding as the start position, so both
														// values compare as whole blocks.
														Location newLocation = thePlayer.getLocation();
														Long newLocationXValue = Math.round(newLocation.getX());
														Long newLocationZValue = Math.round(newLocation.getZ());

														if(startLocationXValue.equals(newLocationXValue) )
														{
															if (startLocationZValue.equals(newLocationZValue))
															{
																
																// Counts down only while X and Z both still match
																// the start.
																timeTillTeleport.put(player, timeTillTeleport.get(player)-1);
															}
															else
															{
																// Moving cancels the countdown, and the player sees
																// the dontMove message.
																thePlayer.sendMessage(dontMove);
																this.cancel();
															}
														}
														else
														{
															thePlayer.sendMessage(dontMove);
															this.cancel();
														}
													}
												
												}
												
											}
										
										});
										
										
										// First run 5 ticks after the command, then every 5 ticks.
										timeTillTeleportTask.get(player).runTaskTimer(plugin, 5, 5);
										
									
								  }
							} 
							while (isWater.get("isWater").equals(true));
								
							
							}
							else
							{
								
								if (onCoolDown.containsKey(player))
								{
									String stillOnCoolDownOne = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("stillOnCoolDownOne"));
									String stillOnCoolDownTwo = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("stillOnCoolDownTwo")); 
									// Shows the remaining cooldown seconds between the two
									// configured message parts.
									thePlayer.sendMessage(stillOnCoolDownOne + Integer.toString(onCoolDown.get(player)) + stillOnCoolDownTwo);
								}
							}
							
								
						}
						else 
						{
							String noPermission = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noPermission"));
							thePlayer.sendMessage(noPermission);
						}

					}
		}
			
			// Returning true in every case keeps Bukkit from printing the command's usage;
			// arguments after /randomtp get no reply.
			return true;
}
}
