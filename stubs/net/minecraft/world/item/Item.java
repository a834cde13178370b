// Stand-in for the game (Minecraft 26.1), which no registry serves: an item with its display name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final Component name;

    public Item(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }
}
