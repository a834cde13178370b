// Stand-in for the game (Minecraft 26.1), which no registry serves.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);
}
