/*
 * The stand-in host's part, in one place (not the real game): what Minecraft does around this mod,
 * driven the same way by tests, the example and anyone trying the mod. It starts a server (the
 * loader has already called the mod's entrypoints), lets players join with a client each (the
 * first on the local game's client), spawns tamed pets, puts items in hands, right-clicks, types
 * commands, clicks chat and buttons, prints screens and chat, ticks, hurts, moves, saves and loads.
 */
package standin.host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * One running game: a server and its players' clients.
 */
public final class Host {
    /** An item that is not the collar. */
    public static final class_1792 BONE = new class_1792(new class_1792.class_1793());

    private final MinecraftServer server = new MinecraftServer();
    private boolean localClientTaken;

    private Host() {
    }

    /** Starts a server with the mod loaded. */
    public static Host start() {
        return new Host();
    }

    public MinecraftServer server() {
        return server;
    }

    /** A player joins, on a client of their own (the first one on the local game's client). */
    public class_3222 join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_310 client = localClientTaken ? new class_310() : class_310.method_1551();
        localClientTaken = true;
        class_3222 player = new class_3222(server.world(), profile, client);
        client.connect(new class_746(new class_1937(null), profile), new class_634(player));
        server.world().addEntity(player);
        server.method_3760().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
        return player;
    }

    /** A player leaves. */
    public void leave(class_3222 player) {
        server.method_3760().remove(player);
        server.world().removeEntity(player);
    }

    /** Spawns a wolf tamed by a player, or an untamed one for null. */
    public class_1493 spawnWolf(class_3222 owner) {
        return spawn(class_1299.field_6055, owner);
    }

    /** Spawns a cat tamed by a player, or an untamed one for null. */
    public class_1451 spawnCat(class_3222 owner) {
        return spawn(class_1299.field_16281, owner);
    }

    private <T extends class_1321> T spawn(class_1299<T> type, class_3222 owner) {
        T pet = type.create(server.world());
        pet.tameBy(owner == null ? null : owner.method_5667());
        server.world().addEntity(pet);
        return pet;
    }

    /** Puts an item (or nothing, for null) in a player's hand. */
    public void hold(class_3222 player, class_1268 hand, class_1792 item) {
        player.setStackInHand(hand, item == null ? class_1799.field_8037 : new class_1799(item, 1));
    }

    /** A player right-clicks an entity: main hand, then off hand, until one is accepted. */
    public class_1269 use(class_3222 player, class_1297 entity) {
        for (class_1268 hand : class_1268.values()) {
            class_1269 result = UseEntityCallback.EVENT.invoker().interact(player, player.method_73183(), hand, entity, new class_3966());
            if (result == class_1269.field_5811 && entity instanceof class_1308 mob) {
                result = mob.method_5992(player, hand);
            }
            if (result.isAccepted()) {
                return result;
            }
        }
        return class_1269.field_5811;
    }

    /** A player types a command; a line that does not parse is reported to them. */
    public void command(class_3222 player, String line) {
        try {
            server.dispatcher().execute(line.startsWith("/") ? line.substring(1) : line, new class_2168(player, server));
        } catch (CommandSyntaxException e) {
            player.method_64398(class_2561.method_43470(e.getMessage()));
        }
    }

    /** A player clicks the newest chat text with a label that runs a command. */
    public void clickChat(class_3222 player, String label) {
        List<class_2561> messages = player.client.field_1705.method_1743().messages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            class_2558 event = clickEvent(messages.get(i), label);
            if (event instanceof class_2558.class_10609 run) {
                command(player, run.command());
                return;
            }
        }
        throw new IllegalStateException("No chat text '" + label + "' to click");
    }

    private static class_2558 clickEvent(class_2561 text, String label) {
        if (text.style().clickEvent() != null && text.getString().equals(label)) {
            return text.style().clickEvent();
        }
        for (class_2561 sibling : text.siblings()) {
            class_2558 found = clickEvent(sibling, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A player clicks the first button with a label on their screen. */
    public void click(class_3222 player, String label) {
        click(player, label, 0);
    }

    /** A player clicks the n-th button (from 0, top to bottom) with a label on their screen. */
    public void click(class_3222 player, String label, int index) {
        class_437 screen = player.client.screen();
        List<class_4185> matching = screen == null ? List.of() : screen.buttons().stream()
                .filter(button -> button.message().getString().equals(label)).collect(Collectors.toList());
        if (index >= matching.size()) {
            throw new IllegalStateException("No button '" + label + "' #" + index + " on " + screen);
        }
        class_4185 button = matching.get(index);
        player.client.act(() -> screen.mouseClicked(button.x() + 1, button.y() + 1));
    }

    /** A player scrolls the mouse wheel on their screen. */
    public void scroll(class_3222 player, double amount) {
        player.client.screen().method_25401(0, 0, 0, amount);
    }

    /** What a player's screen draws, as text lines from top to bottom; empty with no screen. */
    public List<String> screen(class_3222 player) {
        class_437 screen = player.client.screen();
        List<String> lines = new ArrayList<>();
        if (screen == null) {
            return lines;
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        List<class_332.Drawn> texts = context.drawn.stream().filter(drawn -> drawn.text() != null)
                .sorted(Comparator.comparingInt(class_332.Drawn::y1).thenComparingInt(class_332.Drawn::x1))
                .collect(Collectors.toList());
        int lastY = Integer.MIN_VALUE;
        for (class_332.Drawn text : texts) {
            if (text.y1() == lastY) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "  " + text.text().trim());
            } else {
                lines.add(text.text().trim());
                lastY = text.y1();
            }
        }
        return lines;
    }

    /** A player's chat, oldest first. */
    public List<String> chat(class_3222 player) {
        return player.client.field_1705.method_1743().messages().stream().map(class_2561::getString).collect(Collectors.toList());
    }

    /** Runs server ticks. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** One entity hurts another now. */
    public void hurt(class_1309 victim, class_1309 attacker) {
        victim.hurtBy(attacker, server.method_3780());
    }

    /** Moves an entity. */
    public void move(class_1297 entity, double x, double y, double z) {
        entity.method_5808(x, y, z, entity.method_36454(), entity.method_36455());
    }

    /** Saves an entity to a compound. */
    public class_2487 save(class_1297 entity) {
        class_2487 nbt = new class_2487();
        entity.method_5652(class_11372.of(nbt));
        return nbt;
    }

    /** Saves an entity and loads a new one with the same UUID in its place, as a world reload does. */
    public <T extends class_1297> T reload(T entity) {
        return load(entity, save(entity));
    }

    /** Loads a new entity with an entity's UUID and place from saved data, replacing the entity. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> T load(T entity, class_2487 nbt) {
        server.world().removeEntity(entity);
        T loaded = (T) entity.method_5864().create(server.world());
        loaded.setUuid(entity.method_5667());
        loaded.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455());
        loaded.method_5749(class_11368.of(nbt));
        server.world().addEntity(loaded);
        return loaded;
    }
}
