/*
 * Tests how pets behave once the mixins are in place, using a Host with Alice, Bob and a wolf
 * spawned for Alice. Most tests call share to cache data with Alice as owner and Bob as co-owner.
 * Then they save and load the pet, use it, move players, tick the host, or hurt players, and check
 * the pet's flags, position, target or cached data. The cached PetOwnershipData is the live object
 * the pet reads, so changes to the object share returns take effect on the next tick or use. The
 * manager is a singleton shared across tests.
 */
package alnoria.sharedpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_2487;
import net.minecraft.class_2495;
import net.minecraft.class_2499;
import net.minecraft.class_2739;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.registry.ModItems;
import alnoria.sharedpets.fabric.storage.FabricPetDataStorage;
import standin.host.Host;

/**
 * Pet behaviour through the mixins on the stand-in pet classes.
 */
class PetBehaviourTest {
    private final PetOwnershipManager manager = PetOwnershipManager.getInstance();
    private final Host host = Host.start();
    private final class_3222 alice = host.join("Alice");
    private final class_3222 bob = host.join("Bob");
    private final class_1493 wolf = host.spawnWolf(alice);

    /** Alice owns the pet, Bob co-owns it. */
    private PetOwnershipData share(class_1297 pet) {
        // Returned so a test can change the follow settings on the same object the pet reads.
        PetOwnershipData data = new PetOwnershipData(alice.method_5667());
        data.addCoOwner(bob.method_5667());
        manager.cache(pet.method_5667(), data);
        return data;
    }

    private boolean sitting(class_1321 pet) {
        // A pet counts as sitting only when both method_24345 and method_6172 are true.
        return pet.method_24345() && pet.method_6172();
    }

    @Test
    void savedDataSurvivesAReload() {
        PetOwnershipData data = share(wolf);
        data.setFollowTargetUuid(bob.method_5667());
        class_2487 nbt = host.save(wolf);
        // Dropping the entry before the load proves that loading puts the data back into the
        // cache.
        manager.removeFromCache(wolf.method_5667());
        class_1493 loaded = host.load(wolf, nbt);
        assertEquals(data.toString(), manager.getCached(loaded.method_5667()).toString());
        assertEquals(bob.method_5667(), manager.getCached(loaded.method_5667()).getFollowTargetUuid());

        class_1451 cat = host.spawnCat(alice);
        // A cat with nothing cached saves no sharedpets:ownership_data key at all.
        assertFalse(host.save(cat).method_10545("sharedpets:ownership_data"));
        share(cat).setFollowMode(FollowMode.AUTO);
        class_2487 catNbt = host.save(cat);
        manager.removeFromCache(cat.method_5667());
        // The AUTO mode comes back from the cat's saved data after a reload.
        assertEquals(FollowMode.AUTO, manager.getCached(host.load(cat, catNbt).method_5667()).getFollowMode());
    }

    @Test
    void compoundStorageRoundTripsAndSkipsMalformedEntries() {
        FabricPetDataStorage storage = FabricPetDataStorage.getInstance();
        PetOwnershipData data = share(wolf);
        data.setFollowTargetUuid(bob.method_5667());
        class_2487 entity = new class_2487();
        // An empty compound has no ownership data until saveToEntity writes it.
        assertFalse(storage.hasOwnershipData(entity));
        storage.saveToEntity(entity, data);
        assertTrue(storage.hasOwnershipData(entity));
        assertEquals(data.toString(), storage.loadFromEntity(entity).toString());
        // A serialize and deserialize round trip keeps the co-owners in their order.
        assertEquals(data.getCoOwnerUuids(), storage.deserialize(storage.serialize(data)).getCoOwnerUuids());

        class_2487 broken = storage.serialize(data);
        // The owner becomes a three-int array, the co-owner list gains an extra int array and a
        // compound, and FollowMode becomes a list. Deserializing must read the owner as null, keep
        // exactly the original co-owners and still give COOWNER.
        broken.method_10566("Owner", new class_2495(new int[]{1, 2, 3}));
        class_2499 coOwners = (class_2499) broken.method_10580("CoOwners");
        coOwners.add(new class_2495(new int[]{1, 2, 3, 4}));
        coOwners.add(new class_2487());
        broken.method_10566("FollowMode", new class_2499());
        PetOwnershipData read = storage.deserialize(broken);
        assertNull(read.getOwnerUuid());
        assertEquals(data.getCoOwnerUuids(), read.getCoOwnerUuids());
        assertEquals(FollowMode.COOWNER, read.getFollowMode());
        // An empty compound loads as data with the OWNER mode, not as a failure.
        assertEquals(FollowMode.OWNER, storage.loadFromEntity(new class_2487()).getFollowMode());
    }

    @Test
    void coOwnerTogglesSittingWithEmptyHands() {
        share(wolf);
        // Bob is a co-owner with an empty hand, so using the wolf returns field_5812, makes it sit
        // and records him as the last interactor.
        assertEquals(class_1269.field_5812, host.use(bob, wolf));
        assertTrue(sitting(wolf));
        assertEquals(bob.method_5667(), manager.getLastInteractor(wolf.method_5667()));
        // Alice, the owner, gets an entity update for the wolf whose FLAGS value is the byte 5.
        class_2739 update = alice.client.entityUpdates.get(0);
        assertEquals(wolf.method_5628(), update.entityId());
        assertTrue(update.trackedValues().contains(new class_2945.class_7834<>(class_1321.FLAGS, (byte) 5)));
        // Using the wolf again makes it stand, so each use toggles.
        host.use(bob, wolf);
        assertFalse(sitting(wolf));

        class_1451 cat = host.spawnCat(alice);
        share(cat);
        host.use(bob, cat);
        assertTrue(sitting(cat));
        // Bob made three toggles (wolf sits, wolf stands, cat sits), and his client has one update
        // for each.
        assertEquals(3, bob.client.entityUpdates.size());
    }

    @Test
    void sittingBranchesLeftToVanillaOrConsumed() {
        share(wolf);
        class_1451 cat = host.spawnCat(alice);
        share(cat);
        // With the collar in hand field_5808, using either pet does not make it sit.
        host.hold(bob, class_1268.field_5808, ModItems.SHARED_COLLAR);
        host.use(bob, wolf);
        host.use(bob, cat);
        assertFalse(sitting(wolf) || sitting(cat));
        host.hold(bob, class_1268.field_5808, null);
        host.hold(bob, class_1268.field_5810, ModItems.SHARED_COLLAR);
        // With the collar in hand field_5810 only, using the cat still returns field_5812 but does
        // not sit it.
        assertEquals(class_1269.field_5812, host.use(bob, cat));
        assertFalse(sitting(cat));
        host.hold(bob, class_1268.field_5810, null);
        // Calls the interaction directly with the empty hand field_5810. It is consumed without
        // sitting the wolf.
        assertEquals(class_1269.field_5812, wolf.method_5992(bob, class_1268.field_5810));
        assertFalse(sitting(wolf));

        // When Bob is sneaking, the use still sits the wolf but takes a path that records no last
        // interactor.
        bob.setSneaking(true);
        host.use(bob, wolf);
        assertTrue(sitting(wolf));
        assertNull(manager.getLastInteractor(wolf.method_5667()));
        // The owner's own use makes the wolf stand and records her, but sends no entity update to
        // her client.
        host.use(alice, wolf);
        assertFalse(sitting(wolf));
        assertEquals(alice.method_5667(), manager.getLastInteractor(wolf.method_5667()));
        assertTrue(alice.client.entityUpdates.isEmpty());
    }

    @Test
    void sitGuardBlocksVanillaSittingWhileOnlyCoOwnersAreOnline() {
        // With no shared data, the setter works as usual.
        wolf.method_24346(true);
        assertTrue(wolf.method_24345());
        wolf.method_24346(false);
        share(wolf);
        // After Alice leaves, only her co-owner Bob is online. Setting both flags directly is then
        // blocked.
        host.leave(alice);
        wolf.method_24346(true);
        wolf.method_6179(true);
        assertFalse(wolf.method_24345() || wolf.method_6172());
        // Bob's use still sits the wolf, so the guard stops only the direct setters, not the
        // co-owner toggle.
        host.use(bob, wolf);
        assertTrue(sitting(wolf));

        host.use(bob, wolf);
        // Once Alice is back online, the direct setter works again.
        host.join("Alice");
        wolf.method_24346(true);
        assertTrue(wolf.method_24345());
    }

    @Test
    void coOwnersCountAsOwnersAndAStaleVanillaOwnerDoesNot() {
        // Before share, only the player the wolf was spawned for counts as owner.
        assertTrue(wolf.method_6171(alice));
        assertFalse(wolf.method_6171(bob));
        PetOwnershipData data = share(wolf);
        assertTrue(wolf.method_6171(bob));
        class_3222 carol = host.join("Carol");
        // After a transfer to Carol, Alice no longer counts even though the wolf was spawned for
        // her. The cached data wins.
        manager.transferOwnership(data, alice.method_5667(), carol.method_5667());
        assertFalse(wolf.method_6171(alice));
        assertTrue(wolf.method_6171(carol));

        share(wolf);
        // method_35057 gives the owner while she is online, falls back to co-owner Bob when she
        // leaves, and is null when neither is online.
        assertSame(alice, wolf.method_35057());
        host.leave(alice);
        assertSame(bob, wolf.method_35057());
        host.leave(bob);
        assertNull(wolf.method_35057());
    }

    @Test
    void wolfFollowsPerItsFollowMode() {
        PetOwnershipData data = share(wolf);
        // Alice moves 11 along x. After 20 ticks the wolf must be within 4.0 of her as measured by
        // method_5858.
        host.move(alice, 11, 0, 0);
        host.tick(20);
        assertTrue(wolf.method_5858(alice) <= 4.0);

        host.move(alice, 40, 0, 0);
        host.move(bob, 0, 0, 40);
        // Alice is 40 away on x and Bob 40 away on z. One tick after targeting Bob, the wolf is
        // exactly at his position, so it does not walk there.
        data.setFollowTargetUuid(bob.method_5667());
        host.tick(1);
        assertEquals(0.0, wolf.method_5858(bob));
        // Once the target leaves, the wolf goes to the owner within two ticks.
        host.leave(bob);
        host.tick(2);
        assertEquals(0.0, wolf.method_5858(alice));
    }

    @Test
    void followBranches() {
        PetOwnershipData data = share(wolf);
        // Two uses sit the wolf and stand it again. That leaves it standing with Bob as the last
        // interactor.
        host.use(bob, wolf);
        host.use(bob, wolf);
        data.setFollowMode(FollowMode.AUTO);
        host.move(alice, 30, 0, 0);
        host.move(bob, -30, 0, 0);
        // AUTO picks Bob, the last interactor, even though he and Alice are both 30 away.
        host.tick(1);
        assertEquals(0.0, wolf.method_5858(bob));

        host.leave(bob);
        class_3222 carol = host.join("Carol");
        data.addCoOwner(carol.method_5667());
        host.move(carol, -50, 0, 0);
        // With Bob gone, the wolf picks the nearest player. It starts at Bob's old spot, -30:
        // Carol at -50 is 20 away, Alice at 30 is 60 away.
        host.tick(1);
        assertEquals(0.0, wolf.method_5858(carol));

        // Carol's use makes the wolf sit. After five ticks its x is still -50 even though she
        // moved to 100, so a sitting wolf does not follow.
        host.use(carol, wolf);
        host.move(carol, 100, 0, 0);
        host.tick(5);
        assertEquals(-50.0, wolf.method_23317());
    }

    @Test
    void wolfTargetsWhoeverHurtOrWasAttackedByAnOwnerButNeverAnOwner() {
        share(wolf);
        class_3222 mallory = host.join("Mallory");
        host.tick(1);
        // Hits between the owner and a co-owner never make either of them a target.
        host.hurt(alice, bob);
        host.hurt(bob, alice);
        host.tick(1);
        assertNull(wolf.method_5968());

        class_3222 trent = host.join("Trent");
        // Someone hurting the owner becomes the target.
        host.hurt(trent, alice);
        host.tick(1);
        assertSame(trent, wolf.method_5968());

        // Someone hit by a co-owner becomes the target, replacing Trent.
        host.hurt(bob, mallory);
        host.tick(1);
        assertSame(mallory, wolf.method_5968());
    }

    @Test
    void withNoSharedDataAnOldHitOrAttackIsNotTakenUpAgainAfterTheGoalStops() {
        class_3222 trent = host.join("Trent");
        host.tick(1);
        host.hurt(alice, trent);
        host.tick(1);
        assertSame(trent, wolf.method_5968());
        // With no shared data, once the target is cleared and a tick passes, the old hit is not
        // taken up again.
        wolf.method_5980(null);
        host.tick(1);
        assertNull(wolf.method_5968());

        host.hurt(trent, alice);
        host.tick(1);
        assertSame(trent, wolf.method_5968());
        // The same holds for a player the owner was hurt by.
        wolf.method_5980(null);
        host.tick(1);
        assertNull(wolf.method_5968());
    }
}
