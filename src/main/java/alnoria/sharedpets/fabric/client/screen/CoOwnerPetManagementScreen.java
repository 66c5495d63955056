/*
 * Management window for co-owners: it draws the owner, the co-owner list and, for wolves, the
 * follow mode, then a centred note about co-owner permissions. Only wolves get buttons, a row of
 * three follow mode choices. Each choice sends a request through PacketSenders and closes the
 * screen. The exception is the co-owner choice with more than one co-owner, which opens
 * CoOwnerSelectionScreen with this screen as its parent.
 */
package alnoria.sharedpets.fabric.client.screen;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.network.PacketSenders;

public class CoOwnerPetManagementScreen extends BasePetManagementScreen {
    
    public CoOwnerPetManagementScreen(UUID entityUuid, PetOwnershipData ownershipData, Class<?> entityClass) {
        super(class_2561.method_43471("gui.sharedpets.title.coowner"), entityUuid, ownershipData, false, entityClass);
    }
    
    @Override
    protected void addCustomButtons() {
        if (!isWolf) return; // Only wolves can change follow mode
        
        // Calculate Y position for buttons
        int textHeight = 20 + getCoOwnersListHeight();
        if (isWolf) textHeight += 40;
        
        // This mirrors renderContent's layout plus 30 pixels for the note. With one co-owner the
        // list takes 27, textHeight is 20 + 27 + 40 = 87 and buttonY is topPos + 147, below the
        // note's second line at topPos + 137.
        int buttonY = topPos + 30 + textHeight + 30;
        
        // Follow mode buttons for co-owners
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.follow_owner"), button -> {
            PacketSenders.sendSetFollowModeRequest(entityUuid, FollowMode.OWNER, null);
            method_25419();
        })
            .method_46434(leftPos + 10, buttonY, 55, 20)
            .method_46431());
        
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.sharedpets.button.follow_coowner"), button -> {
            // With one co-owner or none, the request names the UUID from field_1724.method_5667()
            // rather than an entry of the co-owner list.
            if (ownershipData.getCoOwnerCount() > 1) {
                // Show selection if multiple co-owners
                this.field_22787.method_1507(new CoOwnerSelectionScreen(entityUuid, ownershipData, this));
            } else {
                // Only one co-owner, select directly
                PacketSenders.sendSetFollowModeRequest(entityUuid, FollowMode.COOWNER, this.field_22787.field_1724.method_5667());
                method_25419();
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
        
        // Follow mode
        if (isWolf) {
            renderFollowMode(context, y);
            y += 40;
        }
        
        // Info text
        y += 10;
        String infoText = class_2561.method_43471("gui.sharedpets.info.coowner_permissions").getString();
        // Wrap long text
        int maxWidth = WINDOW_WIDTH - 20;
        // When the translated note is wider than 180 pixels it is replaced by two fixed English
        // lines, each centred on the window and 10 pixels apart; otherwise the translation is
        // drawn on one line.
        if (this.field_22793.method_1727(infoText) > maxWidth) {
            // Split into two lines
            String line1 = "Co-owner: can only";
            String line2 = "change follow mode";
            int x1 = leftPos + WINDOW_WIDTH / 2 - this.field_22793.method_1727(line1) / 2;
            int x2 = leftPos + WINDOW_WIDTH / 2 - this.field_22793.method_1727(line2) / 2;
            drawText(context, line1, x1, y, 0xFFFFFFFF);
            drawText(context, line2, x2, y + 10, 0xFFFFFFFF);
        } else {
            int x = leftPos + WINDOW_WIDTH / 2 - this.field_22793.method_1727(infoText) / 2;
            drawText(context, infoText, x, y, 0xFFFFFFFF);
        }
    }
}
