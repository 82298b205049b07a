// Stands in for the Bukkit API's Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Server getPluginManager() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    /**
     * Returns nothing here, while Bukkit's broadcastMessage returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        server.players.values().forEach(player -> player.sendMessage(message));
        server.out.accept(message);
    }
}
