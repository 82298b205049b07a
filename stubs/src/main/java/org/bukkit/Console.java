// Stands in for a Minecraft server's console: loads plug-in jars, ticks, takes lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public final class Console {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        System.setErr(System.out);
        Server server = new Server(new File("plugins"));
        server.out = System.out::println;
        for (String jar : args) {
            server.load(new File(jar));
        }
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (server) {
                    server.tick(1);
                }
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("wait")) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                continue;
            }
            synchronized (server) {
                try {
                    switch (words[0]) {
                        case "world" -> server.addWorld(words[1]);
                        case "join" -> server.join(words[1], words.length > 2 ? words[2] : "world");
                        case "move" -> server.move(server.players.get(words[1]));
                        case "as" -> server.players.get(words[1]).performCommand(words[2]);
                        default -> server.dispatchCommand(System.out::println, line.trim());
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
        synchronized (server) {
            server.disable();
        }
    }
}
