// Stand-in for NeoForge, which no registry serves: the generic config screen of a mod, without its option widgets.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /** The game returns to {@code parent} when the screen closes; this stand-in never closes it. */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    public ModContainer getMod() {
        return mod;
    }
}
