/*
 * Tracks each online player's idle time and runs a configured action when a player goes AFK. A
 * repeating task, started by the constructor, registers unseen players and marks them AFK once the
 * idle limit passes. Activity reported from outside through updatePlayerActivity clears AFK or
 * refreshes the timestamp, and the command toggles the state directly. Entering AFK sends a
 * message and then, depending on "mode", runs a warp command, teleports to a world spawn or asks
 * the BungeeCord proxy to move the player. All state lives in one map from player UUID to
 * PlayerAFKData.
 */
package it.tuo.plugin.afkaction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class AFKManager {

    private final AFKAction plugin;
    private final int afkTimeSeconds;
    /**
     * Entries are only added by the checker, so a player missing here is treated as not AFK.
     */
    private final Map<UUID, PlayerAFKData> afkPlayers;
    
    public AFKManager(AFKAction plugin, int afkTimeSeconds) {
        this.plugin = plugin;
        this.afkTimeSeconds = afkTimeSeconds;
        this.afkPlayers = new HashMap<>();
        startAfkChecker();
    }

    private void startAfkChecker() {
        // Delay 0 and period 20 ticks, about one check per second at the normal 20 ticks per
        // second.
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    UUID uuid = player.getUniqueId();

                    PlayerAFKData data = afkPlayers.get(uuid);

                    // On first sighting the entry is created and the timer starts from that
                    // moment, so AFK is only possible from the next pass.
                    if (data == null) {
                        afkPlayers.put(uuid, new PlayerAFKData(player.getLocation()));
                        continue;
                    }

                    long timeSinceLastMove = System.currentTimeMillis() - data.getLastMoveTime();

                    // With 60 seconds the limit is 60000 ms; the long literal stops the product
                    // overflowing int. The isAfk check makes the action fire once per AFK period,
                    // not every second.
                    if (timeSinceLastMove > afkTimeSeconds * 1000L && !data.isAfk()) {
                        setPlayerAfk(player, true); // Imposta il giocatore come AFK
                    }
                }
            }
        }, 0L, 20L); // Verifica ogni secondo
    }

    public void setPlayerAfk(Player player, boolean afk) {
        UUID uuid = player.getUniqueId();
        PlayerAFKData data = afkPlayers.get(uuid);
        // Untracked players are ignored.
        if (data != null) {
            data.setAfk(afk);
            
            if (afk) {
                // Stampa il messaggio di "AFK Attivo" quando è AFK
                player.sendMessage(plugin.getMessage("afk_activated"));
                eseguiAzioneAfk(player);
            } else {
                player.sendMessage("§aSei tornato attivo!");
                // Resetting the timestamp gives the player a full interval again before the
                // checker can flag them.
                data.updateLastMoveTime();
            }
        }
    }

    /**
     * Any activity either ends AFK or just moves the last-activity time forward.
     */
    public void updatePlayerActivity(Player player) {
        UUID uuid = player.getUniqueId();
        if (afkPlayers.containsKey(uuid)) {
            PlayerAFKData data = afkPlayers.get(uuid);
            if (data.isAfk()) {
                setPlayerAfk(player, false);
            } else {
                data.updateLastMoveTime();
            }
        }
    }

    public boolean isPlayerAfk(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerAFKData data = afkPlayers.get(uuid);
        return data != null && data.isAfk();
    }

    private void eseguiAzioneAfk(Player player) {
        // Lowercased so that "Warp" and "WARP" match; "warp" is used when unset.
        String mode = plugin.getConfig().getString("mode", "warp").toLowerCase();

        switch (mode) {
            case "warp":
                String warpName = plugin.getConfig().getString("warp.name", "afk");
                player.sendMessage(plugin.getMessage("afk_warp_teleport") + warpName);
                // performCommand runs the command as the player, so it obeys that player's
                // permissions.
                player.performCommand("warp " + warpName);
                break;

            case "world":
                String worldName = plugin.getConfig().getString("world.name", "world_afk");
                World world = Bukkit.getWorld(worldName);
                if (world != null) {
                    player.teleport(world.getSpawnLocation());
                    player.sendMessage(plugin.getMessage("afk_world_teleport") + worldName);
                } else {
                    // The {0} placeholder in the message is replaced with the missing world's
                    // name.
                    player.sendMessage(plugin.getMessage("afk_world_error").replace("{0}", worldName));
                }
                break;

            case "proxy":
                String mainServer = plugin.getConfig().getString("proxy.main_server", "lobby");
                boolean useFallback = plugin.getConfig().getBoolean("proxy.use_fallback", false);
                String fallbackServer = plugin.getConfig().getString("proxy.fallback_server", "survival");
                
                player.sendMessage(plugin.getMessage("afk_proxy_connecting").replace("{0}", mainServer));
                connettiAServer(player, mainServer, fallbackServer, useFallback);
                break;

            default:
                player.sendMessage(plugin.getMessage("afk_mode_error"));
                break;
        }
    }

    /**
     * Builds a BungeeCord "Connect" message: two writeUTF strings, the subchannel name and then
     * the target server, sent on the channel registered at startup.
     */
    private void connettiAServer(Player player, String serverPrincipale, String serverFallback, boolean useFallback) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            dataOutputStream.writeUTF("Connect");
            dataOutputStream.writeUTF(serverPrincipale);

            player.sendPluginMessage(plugin, "BungeeCord", byteArrayOutputStream.toByteArray());

        } catch (Exception e) {
            // The fallback only runs if building or sending the message throws; nothing here waits
            // for a reply from the proxy.
            if (useFallback) {
                player.sendMessage(plugin.getMessage("afk_proxy_fallback").replace("{0}", serverPrincipale).replace("{1}", serverFallback));
                player.performCommand("server " + serverFallback);
            } else {
                player.sendMessage(plugin.getMessage("afk_proxy_error").replace("{0}", serverPrincipale));
            }
        }
    }
}
