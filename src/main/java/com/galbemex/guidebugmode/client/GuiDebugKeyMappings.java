/*
 * Defines two key mappings, toggle on F8 and view cycle on F7, in one category named after the
 * mod, and registers both when NeoForge fires its key mapping registration event.
 */
package com.galbemex.guidebugmode.client;

import com.galbemex.guidebugmode.GUIDebugMode;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/** Key mappings for GUI Debug Mode, active only while a GUI screen is open. */
public final class GuiDebugKeyMappings {
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath(GUIDebugMode.MODID, "debug"));
    /**
     * The GUI conflict context makes this binding active only while a screen is open, matching the
     * screen key event that tests it with isActiveAndMatches.
     */
    public static final KeyMapping TOGGLE_DEBUG = new KeyMapping(
            "key.guidebugmode.toggle_debug",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F8,
            CATEGORY);
    public static final KeyMapping CYCLE_VIEW = new KeyMapping(
            "key.guidebugmode.cycle_view",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F7,
            CATEGORY);

    private GuiDebugKeyMappings() {
    }

    public static void register(RegisterKeyMappingsEvent event) {
        // The category is registered alongside the two mappings that name it.
        event.registerCategory(CATEGORY);
        event.register(TOGGLE_DEBUG);
        event.register(CYCLE_VIEW);
    }
}
