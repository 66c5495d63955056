/*
 * Tells a client that another player has invited them to a pet, and shows this as a chat line with
 * two clickable buttons. The server encodes an invitation id and two display strings. On the
 * client, the handler builds a translated message from the owner and pet names, styles accept and
 * decline texts with a colour and a click action, joins everything with single spaces and adds it
 * to chat. Each button's click action holds a /sharedpets command string that contains the
 * invitation id.
 */
package alnoria.sharedpets.fabric.network.packet.s2c;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server-to-Client packet to notify a player of an incoming invitation.
 * 
 * Handled on the client side - displays the accept/decline buttons.
 */
public record S2CInvitationNotificationPacket(
        UUID invitationId,
        String ownerName,
        String petName
) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "invitation_notification");
    public static final class_8710.class_9154<S2CInvitationNotificationPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Writes the id, then the owner name, then the pet name. The reader reads them in the same
     * order as constructor arguments, so swapping the two string writes would silently swap the
     * names on the client.
     */
    public static final class_9139<class_9129, S2CInvitationNotificationPacket> CODEC = class_9139.method_56438(
            (value, buf) -> {
                buf.method_10797(value.invitationId());
                buf.method_10814(value.ownerName());
                buf.method_10814(value.petName());
            },
            buf -> new S2CInvitationNotificationPacket(
                    buf.method_10790(),
                    buf.method_19772(),
                    buf.method_19772()
            )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Handle this packet on the client side.
     */
    public void handle(ClientPlayNetworking.Context context) {
        class_310 client = context.client();
        // The text is built and added to chat inside a task on the client executor.
        client.execute(() -> {
            // Create clickable invitation message
            class_2561 notification = class_2561.method_43469(
                    "message.sharedpets.invitation_received",
                    ownerName,
                    petName
            );

            // Add accept/decline buttons as clickable text
            class_2561 acceptBtn = class_2561.method_43471("message.sharedpets.accept")
                    .method_10862(class_2583.field_24360
                            .method_10977(class_124.field_1060)
                            .method_10958(new class_2558.class_10609(
                                    "/sharedpets accept " + invitationId.toString()
                            ))
                    );

            // Decline mirrors accept and differs only in its colour constant and command verb.
            // Both embed the full UUID string, for example "/sharedpets decline
            // 123e4567-e89b-12d3-a456-426614174000".
            class_2561 declineBtn = class_2561.method_43471("message.sharedpets.decline")
                    .method_10862(class_2583.field_24360
                            .method_10977(class_124.field_1061)
                            .method_10958(new class_2558.class_10609(
                                    "/sharedpets decline " + invitationId.toString()
                            ))
                    );

            // Add to chat
            class_2561 message = class_2561.method_43473()
                    .method_10852(notification)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(acceptBtn)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(declineBtn);

            // The combined text goes only to the local chat. This handler sends nothing back to
            // the server.
            client.field_1705.method_1743().method_1812(message);
        });
    }
}
