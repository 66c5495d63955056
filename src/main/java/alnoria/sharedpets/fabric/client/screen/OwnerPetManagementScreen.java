/*
 * Management window for the pet's owner. Beside each visible co-owner row it places a small remove
 * button, using the same scroll offset and row spacing as the base list. Below the text it stacks
 * an add co-owner button when ownershipData allows one, a wolf-only row of follow mode buttons,
 * and a transfer ownership button. Remove and the direct follow choices send a request through
 * PacketSenders and close the screen. Add, co-owner follow and transfer open a selection screen
 * whose parent is this one.
 */
package alnoria.sharedpets.fabric.client.screen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.network.PacketSenders;

public class OwnerPetManagementScreen extends BasePetManagementScreen {
    
    public OwnerPetManagementScreen(UUID entityUuid, PetOwnershipData ownershipData, Class<?> entityClass) {
        super(class_2561.method_43471("gui.sharedpets.title.owner"), entityUuid, ownershipData, true, entityClass);
    }
    
    /**
     * Add remove buttons for visible co-owners
     */
    private void addCoOwnerRemoveButtons() {
        int totalCoOwners = ownershipData.getCoOwnerCount();
        if (totalCoOwners == 0) return;
        
        int visibleCount = Math.min(MAX_VISIBLE_CO_OWNERS, totalCoOwners);
        // This is the same clamped range as renderCoOwnersList, so with 5 co-owners and an offset
        // of 1 the buttons belong to indices 1 to 3, the rows on screen.
        int startIndex = Math.max(0, Math.min(coOwnerScrollOffset, totalCoOwners - visibleCount));
        int endIndex = Math.min(startIndex + visibleCount, totalCoOwners);
        
        // Calculate Y position for remove buttons (same as co-owner list, but to the right)
        int y = topPos + 30 + 20 + 15; // Title + Owner + Label
        List<UUID> coOwners = ownershipData.getCoOwnerUuids();
        
        for (int i = startIndex; i < endIndex; i++) {
            final UUID coOwner = coOwners.get(i); // Make a copy for lambda
            
            // Small remove button
            method_37063(class_4185.method_46430(class_2561.method_43470("X"), button -> {
                // The captured UUID belongs to the row this button was built for at the last
                // layout.
                PacketSenders.sendRemoveCoOwnerRequest(entityUuid, coOwner);
                method_25419();
            })
                .method_46434(leftPos + WINDOW_WIDTH - 20, y, 12, 12)
                .method_46431());
            y += 12;
        }
    }
    
    @Override
    protected void addCustomButtons() {
        // Add remove buttons for co-owners
        addCoOwnerRemoveButtons();
        
        // Calculate Y position for buttons
        int textHeight = 20 + getCoOwnersListHeight();
        if (isWolf) textHeight += 40;
        
        // For a wolf with 2 co-owners the list takes 39, textHeight is 20 + 39 + 40 = 99 and
        // buttonY is topPos + 139. After the add and follow rows, the transfer button sits at
        // topPos + 189, ending above the done button at topPos + 215.
        int buttonY = topPos + 30 + textHeight + 10;
        
        // Add co-owner button
        if (ownershipData.canAddCoOwner()) {
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.add_coowner"), button -> {
                this.field_22787.method_1507(new PlayerSelectionScreen(entityUuid, ownershipData, this));
            })
                .method_46434(leftPos + 10, buttonY, WINDOW_WIDTH - 20, 20)
                .method_46431());
            buttonY += 25;
        }
        
        // Follow mode buttons (for wolves only)
        if (isWolf) {
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.follow_owner"), button -> {
                PacketSenders.sendSetFollowModeRequest(entityUuid, FollowMode.OWNER, null);
                method_25419();
            })
                .method_46434(leftPos + 10, buttonY, 55, 20)
                .method_46431());
            
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.follow_coowner"), button -> {
                // With no co-owners this button does nothing and the screen stays open.
                if (!ownershipData.getCoOwnerUuids().isEmpty()) {
                    // Show selection if there are any co-owners
                    this.field_22787.method_1507(new CoOwnerSelectionScreen(entityUuid, ownershipData, this));
                }
            })
                .method_46434(leftPos + 70, buttonY, 55, 20)
                .method_46431());
            
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.follow_auto"), button -> {
                PacketSenders.sendSetFollowModeRequest(entityUuid, FollowMode.AUTO, null);
                method_25419();
            })
                .method_46434(leftPos + 130, buttonY, 60, 20)
                .method_46431());
            buttonY += 25;
        }
        
        // Transfer ownership button
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.transfer_ownership"), button -> {
            this.field_22787.method_1507(new TransferOwnershipSelectionScreen(entityUuid, ownershipData, this));
        })
            .method_46434(leftPos + 10, buttonY, WINDOW_WIDTH - 20, 20)
            .method_46431());
    }
    
    @Override
    protected void renderContent(class_332 context, int mouseX, int mouseY, float delta) {
        int y = topPos + 30;
        
        // Owner information
        renderOwnerInfo(context, y);
        y += 20;
        
        // Co-owners list
        renderCoOwnersList(context, y);
        y += getCoOwnersListHeight();
        
        // Follow mode (for wolves)
        if (isWolf) {
            renderFollowMode(context, y);
        }
    }
}
