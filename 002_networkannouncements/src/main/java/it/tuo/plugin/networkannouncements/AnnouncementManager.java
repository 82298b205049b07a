/*
 * Rotates through the configured messages on a repeating synchronous task that the constructor
 * starts, sending one message per interval. Each run rereads the config, so changes to messages,
 * mode, prefix or world name take effect on the next run. Every message is colorized, prefixed,
 * and then relayed network-wide through the BungeeCord channel, sent only to players of one world,
 * or broadcast on the local server.
 */
package it.tuo.plugin.networkannouncements;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class AnnouncementManager {
    private final NetworkAnnouncements plugin;
    private int currentIndex = 0;

    public AnnouncementManager(NetworkAnnouncements plugin) {
        this.plugin = plugin;
        startTask();
    }

    private void startTask() {
        // Intervallo predefinito di 60 secondi (modificabile nel config)
        int delay = plugin.getConfig().getInt("announcement-delay-seconds", 60) * 20;

        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            List<String> messages = plugin.getConfig().getStringList("messages");
            if (messages.isEmpty()) return;

            String message = messages.get(currentIndex);
            // Advances round-robin and wraps, so with three messages the order is 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % messages.size();

            String mode = plugin.getConfig().getString("mode", "server").toLowerCase();
            sendAnnouncement(message, mode);
        }, 0L, delay);
    }

    private void sendAnnouncement(String message, String mode) {
        // Recupera il prefisso dal config
        String rawPrefix = plugin.getConfig().getString("prefix", "&6[Server]");
        String prefix = ChatColor.translateAlternateColorCodes('&', plugin.colorize(rawPrefix));
        String coloredMessage = ChatColor.translateAlternateColorCodes('&', plugin.colorize(message));

        switch (mode) {
            case "network":
                // Modalità Network tramite BungeeCord (ALL = tutto il network)
                for (Player p : Bukkit.getOnlinePlayers()) {
                    try {
                        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                        DataOutputStream dataOut = new DataOutputStream(byteOut);
                        dataOut.writeUTF("Message");
                        dataOut.writeUTF("ALL"); 
                        // Prefix and message are joined with a single space, the same way the
                        // world and server modes build their text.
                        dataOut.writeUTF(prefix + " " + coloredMessage);
                        // With no players online the loop body never runs, so the network
                        // announcement is dropped for that interval.
                        p.sendPluginMessage(plugin, "BungeeCord", byteOut.toByteArray());
                        // Basta un solo giocatore per inoltrare il messaggio a tutto il network
                        break;
                    } catch (IOException e) {
                    }
                }
                break;

            case "world":
                // Invia il messaggio solo ai giocatori nel mondo specificato
                String worldName = plugin.getConfig().getString("world-name", "world");
                Bukkit.getOnlinePlayers().stream()
                        .filter(p -> p.getWorld().getName().equalsIgnoreCase(worldName))
                        .forEach(p -> p.sendMessage(prefix + " " + coloredMessage));
                break;

            case "server":
            // Any unrecognized mode lands here, so a misspelled mode falls back to a local
            // broadcast.
            default:
                // Modalità Server (Broadcast locale)
                Bukkit.broadcastMessage(prefix + " " + coloredMessage);
                break;
        }
    }
}
