/*
 * Lets the owner pick an online player to add as co-owner. Each run of method_25426 rebuilds
 * availablePlayers from the entries in method_1562().method_2880(), leaving out the owner, current
 * co-owners and the local player. It then makes one button for each remaining player, up to eight.
 * A click sends an add co-owner request and passes null to method_1507 rather than returning to
 * parentScreen, while cancel goes back to parentScreen. With nobody left, render shows a fixed
 * message instead of buttons.
 */
package alnoria.sharedpets.fabric.client.screen;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.network.PacketSenders;

public class PlayerSelectionScreen extends class_437 {
    private final UUID entityUuid;
    private final PetOwnershipData ownershipData;
    private final class_437 parentScreen;
    /**
     * This list is filled only in method_25426, and render reads it to decide whether to show the
     * no players message.
     */
    private final List<class_640> availablePlayers;
    
    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 240;
    protected int leftPos;
    protected int topPos;
    
    public PlayerSelectionScreen(UUID entityUuid, PetOwnershipData ownershipData, class_437 parentScreen) {
        super(class_2561.method_43471("gui.sharedpets.title.player_selection"));
        this.entityUuid = entityUuid;
        this.ownershipData = ownershipData;
        this.parentScreen = parentScreen;
        this.availablePlayers = new ArrayList<>();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        leftPos = (this.field_22789 - WINDOW_WIDTH) / 2;
        topPos = (this.field_22790 - WINDOW_HEIGHT) / 2;
        
        method_37067();
        
        // Get online players
        availablePlayers.clear();
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            Collection<class_640> players = this.field_22787.method_1562().method_2880();
            
            for (class_640 playerEntry : players) {
                GameProfile profile = playerEntry.method_2966();
                UUID playerUuid = profile.id();
                // Exclude owner, existing co-owners, and self
                if (!ownershipData.isOwner(playerUuid) && 
                    !ownershipData.isCoOwner(playerUuid) &&
                    (this.field_22787.field_1724 == null || !playerUuid.equals(this.field_22787.field_1724.method_5667()))) {
                    availablePlayers.add(playerEntry);
                }
            }
        }
        
        // Create buttons for each player
        int y = topPos + 30;
        // Eight buttons at 22 pixel steps from topPos + 30 end at topPos + 204, clear of the
        // cancel button at topPos + 215; players past the eighth get no button.
        int maxPlayers = Math.min(availablePlayers.size(), 8); // Show up to 8 players
        
        for (int i = 0; i < maxPlayers; i++) {
            class_640 playerEntry = availablePlayers.get(i);
            // The UUID and name are read in each iteration, so each lambda adds the player of its
            // own row.
            UUID playerUuid = playerEntry.method_2966().id();
            String playerName = playerEntry.method_2966().name();
            
            method_37063(class_4185.method_46430(class_2561.method_43470(playerName), button -> {
                PacketSenders.sendAddCoOwnerRequest(entityUuid, playerUuid);
                this.field_22787.method_1507(null);
            })
                .method_46434(leftPos + 10, y, WINDOW_WIDTH - 20, 20)
                .method_46431());
            
            y += 22;
        }
        
        // If no players available
        if (availablePlayers.isEmpty()) {
            y = topPos + 80;
        }
        
        // Cancel button
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419())
            .method_46434(leftPos + WINDOW_WIDTH / 2 - 35, topPos + WINDOW_HEIGHT - 25, 70, 20)
            .method_46431());
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Screen background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        
        // Window background
        context.method_25294(leftPos, topPos, leftPos + WINDOW_WIDTH, topPos + WINDOW_HEIGHT, 0xC0101010);
        context.method_25294(leftPos + 1, topPos + 1, leftPos + WINDOW_WIDTH - 1, topPos + WINDOW_HEIGHT - 1, 0xC0282828);
        
        // Title
        int titleX = this.field_22789 / 2 - this.field_22793.method_27525(this.field_22785) / 2;
        context.method_51439(this.field_22793, this.field_22785, titleX, topPos + 10, 0xFFFFFFFF, true);
        
        // No players message
        if (availablePlayers.isEmpty()) {
            String message = "No players available";
            int messageX = this.field_22789 / 2 - this.field_22793.method_1727(message) / 2;
            context.method_51433(this.field_22793, message, messageX, topPos + 80, 0xFFFFFFFF, true);
        }
        
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    @Override
    public void method_25419() {
        // Cancel calls this and returns to parentScreen, the owner screen that opened this one.
        this.field_22787.method_1507(parentScreen);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
