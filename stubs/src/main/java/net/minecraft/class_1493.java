/*
 * Stand-in for Minecraft's WolfEntity (net.minecraft.class_1493), not the real game: its vanilla
 * follow and owner-target goals, its save data and the owner's sit toggle.
 */
package net.minecraft;

/**
 * A wolf.
 */
public class class_1493 extends class_1321 {

    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(6, new class_1350(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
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
