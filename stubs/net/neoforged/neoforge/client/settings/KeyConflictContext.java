// Stand-in for NeoForge, which no registry serves: when a key mapping may fire.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Active while a screen is open. */
    GUI;

    public boolean isActive() {
        return Minecraft.getInstance().screen != null;
    }
}
