package it.tuo.plugin.networkannouncements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin per gestire annunci globali su server avanzati con supporto colori Hex (#).
 */
public final class NetworkAnnouncements extends JavaPlugin {

    private static NetworkAnnouncements instance;
    private AnnouncementManager announcementManager;

    @Override
    public void onEnable() {
        // Set first so getInstance returns this plugin to anything that runs during enable.
        instance = this;

        // Salva il config di default se non esiste
        saveDefaultConfig();

        // Canale necessario per inviare i messaggi tramite BungeeCord
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        // Inizializza il gestore degli annunci (questo avvia il task dei messaggi)
        announcementManager = new AnnouncementManager(this);

        // Registra il listener
        getServer().getPluginManager().registerEvents(new AnnouncementListener(), this);

        getLogger().info("NetworkAnnouncements v1.0 avviato!");
    }

    @Override
    public void onDisable() {
        getLogger().info("NetworkAnnouncements disattivato.");
    }

    public static NetworkAnnouncements getInstance() {
        return instance;
    }

    /**
     * Serializer per colori Hex (#RRGGBB) e standard (&)
     */
    public String colorize(String message) {
        // A null input returns an empty string instead of throwing.
        if (message == null) return "";
        
        // Sostituisce &#RRGGBB con il codice colore legacy (§)
        Pattern hexPattern = Pattern.compile("&#([A-Fa-f0-9]{6})");
        // Hex codes are converted before MiniMessage parses the text. Exactly six hex digits must
        // follow, so "&#FF8800" matches and "&#F80" stays as it is.
        Matcher matcher = hexPattern.matcher(message);
        StringBuffer buffer = new StringBuffer();
        
        while (matcher.find()) {
            matcher.appendReplacement(buffer, LegacyComponentSerializer.legacySection()
                    .serialize(Component.text("").color(TextColor.fromHexString("#" + matcher.group(1)))));
        }
        // The result uses '&' codes, so callers still need translateAlternateColorCodes('&', ...),
        // as AnnouncementManager does.
        matcher.appendTail(buffer);

        // Interpreta il testo con MiniMessage e lo serializza in formato legacy (&)
        return LegacyComponentSerializer.legacyAmpersand().serialize(MiniMessage.miniMessage().deserialize(buffer.toString()));
    }
}
