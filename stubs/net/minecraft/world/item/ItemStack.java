// Stand-in for the game (Minecraft 26.1), which no registry serves: an item and a count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final @Nullable Item item;
    private final int count;

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for EMPTY, unlike the game, which gives the air item for an empty stack.
     */
    public @Nullable Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public Component getHoverName() {
        return isEmpty() ? Component.literal("Air") : item.getName();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }
}
