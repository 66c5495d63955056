/*
 * Wires the mod into Fabric at startup. onInitialize registers items, the entity interaction
 * handler, packets with their server receivers, and the command tree, then hooks two server
 * events. An end-of-tick callback polls the InvitationManager singleton for expired invitations
 * and transfers, tells the initiating player if online, and logs each one. A join callback walks
 * every cached PetOwnershipData in the PetOwnershipManager singleton and sends the joining player
 * a sync packet for each pet they own or co-own.
 */
package alnoria.sharedpets.fabric;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.data.PendingTransfer;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.command.SharedPetsCommand;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.network.FabricNetworkHandler;
import alnoria.sharedpets.fabric.network.PacketSenders;
import alnoria.sharedpets.fabric.registry.ModItems;

/**
 * Shared Pets Fabric mod entry point
 */
public class SharedPetsFabric implements ModInitializer {
    
    public static final String MOD_ID = "sharedpets";
    /**
     * Shared logger named by MOD_ID, used for the startup and expiry lines below.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Shared Pets initializing...");
        
        // Register items
        ModItems.register();
        
        // Register entity interaction handler
        EntityInteractionHandler.register();
        LOGGER.info("Event handlers registered");
        
        // Register network packets
        FabricNetworkHandler.registerPackets();
        FabricNetworkHandler.registerServerReceivers();
        LOGGER.info("Network packets registered");
        
        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Registering through the callback adds the commands whenever Fabric builds a command
            // dispatcher, instead of needing one to exist at init time.
            SharedPetsCommand.register(dispatcher);
        });
        LOGGER.info("Commands registered");
        
        // Register server tick event for invitation and transfer expiry
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Check expired invitations and transfers every second (20 ticks)
            if (server.method_3780() % 20 == 0) {
                // Only reached when the server tick count is a multiple of 20 (ticks 20, 40, 60
                // and so on), so at 20 ticks per second expiry is polled about once a second. The
                // returned list is used only to notify and log.
                List<PendingInvitation> expiredInvitations = InvitationManager.getInstance().tickAndGetExpired();
                for (PendingInvitation inv : expiredInvitations) {
                    // An offline owner yields null here, so only the log line is written for that
                    // invitation.
                    class_3222 owner = server.method_3760().method_14602(inv.getOwnerUuid());
                    if (owner != null) {
                        // The target is named by its raw UUID string, passed as the single
                        // translation argument.
                        owner.method_64398(class_2561.method_43469(
                            "message.sharedpets.invitation_expired",
                            inv.getTargetUuid().toString()
                        ));
                    }
                    LOGGER.info("Invitation {} expired (owner: {}, target: {})",
                        inv.getInvitationId(), inv.getOwnerUuid(), inv.getTargetUuid());
                }
                
                // Transfers are expired in the same pass, notifying the current owner rather than
                // the intended new owner.
                List<PendingTransfer> expiredTransfers = InvitationManager.getInstance().tickAndGetExpiredTransfers();
                for (PendingTransfer transfer : expiredTransfers) {
                    class_3222 owner = server.method_3760().method_14602(transfer.getCurrentOwnerUuid());
                    if (owner != null) {
                        owner.method_64398(class_2561.method_43469(
                            "message.sharedpets.transfer_expired",
                            transfer.getTargetOwnerUuid().toString()
                        ));
                    }
                    LOGGER.info("Transfer {} expired (owner: {}, target: {})",
                        transfer.getTransferId(), transfer.getCurrentOwnerUuid(), transfer.getTargetOwnerUuid());
                }
            }
        });
        LOGGER.info("Invitation and transfer tick handlers registered");
        
        // Register server player join event to sync pet data
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Player UUID matched against every cached record; pets not in the cache are not
            // synced on join.
            java.util.UUID playerUuid = handler.field_14140.method_5667();
            PetOwnershipManager.getInstance().getAllCached().forEach((entityUuid, data) -> {
                if (data.isOwner(playerUuid) || data.isCoOwner(playerUuid)) {
                    // One packet per matching pet, so a player co-owning three cached pets
                    // receives three sync packets.
                    PacketSenders.sendPetDataSync(handler.field_14140, entityUuid, data);
                }
            });
        });
        LOGGER.info("Pet data sync events registered");
        
        LOGGER.info("Shared Pets initialized successfully!");
    }
}
