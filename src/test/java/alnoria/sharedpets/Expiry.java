package alnoria.sharedpets;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import alnoria.sharedpets.common.manager.InvitationManager;

/**
 * Test helper: ages a pending invitation or transfer past its expiry, instead of waiting the
 * 60 seconds.
 */
final class Expiry {

    private Expiry() {
    }

    /** Ages the pending invitation with an id. */
    static void ageInvitation(UUID id) {
        age(pending("invitations").get(id));
    }

    /** Ages the pending transfer with an id. */
    static void ageTransfer(UUID id) {
        age(pending("transfers").get(id));
    }

    private static Map<?, ?> pending(String name) {
        try {
            Field field = InvitationManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Map<?, ?>) field.get(InvitationManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void age(Object pending) {
        try {
            Field field = pending.getClass().getDeclaredField("expireTime");
            field.setAccessible(true);
            field.setLong(pending, System.currentTimeMillis() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
