/*
 * Tests the AFKAction plug-in end to end on the stub server. Each run writes an optional
 * config.yml into a temporary plugins folder, loads the compiled classes from target/classes and
 * joins Alice in the default world. Her received list collects chat messages, her own commands
 * with a leading slash, and decoded plugin-channel payloads, so the assertions compare that list.
 * Tests call start or goAfk several times. Each call builds a fresh Server that replaces the
 * static one behind Bukkit but keeps the files already saved in the same folder.
 */
package it.tuo.plugin.afkaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AFKActionTest {

    @TempDir
    File plugins;
    Server server;
    Player alice;

    private void write(String path, String text) throws Exception {
        File file = new File(plugins, "AFKAction/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private void start(String config) throws Exception {
        // A null config leaves config.yml untouched, so the plug-in falls back to the file it
        // saves itself, which the first test checks.
        if (config != null) {
            write("config.yml", config);
        }
        server = new Server(plugins);
        // world_afk must exist before loading so the world mode has a destination; unknown names
        // give null from the stub's world map.
        server.addWorld("world_afk");
        server.load(new File("target/classes"));
        alice = server.join("Alice", "world");
        server.tick(1);
    }

    private List<String> goAfk(String config) throws Exception {
        start(config);
        alice.performCommand("afk");
        return alice.received;
    }

    @Test
    void enablingSavesTheFilesAndRegistersAfk() throws Exception {
        goAfk(null);
        for (String path : List.of("config.yml", "modes.yml", "languages/messages_it.yml", "languages/messages_en.yml")) {
            assertTrue(new File(plugins, "AFKAction/" + path).isFile());
        }
        List<String> console = new ArrayList<>();
        // The console sender only collects lines, so this checks that the afk command is
        // registered and answers a non-player with its usage line.
        server.dispatchCommand(console::add, "afk");
        assertEquals(List.of("/afk"), console);
    }

    @Test
    void afkToggledByCommandInWarpModeAndEndedByCommandOrMove() throws Exception {
        // The default mode is warp: the plug-in makes Alice run /warp afk, and since no loaded
        // plug-in defines warp the stub answers Unknown command.
        assertEquals(List.of("/afk", "§eSei ora AFK.", "§7Teletrasporto al warp afk", "/warp afk", "Unknown command"), goAfk(null));
        alice.received.clear();
        alice.performCommand("afk");
        assertEquals(List.of("/afk", "§aSei tornato attivo!"), alice.received);
        // Goes AFK again and then moves twice: only the first move may end AFK, so exactly one
        // message is expected.
        alice.performCommand("afk");
        alice.received.clear();
        server.move(alice);
        server.move(alice);
        assertEquals(List.of("§aSei tornato attivo!"), alice.received);
    }

    @Test
    void idlePlayerBecomesAfkAfterTheConfiguredTime() throws Exception {
        start("afk-time-seconds: 1");
        server.tick(20);
        assertTrue(alice.received.isEmpty());
        // Twenty ticks before the sleep changed nothing, so the one-second threshold is counted on
        // the clock, not in ticks; the later ticks let the check run.
        Thread.sleep(1100);
        server.tick(20);
        assertEquals(List.of("§eSei ora AFK.", "§7Teletrasporto al warp afk"), alice.received.subList(0, 2));
    }

    @Test
    void eachModeRunsItsAction() throws Exception {
        assertTrue(goAfk("mode: world").contains("§7Teletrasporto nel mondo world_afk"));
        assertEquals("world_afk", alice.getWorld().getName());
        // nowhere is not a registered world, so world mode reports that it does not exist.
        assertTrue(goAfk("mode: world\nworld:\n  name: nowhere").contains("§cIl mondo nowhere non esiste."));
        assertTrue(goAfk("mode: fly").contains("§cModalità AFK non valida nel config."));
        assertEquals(List.of("/afk", "§eSei ora AFK.", "§7Connessione al server lobby...", "BungeeCord [Connect, lobby]"),
                goAfk("mode: proxy"));
        // A 70000-character name exceeds the 65535 bytes that a writeUTF string can hold, so this
        // case checks the failure message and then the use_fallback route.
        String tooLong = "x".repeat(70000);
        String config = "mode: proxy\nproxy:\n  main_server: " + tooLong;
        assertTrue(goAfk(config).contains("§cImpossibile connettersi al server " + tooLong + "."));
        assertTrue(goAfk(config + "\n  use_fallback: true").contains("/server survival"));
    }

    @Test
    void messagesComeInTheConfiguredLanguage() throws Exception {
        assertTrue(goAfk("language: en").contains("§eYou are now AFK."));
        // The jar ships only it and en files; a hand-written fr file shows that language selects
        // languages/messages_<language>.yml from the data folder.
        write("languages/messages_fr.yml", "afk_activated: Vous êtes AFK");
        assertTrue(goAfk("language: fr").contains("Vous êtes AFK"));
    }
}
