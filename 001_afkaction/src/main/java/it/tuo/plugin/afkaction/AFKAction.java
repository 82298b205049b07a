/*
 * Bukkit plugin entry point that wires the AFK system together when enabled. It copies the bundled
 * config, modes file and both language files into the data folder, then loads the message file
 * chosen by the "language" setting. Next it builds the AFK manager with the configured idle time
 * and registers the BungeeCord channel, the listener and the /afk command. Other classes read
 * message text by key through getMessage.
 */
package it.tuo.plugin.afkaction;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class AFKAction extends JavaPlugin {

    private static AFKAction instance;
    private AFKManager afkManager;
    private YamlConfiguration messages;

    @Override
    public void onEnable() {
        instance = this;

        this.saveDefaultConfig();
        // Passing false means a file the admin already has is left as it is.
        this.saveResource("modes.yml", false);
        this.saveResource("languages/messages_it.yml", false);
        this.saveResource("languages/messages_en.yml", false);

        loadMessages();

        // Idle threshold in seconds, 60 when the key is missing.
        int afkTime = getConfig().getInt("afk-time-seconds", 60);
        afkManager = new AFKManager(this, afkTime);
        // Bukkit only sends plugin messages on a channel that has been registered, so the
        // manager's proxy mode depends on this line.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        Bukkit.getPluginManager().registerEvents(new AFKListener(afkManager), this);
        getCommand("afk").setExecutor(new AFKCommand(afkManager));

        getLogger().info("AFKAction by ExampleDev (1.0)");
    }

    private void loadMessages() {
        String lang = getConfig().getString("language", "it");
        String fileName = "languages/messages_" + lang + ".yml";

        File file = new File(getDataFolder(), fileName);
        // A data-folder copy wins, so admins can edit texts; a language with no copy is read from
        // the jar.
        if (!file.exists()) {
            // Se il file della lingua non esiste, usa quello incluso nel jar
            messages = YamlConfiguration.loadConfiguration(new InputStreamReader(getResource(fileName), StandardCharsets.UTF_8));
        } else {
            messages = YamlConfiguration.loadConfiguration(file);
        }
    }

    /**
     * A missing key gives a visible placeholder instead of null.
     */
    public String getMessage(String key) {
        return messages.getString(key, "&cMessage not found: " + key);
    }

    @Override
    public void onDisable() {
        getLogger().info("AFKAction by ExampleDev (1.0) (Turned off)");
    }

    public static AFKAction getInstance() {
        return instance;
    }
}
