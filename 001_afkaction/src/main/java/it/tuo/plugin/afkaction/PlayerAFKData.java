/*
 * Holds one player's AFK flag and the time of their last activity in milliseconds. A new instance
 * starts as not AFK with the current time, and it also keeps the location passed in.
 */
package it.tuo.plugin.afkaction;

import org.bukkit.Location;

public class PlayerAFKData {
    private boolean isAfk;
    private long lastMoveTime;
    private Location afkLocation;

    public PlayerAFKData(Location currentLocation) {
        this.isAfk = false;
        // The checker subtracts this value from System.currentTimeMillis to get idle time.
        this.lastMoveTime = System.currentTimeMillis();
        this.afkLocation = currentLocation;
    }

    public boolean isAfk() {
        return isAfk;
    }

    public void setAfk(boolean afk) {
        isAfk = afk;
    }

    public long getLastMoveTime() {
        return lastMoveTime;
    }

    public void updateLastMoveTime() {
        this.lastMoveTime = System.currentTimeMillis();
    }

}
