/*
 * Tests the collar screens and the chat buttons by driving them the way a player does, through
 * Host. Each screen is read as a list of text lines, and each click matches a button by its label.
 * A new test instance gets its own Host, with Alice, Bob and a wolf spawned for Alice. Most tests
 * cache ownership data with share, open Alice's view with openScreen, click, and then check the
 * screen lines, the chat lines or the cached PetOwnershipData. The manager is a singleton shared
 * by every test, so its cache is cleared first.
 */
package alnoria.sharedpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1493;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.network.PacketSenders;
import alnoria.sharedpets.fabric.registry.ModItems;
import standin.host.Host;

/**
 * Client jobs: the screens the collar opens, used by clicking, and the chat notifications. Screens
 * show on the local game's client, which is Alice's.
 */
class ClientJobsTest {
    {
        // Java runs instance initializers and field initializers in the order they are written, so
        // this clears the shared singleton cache before Host.start and the spawns below. Without
        // it, entries left by an earlier test could still sit in the cache.
        PetOwnershipManager.getInstance().clearCache();
    }

    private final Host host = Host.start();
    private final class_3222 alice = host.join("Alice");
    private final class_3222 bob = host.join("Bob");
    /**
     * Nothing is cached for the wolf yet. Tests that skip share rely on the collar use in
     * openScreen to create its data, with Alice as the owner.
     */
    private final class_1493 wolf = host.spawnWolf(alice);

    /**
     * Reads only the cache, so the result is null for a pet that was never shared or used with the
     * collar.
     */
    private PetOwnershipData data(class_1297 pet) {
        return PetOwnershipManager.getInstance().getCached(pet.method_5667());
    }

    /** Alice uses the collar on a pet and gets its screen. */
    private List<String> openScreen(class_1297 pet) {
        // The collar goes in hand field_5808 every time, so each call is a fresh collar use that
        // reopens the screen.
        host.hold(alice, class_1268.field_5808, ModItems.SHARED_COLLAR);
        host.use(alice, pet);
        // An empty list means Alice has no screen open; tests use this to check that a button
        // closed it.
        return host.screen(alice);
    }

    /** Sets up a pet's data with co-owners. */
    private PetOwnershipData share(class_1297 pet, class_3222 owner, class_3222... coOwners) {
        // Builds new data and caches it under the pet's UUID, replacing any entry already there.
        // Co-owners keep the order of the arguments, and the expected screen rows follow that
        // order.
        PetOwnershipData data = new PetOwnershipData(owner.method_5667());
        for (class_3222 coOwner : coOwners) {
            data.addCoOwner(coOwner.method_5667());
        }
        // Writing straight to the cache, with no packets, makes the data visible at once to both
        // the screen and the pet.
        PetOwnershipManager.getInstance().cache(pet.method_5667(), data);
        return data;
    }

    @Test
    void ownerScreenShowsTheWolfsDataAndButtons() {
        // Setting a follow target on the data alone is enough for the screen to show the Co-owner
        // mode and "Target: Bob".
        share(wolf, alice, bob).setFollowTargetUuid(bob.method_5667());
        // The count line reads against a limit of 5. Each co-owner row carries an [X], and buttons
        // that share a row come out as one line joined by two spaces.
        assertEquals(List.of("Pet Management", "Owner: Alice", "Co-owners (1/5)", "- Bob  [X]", "Follow mode:", "Co-owner",
                "Target: Bob", "[Add Co-owner]", "[Owner]  [Co-owner]  [Auto]", "[Transfer Ownership]", "[Done]"), openScreen(wolf));
        host.click(alice, "Done");
        assertTrue(host.screen(alice).isEmpty());
    }

    @Test
    void catWithFiveCoOwnersHasNoFollowBlockNoAddButtonAndScrolls() {
        // The cat test shows the follow block is for wolves only.
        class_1297 cat = host.spawnCat(alice);
        // Five co-owners reach the limit, so the screen drops the [Add Co-owner] button.
        share(cat, alice, bob, host.join("Carol"), host.join("Dave"), host.join("Erin"), host.join("Finn"));
        // Only three co-owner rows show at a time, so Erin and Finn are off screen at first.
        assertEquals(List.of("Pet Management", "Owner: Alice", "Co-owners (5/5)", "- Bob  [X]", "- Carol  [X]", "- Dave  [X]",
                "[Transfer Ownership]", "[Done]"), openScreen(cat));
        // After three scrolls the window starts two rows down, which is five rows minus the three
        // shown. The expected rows are Dave, Erin and Finn at screen indices 3 to 5.
        host.scroll(alice, -1);
        host.scroll(alice, -1);
        host.scroll(alice, -1);
        assertEquals(List.of("- Dave  [X]", "- Erin  [X]", "- Finn  [X]"), host.screen(alice).subList(3, 6));
        // Index 1 is the second visible [X]. After scrolling, that is Erin's row, not Carol's, so
        // buttons act on the row they show.
        host.click(alice, "X", 1);
        // The remaining UUIDs are turned back into names through the server's player list, which
        // keeps the assertion readable.
        assertEquals(List.of("Bob", "Carol", "Dave", "Finn"), data(cat).getCoOwnerUuids().stream()
                .map(uuid -> host.server().method_3760().method_14602(uuid).getProfile().name()).toList());
    }

    @Test
    void coOwnerScreenShowsThePermissionNoteAndFollowButtonsForWolvesOnly() {
        // Bob owns the cat and Alice is only a co-owner. She gets the co-owner view, with no [X],
        // no add button and no transfer button.
        class_1297 cat = host.spawnCat(bob);
        share(cat, bob, alice);
        assertEquals(List.of("Pet (Co-owner)", "Owner: Bob", "Co-owners (1/5)", "- Alice", "Co-owners: follow mode only", "[Done]"),
                openScreen(cat));
        // share replaces the wolf's cached data, so Bob owns it now even though it was spawned for
        // Alice. The cache decides, not the spawn.
        share(wolf, bob, alice);
        // With no target set, the mode shows Owner. Follow buttons are offered to a co-owner, but
        // only on a wolf.
        assertEquals(List.of("Pet (Co-owner)", "Owner: Bob", "Co-owners (1/5)", "- Alice", "Follow mode:", "Owner",
                "Co-owners: follow mode only", "[Owner]  [Co-owner]  [Auto]", "[Done]"), openScreen(wolf));
    }

    @Test
    void addCoOwnerFromTheScreenAndAcceptInChat() {
        class_3222 carol = host.join("Carol");
        // Carol is already a co-owner and Alice is the owner, so the add list can offer only Bob.
        share(wolf, alice, carol);
        openScreen(wolf);
        host.click(alice, "Add Co-owner");
        assertEquals(List.of("Add Co-owner", "[Bob]", "[Cancel]"), host.screen(alice));
        // Cancel goes back to the management screen instead of closing it.
        host.click(alice, "Cancel");
        assertEquals("Pet Management", host.screen(alice).get(0));
        host.click(alice, "Add Co-owner");
        // Picking a player sends the invitation and closes the screen; the invitation reaches Bob
        // as a chat line with [Accept].
        host.click(alice, "Bob");
        assertTrue(host.screen(alice).isEmpty());
        host.clickChat(bob, "[Accept]");
        assertTrue(data(wolf).isCoOwner(bob.method_5667()));

        openScreen(wolf);
        host.click(alice, "Add Co-owner");
        // Every other online player is now the owner or a co-owner, so the list shows a
        // placeholder instead of buttons.
        assertEquals(List.of("Add Co-owner", "No players available", "[Cancel]"), host.screen(alice));
    }

    @Test
    void declineInChatRunsTheDeclineCommand() {
        // There is no share here, so the collar use creates the data with Alice as owner.
        openScreen(wolf);
        host.click(alice, "Add Co-owner");
        host.click(alice, "Bob");
        host.clickChat(bob, "[Decline]");
        // Index 1 is used because Bob's first chat line is the invitation itself.
        assertEquals("You declined the invitation.", host.chat(bob).get(1));
        assertFalse(data(wolf).isCoOwner(bob.method_5667()));
    }

    @Test
    void transferFromTheScreenAndAcceptInChat() {
        class_3222 carol = host.join("Carol");
        share(wolf, alice, bob);
        openScreen(wolf);
        host.click(alice, "Transfer Ownership");
        // Unlike the add list, the transfer list includes co-owners: Bob is offered next to Carol.
        assertEquals(List.of("Transfer Ownership", "[Bob]", "[Carol]", "[Cancel]"), host.screen(alice));
        host.click(alice, "Carol");
        assertTrue(host.screen(alice).isEmpty());
        host.clickChat(carol, "[Accept]");
        assertEquals(carol.method_5667(), data(wolf).getOwnerUuid());
        // Taking ownership drops all co-owners, Bob included, and the count reads 0.
        assertEquals(0, data(wolf).getCoOwnerCount());
    }

    @Test
    void selectionScreensListEachPlayerOnceAfterAResizeAndKeepCancelClear() {
        // That makes eight players online, so both selection lists have seven candidates.
        List.of("Carol", "Dave", "Erin", "Finn", "Gina", "Hugo").forEach(host::join);
        openScreen(wolf);
        host.click(alice, "Transfer Ownership");
        // This calls init again at 427 by 240 on the open transfer screen. The expected list still
        // has each of the seven players once, so a second init must not add a second set of
        // buttons.
        alice.client.screen().init(alice.client, 427, 240);
        assertEquals(List.of("Transfer Ownership", "[Bob]", "[Carol]", "[Dave]", "[Erin]", "[Finn]", "[Gina]", "[Hugo]", "[Cancel]"),
                host.screen(alice));
        host.click(alice, "Cancel");
        assertEquals("Pet Management", host.screen(alice).get(0));
        host.click(alice, "Add Co-owner");
        host.click(alice, "Cancel");
        assertEquals("Pet Management", host.screen(alice).get(0));
        // Cancelling either selection sends nothing, so Alice's chat stays empty.
        assertTrue(host.chat(alice).isEmpty());
    }

    @Test
    void followButtonsSendTheirMode() {
        class_3222 carol = host.join("Carol");
        openScreen(wolf);
        // The wolf has no co-owners yet, so Co-owner neither closes the screen nor opens a
        // selection.
        host.click(alice, "Co-owner");
        assertEquals("Pet Management", host.screen(alice).get(0));
        // A mode button sends its mode and closes the screen.
        host.click(alice, "Auto");
        assertEquals(FollowMode.AUTO, data(wolf).getFollowMode());
        assertTrue(host.screen(alice).isEmpty());

        // These changes go to the live cached object, so the next openScreen shows both co-owners.
        data(wolf).addCoOwner(bob.method_5667());
        data(wolf).addCoOwner(carol.method_5667());
        openScreen(wolf);
        host.click(alice, "Co-owner");
        // With co-owners to choose from, Co-owner opens a picker of the co-owners instead of
        // sending at once.
        assertEquals(List.of("Select Co-Owner", "[Bob]", "[Carol]", "[Cancel]"), host.screen(alice));
        // Picking a name sends the COOWNER mode with that player as the target.
        host.click(alice, "Carol");
        assertEquals(carol.method_5667(), data(wolf).getFollowTargetUuid());
        openScreen(wolf);
        host.click(alice, "Owner");
        assertEquals(FollowMode.OWNER, data(wolf).getFollowMode());
    }

    @Test
    void coOwnersFollowButtonPicksTheViewerOrOpensTheSelection() {
        class_1493 bobsWolf = host.spawnWolf(bob);
        share(bobsWolf, bob, alice);
        openScreen(bobsWolf);
        // Alice is the only co-owner of Bob's wolf, so the button sets her as the target without
        // asking.
        host.click(alice, "Co-owner");
        assertEquals(alice.method_5667(), data(bobsWolf).getFollowTargetUuid());

        data(bobsWolf).addCoOwner(host.join("Carol").method_5667());
        openScreen(bobsWolf);
        host.click(alice, "Co-owner");
        // Once there is a second co-owner, the viewer is listed as a choice next to Carol.
        assertEquals(List.of("Select Co-Owner", "[Alice]", "[Carol]", "[Cancel]"), host.screen(alice));
        host.click(alice, "Cancel");
        // Cancel returns to the co-owner view, not the owner view.
        assertEquals("Pet (Co-owner)", host.screen(alice).get(0));
    }

    @Test
    void removeButtonRemovesItsRowsCoOwner() {
        share(wolf, alice, bob, host.join("Carol"));
        openScreen(wolf);
        // Index 1 is Carol's row. Only Bob is left, and Alice is told by chat.
        host.click(alice, "X", 1);
        assertEquals(List.of(bob.method_5667()), data(wolf).getCoOwnerUuids());
        assertEquals("Carol is no longer a co-owner.", host.chat(alice).get(0));
    }

    @Test
    void syncReplacesTheCacheEntry() {
        PetOwnershipData before = share(wolf, alice);
        PetOwnershipData sent = new PetOwnershipData(alice.method_5667());
        sent.addCoOwner(bob.method_5667());
        sent.setFollowMode(FollowMode.AUTO);
        // Sent to Alice's client, which replaces the cache entry. The new entry is a different
        // object from before but prints the same as what was sent.
        PacketSenders.sendPetDataSync(alice, wolf.method_5667(), sent);
        assertNotSame(before, data(wolf));
        assertEquals(sent.toString(), data(wolf).toString());
    }
}
