/*
 * Stand-in for Minecraft's RegistryByteBuf (net.minecraft.class_9129), not the real game: the
 * packet buffer's reads and writes over a netty ByteBuf.
 */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A packet buffer.
 */
public class class_9129 {
    private final ByteBuf buf = Unpooled.buffer();

    /** Writes a UUID. */
    public class_9129 method_10797(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** Reads a UUID. */
    public UUID method_10790() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    /** Writes a string, its UTF-8 length first. */
    public class_9129 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** Reads a string. */
    public String method_19772() {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes an int. */
    public class_9129 method_53002(int value) {
        buf.writeInt(value);
        return this;
    }

    /** Writes a boolean. */
    public class_9129 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    /** Bytes written and not yet read. */
    public int readableBytes() {
        return buf.readableBytes();
    }
}
