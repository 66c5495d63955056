/*
 * Shared base for the pet management windows: it centres a 200 by 240 window, draws the backdrop,
 * frame and title, and leaves subclasses to add buttons through addCustomButtons and text through
 * renderContent. The helpers draw the owner line, a co-owner list showing at most three rows, and
 * a wolf-only follow mode block. The mouse scroll handler and the list share coOwnerScrollOffset.
 * Scrolling changes that offset and reruns method_25426, which rebuilds every widget, so subclass
 * buttons placed from the same offset line up with the rows shown.
 */
package alnoria.sharedpets.fabric.client.screen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1493;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;

public abstract class BasePetManagementScreen extends class_437 {
    protected final UUID entityUuid;
    protected final PetOwnershipData ownershipData;
    protected final boolean isOwner;
    protected final boolean isWolf;
    
    protected static final int WINDOW_WIDTH = 200;
    protected static final int WINDOW_HEIGHT = 240;
    /**
     * leftPos and topPos stay 0 until method_25426 runs, and are recomputed on every rerun.
     */
    protected int leftPos;
    protected int topPos;
    
    // Scroll offset for co-owner list
    protected int coOwnerScrollOffset = 0;
    /**
     * This cap sets the rows drawn, the height from getCoOwnersListHeight, the scroll range and
     * the owner screen's remove buttons, so all four stay in step.
     */
    protected static final int MAX_VISIBLE_CO_OWNERS = 3;
    
    protected BasePetManagementScreen(class_2561 title, UUID entityUuid, PetOwnershipData ownershipData, 
                                       boolean isOwner, Class<?> entityClass) {
        super(title);
        this.entityUuid = entityUuid;
        this.ownershipData = ownershipData;
        this.isOwner = isOwner;
        // Classes are compared exactly, so only class_1493 itself sets isWolf; a subclass of it
        // gets no follow mode block or follow buttons.
        this.isWolf = entityClass.equals(class_1493.class);
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        // Integer halving centres the window: on an 854 by 480 screen leftPos is (854 - 200) / 2 =
        // 327 and topPos is (480 - 240) / 2 = 120.
        leftPos = (this.field_22789 - WINDOW_WIDTH) / 2;
        topPos = (this.field_22790 - WINDOW_HEIGHT) / 2;
        
        // method_37067 runs before any widget is added, so a rerun from the scroll handler starts
        // from an empty set instead of stacking duplicates.
        method_37067();
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
                .method_46434(leftPos + WINDOW_WIDTH / 2 - 35, topPos + WINDOW_HEIGHT - 25, 70, 20)
                .method_46431());
        
        addCustomButtons();
    }
    
    protected abstract void addCustomButtons();
    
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
        
        // Subclass content is drawn after the backdrop and title and before the super call.
        renderContent(context, mouseX, mouseY, delta);
        
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    protected abstract void renderContent(class_332 context, int mouseX, int mouseY, float delta);
    
    protected void drawText(class_332 context, String text, int x, int y, int color) {
        context.method_51433(this.field_22793, text, x, y, color, true);
    }
    
    protected String getPlayerName(UUID playerUuid) {
        // A null UUID gives "None". A player found in the client's player list gives their profile
        // name. Otherwise the first eight characters of the UUID string, its first hex group, are
        // shown.
        if (playerUuid == null) return "None";
        
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            class_640 playerInfo = this.field_22787.method_1562().method_2871(playerUuid);
            if (playerInfo != null) {
                return playerInfo.method_2966().name();
            }
        }
        
        return playerUuid.toString().substring(0, 8);
    }
    
    /**
     * Render owner information
     */
    protected void renderOwnerInfo(class_332 context, int y) {
        String ownerName = getPlayerName(ownershipData.getOwnerUuid());
        String ownerLabel = class_2561.method_43469("gui.sharedpets.label.owner", ownerName).getString();
        drawText(context, ownerLabel, leftPos + 10, y, 0xFFFFFFFF);
    }
    
    /**
     * Render co-owners list with scrolling support
     */
    protected void renderCoOwnersList(class_332 context, int startY) {
        String coOwnersLabel = class_2561.method_43469("gui.sharedpets.label.coowners", 
                ownershipData.getCoOwnerCount()).getString();
        drawText(context, coOwnersLabel, leftPos + 10, startY, 0xFFFFFFFF);
        
        int totalCoOwners = ownershipData.getCoOwnerCount();
        // With no co-owners only the count label is drawn, matching the 15 pixels
        // getCoOwnersListHeight reserves for that case.
        if (totalCoOwners == 0) {
            return; // No co-owners to display
        }
        
        // Calculate visible range
        int visibleCount = Math.min(MAX_VISIBLE_CO_OWNERS, totalCoOwners);
        // This clamps the offset into 0 to total - visible: with 5 co-owners, visible is 3 and an
        // offset of 4 becomes 2, showing indices 2 to 4.
        int startIndex = Math.max(0, Math.min(coOwnerScrollOffset, totalCoOwners - visibleCount));
        int endIndex = Math.min(startIndex + visibleCount, totalCoOwners);
        
        int y = startY + 15;
        List<UUID> coOwners = ownershipData.getCoOwnerUuids();
        
        for (int i = startIndex; i < endIndex; i++) {
            UUID coOwner = coOwners.get(i);
            String coOwnerName = getPlayerName(coOwner);
            drawText(context, "  - " + coOwnerName, leftPos + 15, y, 0xFFFFFFFF);
            y += 12;
        }
        
        // Draw scroll bar if needed
        if (totalCoOwners > MAX_VISIBLE_CO_OWNERS) {
            int scrollBarHeight = visibleCount * 12;
            int scrollBarX = leftPos + WINDOW_WIDTH - 15;
            int scrollBarY = startY + 15;
            
            // Draw scroll bar background
            context.method_25294(scrollBarX, scrollBarY, scrollBarX + 6, scrollBarY + scrollBarHeight, 0xFF8B8B8B);
            
            // Draw scroll bar thumb
            float scrollPercent = (float) startIndex / (totalCoOwners - visibleCount);
            // The scrollPercent denominator is at least 1 here, because this branch needs more
            // than three co-owners. For 5 co-owners the track is 36 pixels and the thumb is max(6,
            // 36 * 3 / 5) = 21. At startIndex 2 the percent is 1, which puts the thumb 15 pixels
            // down.
            int thumbHeight = Math.max(6, scrollBarHeight * visibleCount / totalCoOwners);
            int thumbY = scrollBarY + (int) (scrollPercent * (scrollBarHeight - thumbHeight));
            
            context.method_25294(scrollBarX, thumbY, scrollBarX + 6, thumbY + thumbHeight, 0xFFFFFFFF);
        }
    }
    
    /**
     * Get the height used by co-owners list
     */
    protected int getCoOwnersListHeight() {
        int visibleCount = Math.min(MAX_VISIBLE_CO_OWNERS, ownershipData.getCoOwnerCount());
        // 0 co-owners give 15, 2 give 39, and 5 or more give 51.
        return 15 + visibleCount * 12; // Label + visible items
    }
    
    /**
     * Render follow mode information
     */
    protected void renderFollowMode(class_332 context, int y) {
        if (!isWolf) return;
        
        String followLabel = class_2561.method_43471("gui.sharedpets.label.followmode").getString();
        drawText(context, followLabel, leftPos + 10, y, 0xFFFFFFFF);
        
        FollowMode mode = ownershipData.getFollowMode();
        // Translation key for the mode
        String modeKey = "followmode.sharedpets." + mode.name().toLowerCase();
        String modeText = class_2561.method_43471(modeKey).getString();
        drawText(context, "  " + modeText, leftPos + 15, y + 12, 0xFFFFFFFF);
        
        // This third line, 24 pixels down, fits inside the 40 pixels both subclasses reserve for
        // this block.
        if (mode == FollowMode.COOWNER && ownershipData.getFollowTargetUuid() != null) {
            String targetName = getPlayerName(ownershipData.getFollowTargetUuid());
            drawText(context, "  Target: " + targetName, leftPos + 15, y + 24, 0xFFFFFFFF);
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int totalCoOwners = ownershipData.getCoOwnerCount();
        if (totalCoOwners > MAX_VISIBLE_CO_OWNERS) {
            // Scrolling up lowers the offset and scrolling down raises it, clamped to 0 and total
            // - 3; with 5 co-owners the offset stays in 0 to 2.
            int maxScroll = totalCoOwners - MAX_VISIBLE_CO_OWNERS;
            if (verticalAmount > 0) {
                coOwnerScrollOffset = Math.max(0, coOwnerScrollOffset - 1);
            } else if (verticalAmount < 0) {
                coOwnerScrollOffset = Math.min(maxScroll, coOwnerScrollOffset + 1);
            }
            // Re-lays out the buttons so each remove button stays beside the row it removes.
            method_25426();
            // The event is consumed whenever the list overflows, even at either end of the range;
            // with three or fewer co-owners it goes to the super handler.
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
