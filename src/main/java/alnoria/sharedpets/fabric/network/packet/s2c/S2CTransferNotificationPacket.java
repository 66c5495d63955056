/*
 * Tells a client that a pet's current owner wants to transfer the pet to them, and shows this as a
 * chat line with accept and decline buttons. The server encodes a transfer id, the current owner's
 * name and the pet name. On the client, the handler builds a translated message, adds two styled
 * texts whose click actions hold "/sharedpets transfer" command strings containing the transfer
 * id, and adds the result to local chat. The id is the one returned when the transfer request was
 * created.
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
 * Server-to-Client packet to notify a player of an incoming transfer request.
 * 
 * Handled on the client side - displays the accept/decline buttons.
 */
public record S2CTransferNotificationPacket(
        UUID transferId,
        String currentOwnerName,
        String petName
) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "transfer_notification");
    public static final class_8710.class_9154<S2CTransferNotificationPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Writes the id, the owner name and then the pet name, and reads them back in the same order
     * as constructor arguments. Swapping the two string writes would silently swap the names
     * shown.
     */
    public static final class_9139<class_9129, S2CTransferNotificationPacket> CODEC = class_9139.method_56438(
            (value, buf) -> {
                buf.method_10797(value.transferId());
                buf.method_10814(value.currentOwnerName());
                buf.method_10814(value.petName());
            },
            buf -> new S2CTransferNotificationPacket(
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
            // Create clickable transfer notification message
            class_2561 notification = class_2561.method_43469(
                    "message.sharedpets.transfer_request_received",
                    currentOwnerName,
                    petName
            );

            // Add accept/decline buttons as clickable text
            class_2561 acceptBtn = class_2561.method_43471("message.sharedpets.accept")
                    .method_10862(class_2583.field_24360
                            .method_10977(class_124.field_1060)
                            .method_10958(new class_2558.class_10609(
                                    "/sharedpets transfer accept " + transferId.toString()
                            ))
                    );

            // Decline differs from accept only in its colour constant and command verb. Both put
            // the whole UUID after the verb, for example "/sharedpets transfer decline
            // 123e4567-e89b-12d3-a456-426614174000".
            class_2561 declineBtn = class_2561.method_43471("message.sharedpets.decline")
                    .method_10862(class_2583.field_24360
                            .method_10977(class_124.field_1061)
                            .method_10958(new class_2558.class_10609(
                                    "/sharedpets transfer decline " + transferId.toString()
                            ))
                    );

            // Add to chat
            class_2561 message = class_2561.method_43473()
                    .method_10852(notification)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(acceptBtn)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(declineBtn);

            // The message goes only into local chat. This handler sends no reply to the server.
            client.field_1705.method_1743().method_1812(message);
        });
    }
}
