/*
 * Tests the ownership and invitation rules directly on PetOwnershipData and the two manager
 * singletons, with no Host. Every person and pet is a random UUID, so entries the singletons keep
 * from other tests cannot match. Each manager method takes the acting player as well as the
 * target, and most checks compare what one player may do against another.
 */
package alnoria.sharedpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.common.manager.PetOwnershipManager;

/**
 * The ownership and invitation rules the jobs rest on.
 */
class OwnershipRulesTest {
    private final PetOwnershipManager manager = PetOwnershipManager.getInstance();
    private final InvitationManager invitations = InvitationManager.getInstance();
    /**
     * A fresh random owner for each test instance keeps these invitations apart from any that
     * other tests leave pending.
     */
    private final UUID owner = UUID.randomUUID();

    @Test
    void atMostFiveCoOwnersAndNeverTheOwner() {
        PetOwnershipData data = new PetOwnershipData(owner);
        // The owner cannot be made a co-owner of their own pet, even by themselves.
        assertFalse(manager.addCoOwner(data, owner, owner));
        // Fills the list up to MAX_CO_OWNERS, and each add must succeed.
        for (int i = 0; i < PetOwnershipData.MAX_CO_OWNERS; i++) {
            assertTrue(manager.addCoOwner(data, owner, UUID.randomUUID()));
        }
        // The sixth add is refused. canAddCoOwner agrees, and the count stays at 5.
        assertFalse(manager.addCoOwner(data, owner, UUID.randomUUID()));
        assertFalse(manager.canAddCoOwner(data, owner));
        assertEquals(5, data.getCoOwnerCount());
    }

    @Test
    void onlyTheOwnerAddsAndRemoves() {
        PetOwnershipData data = new PetOwnershipData(owner);
        UUID coOwner = UUID.randomUUID();
        assertTrue(manager.addCoOwner(data, owner, coOwner));
        // The second argument is the acting player: a co-owner cannot add anyone.
        assertFalse(manager.addCoOwner(data, coOwner, UUID.randomUUID()));
        // A co-owner cannot remove themselves either; only the owner removes.
        assertFalse(manager.removeCoOwner(data, coOwner, coOwner));
        assertTrue(manager.removeCoOwner(data, owner, coOwner));
        // Removing someone who is already gone returns false instead of succeeding twice.
        assertFalse(manager.removeCoOwner(data, owner, coOwner));
    }

    @Test
    void removingTheFollowedCoOwnerOrTransferringResetsTheFollowMode() {
        PetOwnershipData data = new PetOwnershipData(owner);
        UUID followed = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        data.addCoOwner(followed);
        data.addCoOwner(other);
        // A target that is not a co-owner is refused, even when the owner asks.
        assertFalse(manager.setFollowTarget(data, owner, UUID.randomUUID()));
        // A co-owner may point the pet at another co-owner, and doing so switches the mode to
        // COOWNER.
        assertTrue(manager.setFollowTarget(data, other, followed));
        assertEquals(FollowMode.COOWNER, data.getFollowMode());

        // Removing a co-owner who is not the target leaves the target in place.
        manager.removeCoOwner(data, owner, other);
        assertEquals(followed, data.getEffectiveFollowTarget());
        // Removing the followed co-owner resets the mode to OWNER and clears the target.
        manager.removeCoOwner(data, owner, followed);
        assertEquals(FollowMode.OWNER, data.getFollowMode());
        assertNull(data.getFollowTargetUuid());

        data.addCoOwner(followed);
        // The target is set on the data directly, bypassing the manager's checks, so the transfer
        // below has something to reset.
        data.setFollowTargetUuid(followed);
        // Only the current owner can transfer; the co-owner acting for themselves is refused.
        assertFalse(manager.transferOwnership(data, followed, followed));
        // Transferring to a co-owner makes them owner, empties the co-owner list and resets the
        // mode to OWNER.
        assertTrue(manager.transferOwnership(data, owner, followed));
        assertEquals(followed, data.getOwnerUuid());
        assertEquals(0, data.getCoOwnerCount());
        assertEquals(FollowMode.OWNER, data.getFollowMode());
    }

    @Test
    void followModeOrdinalsAreStableAndUnknownOnesReadAsOwner() {
        // Ordinals 0 to 2 follow the declaration order. Anything outside that range, such as 3 or
        // -1, falls back to OWNER.
        assertEquals(FollowMode.OWNER, FollowMode.fromOrdinal(0));
        assertEquals(FollowMode.COOWNER, FollowMode.fromOrdinal(1));
        assertEquals(FollowMode.AUTO, FollowMode.fromOrdinal(2));
        assertEquals(FollowMode.OWNER, FollowMode.fromOrdinal(3));
        assertEquals(FollowMode.OWNER, FollowMode.fromOrdinal(-1));
    }

    @Test
    void acceptingFailsForAnotherPlayerOrAfterExpiry() {
        UUID target = UUID.randomUUID();
        UUID pet = UUID.randomUUID();
        UUID byOther = invitations.createInvitation(pet, owner, target, "Wolf", "Owner");
        // Accepting as anyone but the invited player returns null.
        assertNull(invitations.acceptInvitation(byOther, UUID.randomUUID()));

        UUID expired = invitations.createInvitation(pet, owner, target, "Wolf", "Owner");
        // The invitation is aged by reflection. Right after that, with no tick run, it no longer
        // counts as pending and cannot be accepted.
        Expiry.ageInvitation(expired);
        assertFalse(invitations.hasPendingInvitation(pet, target));
        assertNull(invitations.acceptInvitation(expired, target));

        UUID valid = invitations.createInvitation(pet, owner, target, "Wolf", "Owner");
        // A valid accept returns the invitation itself, carrying the pet's UUID.
        PendingInvitation accepted = invitations.acceptInvitation(valid, target);
        assertEquals(pet, accepted.getPetUuid());
        // A second accept returns null because the first one used the invitation up.
        assertNull(invitations.acceptInvitation(valid, target));
    }

    @Test
    void decliningByAnotherPlayerLeavesTheInvitationInPlace() {
        UUID target = UUID.randomUUID();
        UUID pet = UUID.randomUUID();
        UUID id = invitations.createInvitation(pet, owner, target, "Wolf", "Owner");
        // Declining as another player returns null and leaves the invitation pending.
        assertNull(invitations.declineInvitation(id, UUID.randomUUID()));
        assertTrue(invitations.hasPendingInvitation(pet, target));
        // Declining as the invited player returns the invitation and removes it.
        assertEquals(id, invitations.declineInvitation(id, target).getInvitationId());
        assertFalse(invitations.hasPendingInvitation(pet, target));
    }
}
