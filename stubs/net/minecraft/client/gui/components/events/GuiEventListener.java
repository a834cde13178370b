// Stand-in for the game (Minecraft 26.1), which no registry serves.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface GuiEventListener {
    default ScreenRectangle getRectangle() {
        return new ScreenRectangle(0, 0, 0, 0);
    }
}
