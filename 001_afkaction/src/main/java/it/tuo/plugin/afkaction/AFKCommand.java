/*
 * Handles /afk by flipping the sender's AFK state through the shared manager.
 */
package it.tuo.plugin.afkaction;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AFKCommand implements CommandExecutor {

    private final AFKManager afkManager;

    public AFKCommand(AFKManager afkManager) {
        this.afkManager = afkManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            boolean isCurrentlyAfk = afkManager.isPlayerAfk(player);
            // The manager ignores players it does not track yet, so this toggle does nothing until
            // the checker has seen the player once.
            afkManager.setPlayerAfk(player, !isCurrentlyAfk);
            return true;
        }
        // Non-player senders such as the console get false, which Bukkit treats as a failed
        // command.
        return false;
    }
}
