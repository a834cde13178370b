// Stand-in for the game (Minecraft 26.1), which no registry serves.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Renderable {
    void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
