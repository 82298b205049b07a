// Stands in for the Bukkit API's Player, who keeps what reaches him.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {

    public final List<String> received = new ArrayList<>();
    private final String name;
    private Location location;

    public Player(String name, World world) {
        this.name = name;
        this.location = world.getSpawnLocation();
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    /**
     * Unlike Bukkit, the command itself is also recorded as received, prefixed with a slash.
     */
    public boolean performCommand(String command) {
        receive("/" + command);
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    /**
     * Returns nothing and records a line, where Bukkit's teleport returns whether it succeeded.
     */
    public void teleport(Location location) {
        this.location = location;
        receive("teleported to " + location.getWorld().getName());
    }

    /**
     * Instead of forwarding bytes to a proxy, this decodes the payload as writeUTF strings and
     * records them.
     */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getServer().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered");
        }
        List<String> strings = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                strings.add(in.readUTF());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        receive(channel + " " + strings);
    }

    private void receive(String line) {
        received.add(line);
        Bukkit.getServer().out.accept(name + ": " + line);
    }
}
