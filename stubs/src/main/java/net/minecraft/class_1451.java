/*
 * Stand-in for Minecraft's CatEntity (net.minecraft.class_1451), not the real game: its save data
 * and the owner's sit toggle.
 */
package net.minecraft;

/**
 * A cat.
 */
public class class_1451 extends class_1321 {

    public class_1451(class_1299<? extends class_1451> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5652(class_11372 view) {
        super.method_5652(view);
    }

    @Override
    public void method_5749(class_11368 view) {
        super.method_5749(view);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return toggleSitByOwner(player);
    }
}
