/*
 * Lists the pet's co-owners as one button each, so the player can pick which one the pet follows.
 * A click sends a COOWNER follow request naming that co-owner and passes null to method_1507
 * instead of returning to parentScreen. The cancel button calls method_25419, which goes back to
 * parentScreen. The co-owner list is copied when the screen is built, so later changes to
 * ownershipData do not alter the buttons.
 */
package alnoria.sharedpets.fabric.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.network.PacketSenders;

/**
 * Screen for selecting which co-owner the pet follows
 */
public class CoOwnerSelectionScreen extends class_437 {
    private final UUID entityUuid;
    private final PetOwnershipData ownershipData;
    /**
     * The screen that cancelling returns to; both management screens pass themselves.
     */
    private final class_437 parentScreen;
    private final List<UUID> selectableCoOwners;
    
    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 180;
    protected int leftPos;
    protected int topPos;
    
    public CoOwnerSelectionScreen(UUID entityUuid, PetOwnershipData ownershipData, class_437 parentScreen) {
        super(class_2561.method_43470("Select Co-Owner"));
        this.entityUuid = entityUuid;
        this.ownershipData = ownershipData;
        this.parentScreen = parentScreen;
        
        // Build list of selectable co-owners
        this.selectableCoOwners = new ArrayList<>(ownershipData.getCoOwnerUuids());
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        leftPos = (this.field_22789 - WINDOW_WIDTH) / 2;
        topPos = (this.field_22790 - WINDOW_HEIGHT) / 2;
        
        method_37067();
        
        int y = topPos + 30;
        // At 22 pixel steps from topPos + 30, five buttons end at topPos + 138, above the cancel
        // button at topPos + 155; entries past MAX_CO_OWNERS get no button.
        int maxCoOwners = Math.min(selectableCoOwners.size(), PetOwnershipData.MAX_CO_OWNERS); // Show up to 5 co-owners
        
        for (int i = 0; i < maxCoOwners; i++) {
            // Each iteration declares its own coOwnerUuid, so each button's lambda sends the UUID
            // of its own row.
            UUID coOwnerUuid = selectableCoOwners.get(i);
            String playerName = getPlayerName(coOwnerUuid);
            
            method_37063(class_4185.method_46430(class_2561.method_43470(playerName), button -> {
                PacketSenders.sendSetFollowModeRequest(entityUuid, FollowMode.COOWNER, coOwnerUuid);
                this.field_22787.method_1507(null);
            })
                .method_46434(leftPos + 10, y, WINDOW_WIDTH - 20, 20)
                .method_46431());
            
            y += 22;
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
        
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    private String getPlayerName(UUID playerUuid) {
        // Same lookup as the base screen's helper, except that null yields "Unknown". A
        // player-list entry gives the profile name, otherwise the first eight characters of the
        // UUID string.
        if (playerUuid == null) return "Unknown";
        
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            class_640 playerInfo = this.field_22787.method_1562().method_2871(playerUuid);
            if (playerInfo != null) {
                return playerInfo.method_2966().name();
            }
        }
        
        return playerUuid.toString().substring(0, 8);
    }
    
    @Override
    public void method_25419() {
        // Cancel calls this too, so both routes go back to parentScreen.
        this.field_22787.method_1507(parentScreen);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
