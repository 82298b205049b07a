// Stands in for the Bukkit API's PlayerJoinEvent.
package org.bukkit.event.player;

/**
 * Unlike Bukkit's, this event holds no player and no join message.
 */
public class PlayerJoinEvent {
}
