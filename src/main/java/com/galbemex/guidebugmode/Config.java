/*
 * Declares the client settings for the debug panel's position and background through a NeoForge
 * config builder, then builds them into one spec.
 */
package com.galbemex.guidebugmode;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue PANEL_X = BUILDER
            .comment("Horizontal screen position of the debug information panel.")
            .defineInRange("panelX", 8, 0, 8192);
    public static final ModConfigSpec.IntValue PANEL_Y = BUILDER
            .comment("Vertical screen position of the debug information panel.")
            .defineInRange("panelY", 8, 0, 8192);
    public static final ModConfigSpec.BooleanValue SHOW_PANEL_BACKGROUND = BUILDER
            .comment("Draw a translucent background behind the debug information panel.")
            .define("showPanelBackground", true);
    public static final ModConfigSpec.IntValue PANEL_BACKGROUND_OPACITY = BUILDER
            .comment("Debug panel background opacity from 0 (transparent) to 255 (opaque).")
            .defineInRange("panelBackgroundOpacity", 176, 0, 255);

    /**
     * build() must run after every define call above, because static fields initialize in textual
     * order; a value defined below this line would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
