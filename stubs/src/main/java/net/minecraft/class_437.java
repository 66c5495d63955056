/*
 * Stand-in for Minecraft's Screen (net.minecraft.class_437), not the real game: its size, title,
 * client and buttons; rendering draws the buttons; a click presses the button under it.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen.
 */
public abstract class class_437 {
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Lays the screen out for a client at a size. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        method_25426();
    }

    /** Adds the screen's buttons. */
    protected void method_25426() {
    }

    /** Draws the screen; here, its buttons. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : children) {
            button.render(context, field_22793);
        }
    }

    /** Handles the mouse wheel. */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Presses the button under a point, if any. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (class_4185 button : new ArrayList<>(children)) {
            if (button.contains(mouseX, mouseY)) {
                button.press();
                return true;
            }
        }
        return false;
    }

    /** Whether the game pauses under this screen. */
    public boolean method_25421() {
        return true;
    }

    /** Closes the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Removes every button. */
    protected void method_37067() {
        children.clear();
    }

    /** Adds a button. */
    protected <T> T method_37063(T widget) {
        children.add((class_4185) widget);
        return widget;
    }

    /** The buttons. */
    public List<class_4185> buttons() {
        return children;
    }
}
