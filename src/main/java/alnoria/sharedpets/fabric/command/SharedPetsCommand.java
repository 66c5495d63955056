/*
 * Registers the /sharedpets command tree with Brigadier, through which players answer co-owner
 * invitations and ownership transfers. Each of the four handlers parses its id argument as a UUID,
 * asks the InvitationManager singleton to accept or decline it for the calling player, and reports
 * the outcome in chat. The accept handlers then look up the pet, apply the change through
 * PetOwnershipManager, save the data back onto the entity, and notify the other party when
 * method_14602 finds them. The decline handlers only send messages and never look up the pet.
 */
package alnoria.sharedpets.fabric.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.data.PendingTransfer;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.network.PacketSenders;

/**
 * /sharedpets command implementation.
 * Handles accept/decline for co-owner invitations and ownership transfers.
 */
public class SharedPetsCommand {

    /**
     * Registers /sharedpets accept|decline <invitationId> and /sharedpets transfer accept|decline
     * <transferId>. Run by a player, every branch returns 1, failures included, so a failed accept
     * or decline reaches the player only as a chat message, not through the command result. A
     * source with no player fails the command.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Invitation branches sit directly under the root, while transfers sit under a "transfer"
        // literal, so "accept" or "decline" as the first word always refers to a co-owner
        // invitation.
        dispatcher.register(
            class_2170.method_9247("sharedpets")
                .then(class_2170.method_9247("accept")
                    .then(class_2170.method_9244("invitationId", StringArgumentType.word())
                        .executes(context -> {
                            // StringArgumentType.word() stops at a space but allows letters,
                            // digits and '-', so a dashed UUID string fits in one argument.
                            String idStr = StringArgumentType.getString(context, "invitationId");
                            class_3222 player = context.getSource().method_9207();

                            UUID invitationId;
                            try {
                                // UUID.fromString throws on text that is not in the dashed group
                                // form. For example, "abc" ends here with the same
                                // invalid-invitation message that an unknown or expired id gets.
                                invitationId = UUID.fromString(idStr);
                            } catch (IllegalArgumentException e) {
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                return 1;
                            }

                            InvitationManager invManager = InvitationManager.getInstance();
                            // This runs before the pet is looked up and before addCoOwner. A
                            // missing pet puts the invitation back; a failed addCoOwner does not.
                            PendingInvitation invitation = invManager.acceptInvitation(invitationId, player.method_5667());

                            // acceptInvitation is given the caller's UUID. Any null result,
                            // whatever its cause inside the manager, produces one message and a
                            // debug log, so the player cannot tell the causes apart.
                            if (invitation == null) {
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                SharedPetsFabric.LOGGER.debug("Player {} tried to accept invalid/expired invitation {}",
                                    player.method_5477().getString(), invitationId);
                                return 1;
                            }

                            // Get pet entity
                            class_1297 entity = player.method_51469().method_66347(invitation.getPetUuid());
                            if (entity == null) {
                                invManager.restoreInvitation(invitation);
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                SharedPetsFabric.LOGGER.warn("Pet entity {} no longer exists when accepting invitation {}",
                                    invitation.getPetUuid(), invitationId);
                                return 1;
                            }

                            // Add co-owner via API
                            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);
                            if (PetOwnershipManager.getInstance().addCoOwner(data, invitation.getOwnerUuid(), player.method_5667())) {
                                // Data is written back to the entity only when addCoOwner returns
                                // true. On false, nothing is saved.
                                EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);
                                // Only the accepting player receives a sync packet in this
                                // handler. The owner is told only through chat.
                                PacketSenders.sendPetDataSync(player, entity.method_5667(), data);

                                // Notify both parties
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_accepted"));
                                // When method_14602 returns null, the owner's notice is skipped.
                                // The co-owner change has already been saved and stands either
                                // way.
                                class_3222 owner = context.getSource().method_9211().method_3760().method_14602(invitation.getOwnerUuid());
                                if (owner != null) {
                                    // This translation key takes one argument,
                                    // player.method_5477(), while the accepting player's own
                                    // message takes none.
                                    owner.method_64398(class_2561.method_43469("message.sharedpets.invitation_accepted_owner", player.method_5477()));
                                }

                                SharedPetsFabric.LOGGER.info("Invitation {} accepted: {} is now co-owner of pet {}",
                                    invitationId, player.method_5477().getString(), invitation.getPetUuid());
                            } else {
                                // The same invalid-invitation text is reused, so a refused add
                                // looks the same to the player as a bad or expired id.
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                SharedPetsFabric.LOGGER.debug("Failed to add co-owner via invitation {} - limit reached or already exists",
                                    invitationId);
                            }

                            return 1;
                        }))
                )
                .then(class_2170.method_9247("decline")
                    .then(class_2170.method_9244("invitationId", StringArgumentType.word())
                        .executes(context -> {
                            String idStr = StringArgumentType.getString(context, "invitationId");
                            class_3222 player = context.getSource().method_9207();

                            UUID invitationId;
                            try {
                                invitationId = UUID.fromString(idStr);
                            } catch (IllegalArgumentException e) {
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                return 1;
                            }

                            InvitationManager invManager = InvitationManager.getInstance();
                            // declineInvitation is given the caller's UUID, and the pet entity is
                            // never consulted, so a decline goes through even if the pet is gone.
                            PendingInvitation invitation = invManager.declineInvitation(invitationId, player.method_5667());

                            if (invitation == null) {
                                player.method_64398(class_2561.method_43471("message.sharedpets.invitation_invalid"));
                                SharedPetsFabric.LOGGER.debug("Player {} tried to decline invalid invitation {}",
                                    player.method_5477().getString(), invitationId);
                                return 1;
                            }

                            // Notify both parties
                            player.method_64398(class_2561.method_43471("message.sharedpets.invitation_declined"));
                            class_3222 owner = context.getSource().method_9211().method_3760().method_14602(invitation.getOwnerUuid());
                            if (owner != null) {
                                owner.method_64398(class_2561.method_43469("message.sharedpets.invitation_declined_owner", player.method_5477()));
                            }

                            // Logged at info, like a successful accept, while rejected attempts
                            // log only at debug.
                            SharedPetsFabric.LOGGER.info("Invitation {} declined by {}",
                                invitationId, player.method_5477().getString());

                            return 1;
                        }))
                )
                .then(class_2170.method_9247("transfer")
                    .then(class_2170.method_9247("accept")
                        .then(class_2170.method_9244("transferId", StringArgumentType.word())
                            .executes(context -> {
                                String idStr = StringArgumentType.getString(context, "transferId");
                                class_3222 player = context.getSource().method_9207();

                                UUID transferId;
                                try {
                                    transferId = UUID.fromString(idStr);
                                } catch (IllegalArgumentException e) {
                                    // Transfer branches use transfer_invalid keys throughout, so
                                    // the two command families show different error text.
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    return 1;
                                }

                                InvitationManager invManager = InvitationManager.getInstance();
                                // As with invitations, this runs before the pet lookup and
                                // transferOwnership. A missing pet puts the request back; a failed
                                // transferOwnership does not.
                                PendingTransfer transfer = invManager.acceptTransfer(transferId, player.method_5667());

                                if (transfer == null) {
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    SharedPetsFabric.LOGGER.debug("Player {} tried to accept invalid/expired transfer {}",
                                        player.method_5477().getString(), transferId);
                                    return 1;
                                }

                                // Get pet entity
                                class_1297 entity = player.method_51469().method_66347(transfer.getPetUuid());
                                if (entity == null) {
                                    invManager.restoreTransfer(transfer);
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    SharedPetsFabric.LOGGER.warn("Pet entity {} no longer exists when accepting transfer {}",
                                        transfer.getPetUuid(), transferId);
                                    return 1;
                                }

                                // Transfer ownership via API
                                PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);
                                // The previous owner passed to transferOwnership is
                                // getCurrentOwnerUuid() as recorded in the request, not a value
                                // read from data. Whether it still matches the pet is left to
                                // PetOwnershipManager.
                                if (PetOwnershipManager.getInstance().transferOwnership(data, transfer.getCurrentOwnerUuid(), player.method_5667())) {
                                    // Unlike the invitation accept, no sync packet follows the
                                    // save. Only the chat messages are sent.
                                    EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);

                                    // Notify both parties
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_accepted"));
                                    class_3222 oldOwner = context.getSource().method_9211().method_3760().method_14602(transfer.getCurrentOwnerUuid());
                                    if (oldOwner != null) {
                                        // The old owner's message takes two arguments, the new
                                        // owner's name and the pet name stored in the transfer, so
                                        // the notice does not read the pet's name from the entity.
                                        oldOwner.method_64398(class_2561.method_43469("message.sharedpets.transfer_accepted_owner", player.method_5477(), transfer.getPetName()));
                                    }

                                    SharedPetsFabric.LOGGER.info("Transfer {} accepted: {} is now owner of pet {}",
                                        transferId, player.method_5477().getString(), transfer.getPetUuid());
                                } else {
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    // A refused transfer is not restored, so the same transferId
                                    // gives the invalid message if tried again.
                                    SharedPetsFabric.LOGGER.debug("Failed to transfer ownership via transfer {}", transferId);
                                }

                                return 1;
                            }))
                    )
                    .then(class_2170.method_9247("decline")
                        .then(class_2170.method_9244("transferId", StringArgumentType.word())
                            .executes(context -> {
                                String idStr = StringArgumentType.getString(context, "transferId");
                                class_3222 player = context.getSource().method_9207();

                                UUID transferId;
                                try {
                                    transferId = UUID.fromString(idStr);
                                } catch (IllegalArgumentException e) {
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    return 1;
                                }

                                InvitationManager invManager = InvitationManager.getInstance();
                                // The returned PendingTransfer still carries the owner UUID and
                                // pet name, which the notice below uses.
                                PendingTransfer transfer = invManager.declineTransfer(transferId, player.method_5667());

                                if (transfer == null) {
                                    player.method_64398(class_2561.method_43471("message.sharedpets.transfer_invalid"));
                                    SharedPetsFabric.LOGGER.debug("Player {} tried to decline invalid transfer {}",
                                        player.method_5477().getString(), transferId);
                                    return 1;
                                }

                                // Notify both parties
                                player.method_64398(class_2561.method_43471("message.sharedpets.transfer_declined"));
                                // The old owner is notified only if method_14602 finds them. The
                                // decline has already been recorded by the manager either way.
                                class_3222 oldOwner = context.getSource().method_9211().method_3760().method_14602(transfer.getCurrentOwnerUuid());
                                if (oldOwner != null) {
                                    oldOwner.method_64398(class_2561.method_43469("message.sharedpets.transfer_declined_owner", player.method_5477(), transfer.getPetName()));
                                }

                                SharedPetsFabric.LOGGER.info("Transfer {} declined by {}",
                                    transferId, player.method_5477().getString());

                                return 1;
                            }))
                    )
                )
        );
    }
}
