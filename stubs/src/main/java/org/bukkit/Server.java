// Stands in for the Bukkit API's server, scheduler, plugin manager and messenger, and hosts the plug-ins.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, World> worlds = new HashMap<>();
    public Consumer<String> out = line -> { };
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<List<Object>> channels = new HashSet<>();
    private long ticks;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
        addWorld("world");
    }

    public void addWorld(String name) {
        worlds.put(name, new World(name));
    }

    public void load(File jarOrClasses) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jarOrClasses.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(pluginsFolder, description);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public Player join(String name, String world) throws Exception {
        Player player = new Player(name, worlds.get(world));
        players.put(name, player);
        callEvent(new PlayerJoinEvent());
        return player;
    }

    public void move(Player player) throws Exception {
        callEvent(new PlayerMoveEvent(player));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        sender.sendMessage("Unknown command");
        return false;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            tasks.forEach((task, times) -> {
                if (times[0] <= ticks) {
                    times[0] = ticks + times[1];
                    task.run();
                }
            });
        }
    }

    /**
     * Scheduler, plug-in manager and messenger are all this object, whereas Bukkit returns
     * separate BukkitScheduler, PluginManager and Messenger instances.
     */
    public Server getScheduler() {
        return this;
    }

    public Server getPluginManager() {
        return this;
    }

    public Server getMessenger() {
        return this;
    }

    /**
     * The id is merely the task count, and scheduling the same Runnable again replaces its entry,
     * whereas Bukkit creates a second task.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
        return tasks.size();
    }

    /**
     * The plug-in argument is ignored; Bukkit throws when registering events for a plug-in that is
     * not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Handlers run in registration order with no priorities or cancellation, unlike Bukkit, which
     * orders them by EventPriority.
     */
    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        channels.add(List.of(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return channels.contains(List.of(plugin, channel));
    }
}
