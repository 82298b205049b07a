/*
 * Passes the player of each move event to the AFKManager given at construction; the tests show a
 * move ending a player's AFK state.
 */
package it.tuo.plugin.afkaction;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class AFKListener implements Listener {

    private final AFKManager afkManager;

    public AFKListener(AFKManager afkManager) {
        this.afkManager = afkManager;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        afkManager.updatePlayerActivity(event.getPlayer());
    }
}
