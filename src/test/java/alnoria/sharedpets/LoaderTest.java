/*
 * Starts Host and checks that the mod was fully set up. The first test looks up what the
 * entrypoints should have registered: the collar item, the command root, payload types in both
 * directions, and the client screen opener. The second test spawns an owned wolf to inspect its
 * goal selectors, and reads the declared methods of the pet classes to find merged handlers by
 * name. Each test starts its own Host.
 */
package alnoria.sharedpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1355;
import net.minecraft.class_2960;
import net.minecraft.class_4135;
import net.minecraft.class_6025;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.client.ClientProxy;
import alnoria.sharedpets.fabric.ai.AttackSharedOwnerTargetGoal;
import alnoria.sharedpets.fabric.ai.DefendSharedOwnerGoal;
import alnoria.sharedpets.fabric.ai.FollowSharedOwnerGoal;
import alnoria.sharedpets.fabric.mixin.accessor.MobGoalAccessor;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SAddCoOwnerPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2COpenOwnerGuiPacket;
import alnoria.sharedpets.fabric.registry.ModItems;
import standin.host.Host;

/**
 * The stand-in loader starts the mod as Fabric does: entrypoints called, mixins applied.
 */
class LoaderTest {

    @Test
    void entrypointsRegisterTheCollarTheCommandThePayloadsAndTheScreenOpener() {
        Host host = Host.start();
        // assertSame checks that the registry returns the very ModItems object under
        // sharedpets:shared_collar, not just an equal item.
        assertSame(ModItems.SHARED_COLLAR, class_7923.field_41178.get(class_2960.method_60655("sharedpets", "shared_collar")));
        // Each dispatcher root is cast to LiteralArgumentBuilder and matched on its literal.
        assertTrue(host.server().dispatcher().getRoots().stream()
                .anyMatch(root -> ((LiteralArgumentBuilder<?>) root).getLiteral().equals("sharedpets")));
        // One payload in each direction stands as a sample that both registries were filled.
        assertTrue(PayloadTypeRegistry.playC2S().contains(C2SAddCoOwnerPacket.ID));
        assertTrue(PayloadTypeRegistry.playS2C().contains(S2COpenOwnerGuiPacket.ID));
        assertNotNull(ClientProxy.getScreenOpener());
    }

    @Test
    void everyMixinIsApplied() {
        Host host = Host.start();
        // The cast works only if the accessor was added to the wolf's class; otherwise it throws
        // ClassCastException and the test errors.
        MobGoalAccessor wolf = (MobGoalAccessor) host.spawnWolf(host.join("Owner"));
        // Map equality is exact, so the wolf must have one goal and it must sit at priority 6; any
        // extra goal fails the test.
        assertEquals(Map.of(6, FollowSharedOwnerGoal.class), goals(wolf.getGoalSelector()));
        // The defend goal must be at priority 1 and the attack-target goal at priority 2, with no
        // other target goals.
        assertEquals(Map.of(1, DefendSharedOwnerGoal.class, 2, AttackSharedOwnerTargetGoal.class), goals(wolf.getTargetSelector()));
        assertTrue(handlers(class_1493.class).containsAll(List.of("onSaveData", "onLoadData", "onInteractMob", "onInitGoals")));
        assertTrue(handlers(class_1451.class).containsAll(List.of("onSaveData", "onLoadData", "onInteractMob")));
        assertTrue(handlers(class_1321.class).containsAll(List.of("onIsOwner", "onSetOrderedToSit", "onSetInSittingPose")));
        assertTrue(handlers(class_6025.class).contains("onGetOwner"));
    }

    /**
     * Collectors.toMap with no merge function throws IllegalStateException when two goals share a
     * priority, so duplicates make the test error out.
     */
    private static Map<Integer, Class<?>> goals(class_1355 selector) {
        return selector.method_35115().stream().collect(Collectors.toMap(g -> priority(g), g -> g.method_19058().getClass()));
    }

    /**
     * Reads the private priority field by reflection. A failed lookup becomes an AssertionError,
     * so the test fails instead of throwing a checked exception.
     */
    private static int priority(class_4135 goal) {
        try {
            java.lang.reflect.Field field = class_4135.class.getDeclaredField("priority");
            field.setAccessible(true);
            return field.getInt(goal);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps only declared methods whose names contain '$' and takes the text after the last '$'.
     * For example, "a$b$onSaveData" gives "onSaveData", so a handler is found whatever prefix it
     * was merged under.
     */
    private static List<String> handlers(Class<?> target) {
        return Arrays.stream(target.getDeclaredMethods()).map(Method::getName)
                .filter(name -> name.contains("$")).map(name -> name.substring(name.lastIndexOf('$') + 1))
                .collect(Collectors.toList());
    }
}
