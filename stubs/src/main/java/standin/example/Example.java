/*
 * The example (not part of the mod): plays the game's part once through the stand-in host. Two
 * players join, the first tames a wolf, and they go through the main path, printing what each
 * player sees.
 */
package standin.example;

import net.minecraft.class_1268;
import net.minecraft.class_1493;
import net.minecraft.class_3222;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.registry.ModItems;
import standin.host.Host;

/**
 * One short session of the mod.
 */
public class Example implements Runnable {
    private final Host host = Host.start();

    @Override
    public void run() {
        class_3222 alice = host.join("Alice");
        class_3222 bob = host.join("Bob");
        class_1493 wolf = host.spawnWolf(alice);
        step("Alice and Bob joined; Alice has a tamed wolf.");

        host.hold(alice, class_1268.field_5808, ModItems.SHARED_COLLAR);
        host.use(alice, wolf);
        step("Alice right-clicks her wolf holding the Shared Collar.");
        show("Alice's screen", host.screen(alice));

        host.click(alice, "Add Co-owner");
        show("Alice's screen", host.screen(alice));
        host.click(alice, "Bob");
        step("Alice picks Bob.");
        show("Alice's chat", host.chat(alice));
        show("Bob's chat", host.chat(bob));

        host.clickChat(bob, "[Accept]");
        step("Bob clicks [Accept].");
        show("Bob's chat", host.chat(bob));
        show("Alice's chat", host.chat(alice));

        host.use(bob, wolf);
        step("Bob right-clicks the wolf with empty hands: sitting is now " + wolf.method_24345() + ".");

        host.use(alice, wolf);
        show("Alice's screen", host.screen(alice));
        host.click(alice, "Auto");
        step("Alice clicks the Auto follow button.");
        show("Alice's chat", host.chat(alice));

        class_1493 reloaded = host.reload(wolf);
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(reloaded.method_5667());
        step("The world is saved and loaded again; the wolf's data: " + data);
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }

    private static void show(String title, java.util.List<String> lines) {
        System.out.println("-- " + title + ":");
        for (String line : lines) {
            System.out.println("   | " + line);
        }
    }
}
