/*
 * Hooks into Bukkit both as an event listener for player joins and as a receiver of plugin-channel
 * messages, but neither handler body does anything, so registering it has no visible effect.
 */
package it.tuo.plugin.networkannouncements;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class AnnouncementListener implements Listener, PluginMessageListener {

    public AnnouncementListener() {
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Metodo richiesto dall'interfaccia PluginMessageListener
    }
}
