/*
 * Tests each server job starting from what a player does: a collar use through Host, a C2S payload
 * sent from a player's client with act, a command, or a chat-button click. Results are checked in
 * three places: the S2C packets each client received, the chat lines, and the wolf's cached data.
 * makeBobCoOwner runs the whole invite-and-accept flow, which many tests use as setup. The manager
 * singleton's cache is cleared before the fields are built, so every test starts without shared
 * data.
 */
package alnoria.sharedpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1493;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.network.PacketSenders;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CInvitationNotificationPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2COpenCoOwnerGuiPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2COpenOwnerGuiPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CSyncPetDataPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CTransferNotificationPacket;
import alnoria.sharedpets.fabric.registry.ModItems;
import standin.host.Host;

/**
 * Server jobs, each started as a player starts it, through the payloads and commands.
 */
class ServerJobsTest {
    {
        // Instance initializers run in the order written, so this clears the cache before
        // Host.start and the spawns.
        PetOwnershipManager.getInstance().clearCache();
    }

    private final Host host = Host.start();
    private final class_3222 alice = host.join("Alice");
    private final class_3222 bob = host.join("Bob");
    private final class_1493 wolf = host.spawnWolf(alice);

    /**
     * Keeps the order received, so get(0) is the first packet of that type.
     */
    private static List<class_8710> received(class_3222 player, Class<?> type) {
        return player.client.received.stream().filter(type::isInstance).collect(Collectors.toList());
    }

    /**
     * Returns null for an empty chat, so a test can assert that nothing was said.
     */
    private static String lastChat(Host host, class_3222 player) {
        List<String> chat = host.chat(player);
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    private PetOwnershipData data() {
        return PetOwnershipManager.getInstance().getCached(wolf.method_5667());
    }

    private class_1269 useCollar(class_3222 player, net.minecraft.class_1297 pet) {
        host.hold(player, class_1268.field_5808, ModItems.SHARED_COLLAR);
        return host.use(player, pet);
    }

    /** The owner and Bob as co-owner, through an accepted invitation. */
    private void makeBobCoOwner() {
        // The collar use creates the cached data with Alice as owner, and the add request is then
        // checked against it.
        useCollar(alice, wolf);
        // act sends the payload from Alice's client, so the server treats her as the sender.
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        // The invitation id reaches Bob only inside the first notification packet.
        UUID id = ((S2CInvitationNotificationPacket) received(bob, S2CInvitationNotificationPacket.class).get(0)).invitationId();
        host.command(bob, "/sharedpets accept " + id);
    }

    @Test
    void collarUseOpensTheOwnerScreenAndTakesTheVanillaOwner() {
        // Using the collar returns field_5812, sends one owner-screen packet and takes Alice, the
        // wolf's owner from spawn, as the owner in the cached data.
        assertEquals(class_1269.field_5812, useCollar(alice, wolf));
        assertEquals(1, received(alice, S2COpenOwnerGuiPacket.class).size());
        assertEquals(alice.method_5667(), data().getOwnerUuid());
    }

    @Test
    void collarUseBranches() {
        makeBobCoOwner();
        // A co-owner using the collar gets the co-owner screen instead.
        assertEquals(class_1269.field_5812, useCollar(bob, wolf));
        assertEquals(1, received(bob, S2COpenCoOwnerGuiPacket.class).size());

        class_3222 carol = host.join("Carol");
        // A player with no share in the pet gets field_5814 and no packet.
        assertEquals(class_1269.field_5814, useCollar(carol, wolf));
        assertTrue(carol.client.received.isEmpty());
        // A cat spawned with no owner is refused even for Alice.
        assertEquals(class_1269.field_5814, useCollar(alice, host.spawnCat(null)));

        // Holding Host.BONE skips the collar branch. The owner's use sits the wolf, and the
        // owner-screen count stays at 1.
        host.hold(alice, class_1268.field_5808, Host.BONE);
        assertEquals(class_1269.field_5812, host.use(alice, wolf));
        assertTrue(wolf.method_24345());
        assertEquals(1, received(alice, S2COpenOwnerGuiPacket.class).size());
    }

    @Test
    void inviteAndAcceptByCommand() {
        makeBobCoOwner();
        assertEquals("Alice invites you to co-own Wolf. [Accept] [Decline]", host.chat(bob).get(0));
        assertEquals("You are now a co-owner of this pet.", lastChat(host, bob));
        assertEquals(List.of("Co-owner invitation sent to Bob.", "Bob accepted your co-owner invitation."), host.chat(alice));
        assertTrue(data().isCoOwner(bob.method_5667()));
        S2CSyncPetDataPacket sync = (S2CSyncPetDataPacket) received(bob, S2CSyncPetDataPacket.class).get(0);
        // The sync packet sent to Bob lists him as the only co-owner.
        assertEquals(List.of(bob.method_5667()), sync.coOwners());
    }

    @Test
    void invitationRefusals() {
        useCollar(alice, wolf);
        UUID pet = wolf.method_5667();
        // One refusal message covers not being the owner, the target already being a co-owner, and
        // the limit.
        bob.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, alice.method_5667()));
        assertEquals("You cannot add this co-owner (not the owner, already a co-owner, or the limit of 5 is reached).", lastChat(host, bob));

        class_3222 carol = host.join("Carol");
        // Carol joined and then left, so her UUID is known but she is offline.
        host.leave(carol);
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, carol.method_5667()));
        assertEquals("That player is not online.", lastChat(host, alice));

        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, bob.method_5667()));
        // A second invite to the same player while one is pending is refused, and Bob gets only
        // one notification.
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, bob.method_5667()));
        assertEquals("An invitation to this player is already pending.", lastChat(host, alice));
        assertEquals(1, received(bob, S2CInvitationNotificationPacket.class).size());

        host.clickChat(bob, "[Accept]");
        // After Bob accepts, inviting him again counts as already a co-owner.
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, bob.method_5667()));
        assertTrue(lastChat(host, alice).startsWith("You cannot add this co-owner"));

        // Bob plus four random co-owners makes 5, the limit. Dave's invite is refused before any
        // packet is sent to him.
        for (int i = 0; i < 4; i++) {
            data().addCoOwner(UUID.randomUUID());
        }
        class_3222 dave = host.join("Dave");
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(pet, dave.method_5667()));
        assertTrue(lastChat(host, alice).startsWith("You cannot add this co-owner"));
        assertTrue(dave.client.received.isEmpty());
    }

    @Test
    void declineByCommandAndInvalidIds() {
        useCollar(alice, wolf);
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        UUID id = ((S2CInvitationNotificationPacket) received(bob, S2CInvitationNotificationPacket.class).get(0)).invitationId();

        class_3222 carol = host.join("Carol");
        // An unknown id, a decline of someone else's invitation and text that is not a UUID all
        // give the same message. distinct reduces them to one line, while size 3 shows each
        // produced its own line.
        host.command(carol, "/sharedpets accept " + UUID.randomUUID());
        host.command(carol, "/sharedpets decline " + id);
        host.command(carol, "/sharedpets accept not-a-uuid");
        assertEquals(List.of("This invitation is invalid or has expired."), host.chat(carol).stream().distinct().collect(Collectors.toList()));
        assertEquals(3, host.chat(carol).size());

        // Without the id the command does not parse, so the dispatcher's own error is shown.
        host.command(bob, "/sharedpets accept");
        assertEquals("Unknown or incomplete command: sharedpets accept", lastChat(host, bob));
        host.command(bob, "/sharedpets decline " + id);
        assertEquals("You declined the invitation.", lastChat(host, bob));
        assertEquals("Bob declined your co-owner invitation.", lastChat(host, alice));
        assertFalse(data().isCoOwner(bob.method_5667()));
    }

    @Test
    void acceptAndDeclineThroughPayloads() {
        useCollar(alice, wolf);
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        UUID id = ((S2CInvitationNotificationPacket) received(bob, S2CInvitationNotificationPacket.class).get(0)).invitationId();
        // The inviter cannot decline her own invitation; only the invited player can.
        alice.client.act(() -> PacketSenders.sendDeclineInvitation(id));
        assertEquals("This invitation is invalid or has expired.", lastChat(host, alice));
        bob.client.act(() -> PacketSenders.sendAcceptInvitation(id));
        assertTrue(data().isCoOwner(bob.method_5667()));
        assertEquals("Bob accepted your co-owner invitation.", lastChat(host, alice));
        // Repeating an accept finds the invitation already used up.
        bob.client.act(() -> PacketSenders.sendAcceptInvitation(id));
        assertEquals("This invitation is invalid or has expired.", lastChat(host, bob));

        class_3222 carol = host.join("Carol");
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), carol.method_5667()));
        UUID second = ((S2CInvitationNotificationPacket) received(carol, S2CInvitationNotificationPacket.class).get(0)).invitationId();
        carol.client.act(() -> PacketSenders.sendDeclineInvitation(second));
        assertEquals("Carol declined your co-owner invitation.", lastChat(host, alice));
    }

    @Test
    void acceptWhileThePetIsNotLoadedKeepsTheRequestForLater() {
        useCollar(alice, wolf);
        class_3222 carol = host.join("Carol");
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        alice.client.act(() -> PacketSenders.sendTransferOwnership(wolf.method_5667(), carol.method_5667()));
        UUID id = ((S2CInvitationNotificationPacket) received(bob, S2CInvitationNotificationPacket.class).get(0)).invitationId();
        // With the wolf removed from the world, accepting the invitation (by chat or payload) and
        // the transfer both fail.
        host.server().world().removeEntity(wolf);
        host.clickChat(bob, "[Accept]");
        bob.client.act(() -> PacketSenders.sendAcceptInvitation(id));
        assertEquals("This invitation is invalid or has expired.", lastChat(host, bob));
        host.clickChat(carol, "[Accept]");
        assertEquals("This transfer request is invalid or has expired.", lastChat(host, carol));

        host.server().world().addEntity(wolf);
        // Once the wolf is back, the same requests still work, so a failed accept did not use them
        // up.
        host.clickChat(bob, "[Accept]");
        assertTrue(data().isCoOwner(bob.method_5667()));
        host.clickChat(carol, "[Accept]");
        assertEquals(carol.method_5667(), data().getOwnerUuid());
    }

    @Test
    void removeCoOwner() {
        makeBobCoOwner();
        // A co-owner cannot remove himself, even by payload.
        bob.client.act(() -> PacketSenders.sendRemoveCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        assertEquals("Could not remove that co-owner.", lastChat(host, bob));
        alice.client.act(() -> PacketSenders.sendRemoveCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        assertEquals("Bob is no longer a co-owner.", lastChat(host, alice));
        assertFalse(data().isCoOwner(bob.method_5667()));
        // Bob still gets a final sync after being removed, and its co-owner list is empty.
        List<class_8710> syncs = received(bob, S2CSyncPetDataPacket.class);
        assertTrue(((S2CSyncPetDataPacket) syncs.get(syncs.size() - 1)).coOwners().isEmpty());
    }

    @Test
    void followModeByOwnerOrCoOwner() {
        makeBobCoOwner();
        UUID pet = wolf.method_5667();
        alice.client.act(() -> PacketSenders.sendSetFollowModeRequest(pet, FollowMode.AUTO, null));
        assertEquals("Follow mode set to Auto.", lastChat(host, alice));
        assertEquals(FollowMode.AUTO, data().getFollowMode());
        // A co-owner may set COOWNER mode with himself as the target.
        bob.client.act(() -> PacketSenders.sendSetFollowModeRequest(pet, FollowMode.COOWNER, bob.method_5667()));
        assertEquals("Follow mode set to Co-owner.", lastChat(host, bob));
        assertEquals(bob.method_5667(), data().getEffectiveFollowTarget());
    }

    @Test
    void followModeRefusals() {
        makeBobCoOwner();
        UUID pet = wolf.method_5667();
        class_3222 carol = host.join("Carol");
        carol.client.act(() -> PacketSenders.sendSetFollowModeRequest(pet, FollowMode.OWNER, null));
        assertEquals("You are not the owner or a co-owner of this pet.", lastChat(host, carol));
        // The owner targeting Carol, who is not a co-owner, gets the same refusal as a stranger,
        // and the mode stays OWNER.
        alice.client.act(() -> PacketSenders.sendSetFollowModeRequest(pet, FollowMode.COOWNER, carol.method_5667()));
        assertEquals("You are not the owner or a co-owner of this pet.", lastChat(host, alice));
        assertEquals(FollowMode.OWNER, data().getFollowMode());
    }

    @Test
    void transferByCommand() {
        makeBobCoOwner();
        class_3222 carol = host.join("Carol");
        alice.client.act(() -> PacketSenders.sendTransferOwnership(wolf.method_5667(), carol.method_5667()));
        assertEquals("Ownership transfer request sent to Carol.", lastChat(host, alice));
        assertEquals("Alice wants to give you ownership of Wolf. [Accept] [Decline]", lastChat(host, carol));
        UUID id = ((S2CTransferNotificationPacket) received(carol, S2CTransferNotificationPacket.class).get(0)).transferId();
        // A player who was not asked cannot decline someone else's transfer.
        host.command(bob, "/sharedpets transfer decline " + id);
        assertEquals("This transfer request is invalid or has expired.", lastChat(host, bob));
        host.command(carol, "/sharedpets transfer accept " + id);
        assertEquals("You are now the owner of this pet.", lastChat(host, carol));
        assertEquals("Carol accepted ownership of Wolf.", lastChat(host, alice));
        assertEquals(carol.method_5667(), data().getOwnerUuid());
        // Taking ownership clears the co-owner list, so Bob is dropped.
        assertEquals(0, data().getCoOwnerCount());
    }

    @Test
    void transferRefusalsAndDecline() {
        makeBobCoOwner();
        UUID pet = wolf.method_5667();
        // A co-owner is not the owner and cannot transfer.
        bob.client.act(() -> PacketSenders.sendTransferOwnership(pet, bob.method_5667()));
        assertEquals("You are not the owner of this pet.", lastChat(host, bob));
        alice.client.act(() -> PacketSenders.sendTransferOwnership(pet, alice.method_5667()));
        assertEquals("You cannot transfer a pet to yourself.", lastChat(host, alice));
        class_3222 carol = host.join("Carol");
        host.leave(carol);
        alice.client.act(() -> PacketSenders.sendTransferOwnership(pet, carol.method_5667()));
        assertEquals("That player is not online.", lastChat(host, alice));

        alice.client.act(() -> PacketSenders.sendTransferOwnership(pet, bob.method_5667()));
        // A second transfer for the same pet while one is pending is refused.
        alice.client.act(() -> PacketSenders.sendTransferOwnership(pet, bob.method_5667()));
        assertEquals("A transfer for this pet is already pending.", lastChat(host, alice));
        // An unknown id is rejected without touching the pending transfer.
        host.command(bob, "/sharedpets transfer decline " + UUID.randomUUID());
        assertEquals("This transfer request is invalid or has expired.", lastChat(host, bob));
        host.clickChat(bob, "[Decline]");
        assertEquals("You declined the transfer.", lastChat(host, bob));
        assertEquals("Bob declined ownership of Wolf.", lastChat(host, alice));
        assertEquals(alice.method_5667(), data().getOwnerUuid());
    }

    @Test
    void unansweredRequestsExpireOnATickThatIsAMultipleOfTwenty() {
        useCollar(alice, wolf);
        alice.client.act(() -> PacketSenders.sendAddCoOwnerRequest(wolf.method_5667(), bob.method_5667()));
        alice.client.act(() -> PacketSenders.sendTransferOwnership(wolf.method_5667(), bob.method_5667()));
        // Both requests are aged by reflection, but their expiry notices are sent only from a
        // tick.
        Expiry.ageInvitation(((S2CInvitationNotificationPacket) received(bob, S2CInvitationNotificationPacket.class).get(0)).invitationId());
        Expiry.ageTransfer(((S2CTransferNotificationPacket) received(bob, S2CTransferNotificationPacket.class).get(0)).transferId());
        // After 19 ticks nothing has been reported yet. The 20th tick sends both notices, and they
        // name Bob by UUID rather than by name.
        host.tick(19);
        assertEquals("Ownership transfer request sent to Bob.", lastChat(host, alice));
        host.tick(1);
        List<String> chat = host.chat(alice);
        assertEquals(List.of("Your co-owner invitation to " + bob.method_5667() + " has expired.",
                "Your ownership transfer request to " + bob.method_5667() + " has expired."), chat.subList(chat.size() - 2, chat.size()));
        // The expired transfer can no longer be accepted from Bob's chat.
        host.clickChat(bob, "[Accept]");
        assertEquals("This transfer request is invalid or has expired.", lastChat(host, bob));
    }

    @Test
    void joiningSyncsTheCachedPetsThePlayerOwnsOrCoOwns() {
        makeBobCoOwner();
        class_1493 other = host.spawnWolf(alice);
        // The second wolf's data is cached with only Alice in it.
        useCollar(alice, other);
        host.leave(bob);
        class_3222 back = host.join("Bob");
        // On rejoin, Bob is synced the pet he co-owns and not Alice's other wolf.
        List<UUID> synced = received(back, S2CSyncPetDataPacket.class).stream()
                .map(p -> ((S2CSyncPetDataPacket) p).entityUuid()).collect(Collectors.toList());
        assertTrue(synced.contains(wolf.method_5667()));
        assertFalse(synced.contains(other.method_5667()));
    }

    @Test
    void openPetGuiRequestIsOnlyLogged() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Stderr is captured for the two requests and restored in finally, even if a send throws.
        System.setErr(new PrintStream(log, true));
        try {
            alice.client.act(() -> PacketSenders.sendOpenPetGuiRequest(wolf.method_5667()));
            alice.client.act(() -> PacketSenders.sendOpenPetGuiRequest(UUID.randomUUID()));
        } finally {
            System.setErr(err);
        }
        // Both the request for the wolf and the request for a random UUID are only logged, with no
        // chat message. No data is cached for the wolf either, since the collar was never used.
        assertTrue(log.toString().contains("INFO sharedpets - Player Alice requested GUI for entity " + wolf.method_5667()));
        assertTrue(log.toString().contains("WARN sharedpets - Player Alice tried to open GUI for non-existent entity"));
        assertTrue(host.chat(alice).isEmpty());
        assertNull(data());
    }
}
