/*
 * Reads a slot of a container screen into a SlotInspection, either the hovered slot or any slot
 * the caller passes in.
 */
package com.galbemex.guidebugmode.client.inspect;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Creates inventory-slot observations from a container screen.
 */
public final class SlotInspector {
    private SlotInspector() {
    }

    @Nullable
    public static SlotInspection inspectHovered(AbstractContainerScreen<?> screen) {
        // Null when the mouse is over no slot.
        Slot slot = screen.getHoveredSlot();
        return slot == null ? null : snapshot(screen, slot);
    }

    /**
     * Records the slot's indices, coordinates, 18x18 bounds, flags and current item stack.
     */
    public static SlotInspection snapshot(AbstractContainerScreen<?> screen, Slot slot) {
        // Bounds start one pixel up and left of the slot position. For example, a slot at 8,18
        // with leftPos 100 and topPos 50 gives guiBounds 7,17 and screenBounds 107,67.
        int boundsGuiX = slot.x - 1;
        int boundsGuiY = slot.y - 1;
        // The stack is stored as getItem returns it, without copying; frozenCopy is where it gets
        // copied.
        return new SlotInspection(
                slot,
                slot.index,
                slot.getContainerSlot(),
                slot.x,
                slot.y,
                boundsGuiX,
                boundsGuiY,
                screen.getLeftPos() + boundsGuiX,
                screen.getTopPos() + boundsGuiY,
                slot.isActive(),
                slot.isHighlightable(),
                slot.isFake(),
                slot.getItem(),
                slot.container.getClass().getSimpleName()
        );
    }
}
