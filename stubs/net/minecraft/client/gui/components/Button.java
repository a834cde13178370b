// Stand-in for the game (Minecraft 26.1), which no registry serves: a plain button for host screens.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public Button(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
}
