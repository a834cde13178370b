package com.galbemex.guidebugmode.client.overlay;

import com.galbemex.guidebugmode.client.inspect.SlotInspection;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Appends slot hit-box rectangles for any {@link AbstractContainerScreen} to {@link DebugBoundsBatchRenderer}.
 *
 * <p>Every slot is framed by an 18×18 outline in the shared batch. The given hovered slot additionally gets a filled,
 * highlighted rectangle, colored differently when it comes from a frozen snapshot. Slot positions are converted to
 * screen coordinates using the screen's left/top position.</p>
 */
public final class SlotOverlayRenderer {
    private static final int ACTIVE_BORDER = 0xCC4AA8E8;
    private static final int INACTIVE_BORDER = 0x996B7280;
    private static final int HOVER_BORDER = 0xFFF2C94C;
    private static final int HOVER_FILL = 0x3329B6F6;
    private static final int FROZEN_BORDER = 0xFF7EE787;
    private static final int FROZEN_FILL = 0x337EE787;

    private SlotOverlayRenderer() {
    }

    /**
     * Adds all slot outlines and the optional hovered 18×18 highlight to a batch.
     *
     * @param screen container screen being drawn
     * @param batch batch being populated
     * @param hovered nullable snapshot to emphasize, whether live or frozen
     * @param frozen whether {@code hovered} came from a frozen capture rather than current mouse hover
     */
    public static void append(
            AbstractContainerScreen<?> screen,
            DebugBoundsBatchRenderer.Builder batch,
            @Nullable SlotInspection hovered,
            boolean frozen
    ) {
        int left = screen.getLeftPos();
        int top = screen.getTopPos();

        for (Slot slot : screen.getMenu().slots) {
            // Each slot is wrapped on its own, so one slot that throws skips only its own outline.
            try {
                // Slot coordinates are relative to the container origin. Subtracting 1 lets the
                // 18×18 frame surround the 16×16 item area by one pixel. For example, with left
                // 100 and slot.x 8, the frame covers 107..124 around 108..123.
                int x = left + slot.x - 1;
                int y = top + slot.y - 1;
                int color = slot.isActive() ? ACTIVE_BORDER : INACTIVE_BORDER;
                batch.outline(x, y, SlotInspection.BOUNDS_SIZE, SlotInspection.BOUNDS_SIZE, color);
            } catch (RuntimeException ignored) {
                // Skip slots whose accessors throw.
            }
        }

        // The highlight takes its position from the snapshot instead of recomputing it from the
        // screen offset. It is appended after every slot outline, so it comes last in the batch.
        if (hovered != null) {
            batch.fill(
                    hovered.boundsScreenX(),
                    hovered.boundsScreenY(),
                    SlotInspection.BOUNDS_SIZE,
                    SlotInspection.BOUNDS_SIZE,
                    frozen ? FROZEN_FILL : HOVER_FILL
            );
            batch.outline(
                    hovered.boundsScreenX(),
                    hovered.boundsScreenY(),
                    SlotInspection.BOUNDS_SIZE,
                    SlotInspection.BOUNDS_SIZE,
                    frozen ? FROZEN_BORDER : HOVER_BORDER
            );
        }
    }
}
