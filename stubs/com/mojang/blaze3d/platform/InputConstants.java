// Stand-in for the game (Minecraft 26.1), which no registry serves: keys as type and GLFW key code.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        /** Function keys read as F1..F25, printable keys as their character. */
        public Component getDisplayName() {
            if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) {
                return Component.literal("F" + (value - GLFW.GLFW_KEY_F1 + 1));
            }
            if (value > GLFW.GLFW_KEY_SPACE && value <= GLFW.GLFW_KEY_GRAVE_ACCENT) {
                return Component.literal(String.valueOf((char) value));
            }
            return Component.literal("Key " + value);
        }
    }
}
