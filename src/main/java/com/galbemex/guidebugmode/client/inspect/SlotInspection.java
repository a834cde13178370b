/*
 * Holds the values read from one slot, in both GUI-relative and screen coordinates, together with
 * its flags and item stack.
 */
package com.galbemex.guidebugmode.client.inspect;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * One slot observation. {@link #frozenCopy()} also copies the item stack.
 */
public record SlotInspection(
        Slot slot,
        int menuIndex,
        int containerIndex,
        int guiX,
        int guiY,
        int boundsGuiX,
        int boundsGuiY,
        int boundsScreenX,
        int boundsScreenY,
        boolean active,
        boolean highlightable,
        boolean fake,
        ItemStack stack,
        String containerClass
) {
    /**
     * Side length in pixels of the square slot box, shared by the overlap detector and the
     * clipboard report.
     */
    public static final int BOUNDS_SIZE = 18;

    /**
     * Copies the item stack so that later changes to the slot's contents do not alter the
     * snapshot. The Slot reference is still the live object.
     */
    public SlotInspection frozenCopy() {
        return new SlotInspection(
                slot,
                menuIndex,
                containerIndex,
                guiX,
                guiY,
                boundsGuiX,
                boundsGuiY,
                boundsScreenX,
                boundsScreenY,
                active,
                highlightable,
                fake,
                stack.copy(),
                containerClass
        );
    }
}
