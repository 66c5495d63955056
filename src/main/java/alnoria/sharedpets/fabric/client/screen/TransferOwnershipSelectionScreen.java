/*
 * Lists the other players known to the client's network handler as buttons. Clicking one sends a
 * transfer-ownership packet for this pet's UUID and that player's UUID, then passes null to
 * method_1507. Cancel and method_25419 reopen the parent screen instead. method_25426 recomputes
 * the centred window position and rebuilds the list and all widgets each time it runs.
 * method_25394 then draws the backdrop, title and empty-list message from the same leftPos and
 * topPos before the widgets.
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

/**
 * Client-side Transfer Ownership UI - Player Selection.
 * Allows Owner to select a player to transfer permanent ownership to.
 */
public class TransferOwnershipSelectionScreen extends class_437 {
    private final UUID entityUuid;
    private final PetOwnershipData ownershipData;
    /**
     * Screen handed back to method_1507 by method_25419 when the player cancels.
     */
    private final class_437 parentScreen;

    /**
     * Filled by method_25426 and read by method_25394 to decide whether to draw the empty message.
     * It is cleared before each refill, so a repeated init does not list a player twice.
     */
    private final List<class_640> availablePlayers;

    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 240;

    protected int leftPos;
    protected int topPos;

    public TransferOwnershipSelectionScreen(
            UUID entityUuid,
            PetOwnershipData ownershipData,
            class_437 parentScreen) {
        super(class_2561.method_43471("gui.sharedpets.title.transfer_ownership"));
        this.entityUuid = entityUuid;
        this.ownershipData = ownershipData;
        this.parentScreen = parentScreen;
        this.availablePlayers = new ArrayList<>();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Centres the 200x240 window. For example, a width of 854 gives leftPos (854 - 200) / 2 =
        // 327, and integer division drops an odd pixel.
        this.leftPos = (this.field_22789 - WINDOW_WIDTH) / 2;
        this.topPos = (this.field_22790 - WINDOW_HEIGHT) / 2;

        this.method_37067();

        // Get available players
        availablePlayers.clear();
        // Both the client and its method_1562 result must be non-null. If either is null, the list
        // stays empty, and only the message and the Cancel button appear.
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            Collection<class_640> players = this.field_22787.method_1562().method_2880();
            for (class_640 player_info : players) {
                GameProfile profile = player_info.method_2966();
                UUID player_uuid = profile.id();

                // Don't list self (can't transfer to yourself)
                if (this.field_22787.field_1724 != null &&
                    player_uuid.equals(this.field_22787.field_1724.method_5667())) {
                    continue;
                }

                availablePlayers.add(player_info);
            }
        }

        // The first player button sits 30 pixels below the window top, under the title drawn at
        // topPos + 10.
        int y = this.topPos + 30;

        // Player list (up to 8 players visible)
        int maxPlayers = Math.min(availablePlayers.size(), 8);
        // Players past the eighth get no button. With 12 players, buttons go at topPos + 30, + 52
        // and so on, up to topPos + 184 for the eighth (30 + 7 * 22), ending at 204, above Cancel
        // at topPos + 215, and four players are left out.
        for (int i = 0; i < maxPlayers; i++) {
            final class_640 player_info = availablePlayers.get(i);
            // UUID and name are taken per row, so each button's lambda sends the id of its own
            // player.
            final UUID player_uuid = player_info.method_2966().id();
            final String player_name = player_info.method_2966().name();

            this.method_37063(
                class_4185.method_46430(
                    class_2561.method_43470(player_name),
                    button -> {
                        // Confirm transfer
                        PacketSenders.sendTransferOwnership(entityUuid, player_uuid);
                        // Passes null to method_1507 instead of returning to parentScreen, unlike
                        // Cancel. The packet has already been sent, and no reply is awaited here.
                        field_22787.method_1507(null);
                    })
                    .method_46434(this.leftPos + 10, y, WINDOW_WIDTH - 20, 20)
                    .method_46431()
            );
            y += 22; // 20px height + 2px spacing
        }

        if (availablePlayers.isEmpty()) {
            y = this.topPos + 80;
        }

        // Cancel button
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43471("gui.cancel"),
                button -> this.method_25419())
                .method_46434(this.leftPos + (WINDOW_WIDTH / 2) - 35, this.topPos + WINDOW_HEIGHT - 25, 70, 20)
                .method_46431()
        );
    }

    /**
     * The fills are drawn before super.method_25394, so the buttons added in method_25426 appear
     * on top. 0x80000000 is black at half alpha over the whole screen.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Semi-transparent background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);

        // Draw window background
        context.method_25294(this.leftPos, this.topPos, this.leftPos + WINDOW_WIDTH, this.topPos + WINDOW_HEIGHT, 0xC0101010);
        // Inset by one pixel inside the darker fill, so a one-pixel edge of 0xC0101010 stays
        // around the 0xC0282828 body.
        context.method_25294(this.leftPos + 1, this.topPos + 1, this.leftPos + WINDOW_WIDTH - 1, this.topPos + WINDOW_HEIGHT - 1, 0xC0282828);

        // Title
        int titleX = this.field_22789 / 2 - this.field_22793.method_27525(this.field_22785) / 2;
        // titleX centres on the full screen width, which lines up with the window because leftPos
        // is centred the same way.
        context.method_51439(this.field_22793, this.field_22785, titleX, this.topPos + 10, 0xFFFFFFFF, true);

        if (availablePlayers.isEmpty()) {
            // A literal string, not a translation key, drawn at topPos + 80 in the area where the
            // first buttons would be.
            String message = "No players available";
            int messageX = this.field_22789 / 2 - this.field_22793.method_1727(message) / 2;
            context.method_51433(this.field_22793, message, messageX, this.topPos + 80, 0xFFFFFFFF, true);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Returns to whichever screen was passed to the constructor rather than closing outright.
        this.field_22787.method_1507(parentScreen);
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause game
    }
}
