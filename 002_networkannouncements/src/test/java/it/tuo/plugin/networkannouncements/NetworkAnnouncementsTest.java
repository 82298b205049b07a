/*
 * Tests the NetworkAnnouncements plug-in on the stub server, with Alice in world and Bob in
 * nether, driving the schedule by ticks. With the default config, one announcement goes out every
 * 1200 ticks, cycling through the messages with the prefix and colour codes applied. The start
 * helper also asserts that a config.yml exists after enabling, whether the test wrote it or the
 * plug-in saved it.
 */
package it.tuo.plugin.networkannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkAnnouncementsTest {

    @TempDir
    File plugins;
    Server server;
    Player alice;
    Player bob;

    private void start(String config) throws Exception {
        File file = new File(plugins, "NetworkAnnouncements/config.yml");
        if (config != null) {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new Server(plugins);
        server.addWorld("nether");
        server.load(new File("target/classes"));
        assertTrue(file.isFile());
        alice = server.join("Alice", "world");
        bob = server.join("Bob", "nether");
    }

    @Test
    void messagesGoOutInTurnColouredToEveryPlayer() throws Exception {
        start(null);
        // 1200 ticks bring the first announcement; 2400 more bring the second and then wrap back
        // to the first.
        server.tick(1200);
        String first = "§6[Server] §fBenvenuti sul server!";
        assertEquals(List.of(first), bob.received);
        server.tick(2400);
        assertEquals(List.of(first, "§6[Server] §bVisitate il nostro sito.", first), alice.received);
        NetworkAnnouncements plugin = NetworkAnnouncements.getInstance();
        // colorize maps <gold> to &6 and the hex <#55ffff> to &b, keeps existing & codes, and
        // turns null into an empty string.
        assertEquals("&6a &bb &lc", plugin.colorize("<gold>a <#55ffff>b &lc"));
        assertEquals("", plugin.colorize(null));
    }

    @Test
    void worldModeReachesOnlyThatWorld() throws Exception {
        // NETHER still reaches the world named nether, so the world lookup ignores case.
        start("mode: world\nworld-name: NETHER\nmessages: [hi]");
        server.tick(1);
        assertEquals(List.of("§6[Server] hi"), bob.received);
        assertTrue(alice.received.isEmpty());
    }

    @Test
    void networkModeSendsOneBungeeCordMessage() throws Exception {
        start("mode: network\nprefix: '<gold>[Rete]'\nmessages: [uno, due]");
        server.tick(1);
        // Network mode sends one BungeeCord Message to ALL through a single online player, here
        // the first joined, instead of chatting locally.
        assertEquals(List.of("BungeeCord [Message, ALL, §6[Rete] uno]"), alice.received);
        assertTrue(bob.received.isEmpty());
        // With no players online there is nobody to send through; this tick only has to finish
        // without an exception.
        server.players.clear();
        server.tick(1200);
    }

    @Test
    void emptyMessagesSendNothing() throws Exception {
        start("messages: []");
        server.tick(1200);
        assertTrue(alice.received.isEmpty());
    }
}
