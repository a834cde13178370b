package com.galbemex.guidebugmode.client.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.joml.Matrix3x2f;

/**
 * Collects several GUI debug rectangles and submits them as one {@link DebugBoundsBatchRenderState}.
 */
public final class DebugBoundsBatchRenderer {
    private DebugBoundsBatchRenderer() {
    }

    /**
     * Starts an empty batch.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Accumulates debug-rectangle descriptions until they are submitted.
     */
    public static final class Builder {
        private final List<DebugBoundsBatchRenderState.Rect> rectangles = new ArrayList<>(64);

        /** Adds a rectangle outline. */
        public void outline(int x, int y, int width, int height, int color) {
            rectangles.add(DebugBoundsBatchRenderState.Rect.outline(x, y, width, height, color));
        }

        /** Adds a filled rectangle. */
        public void fill(int x, int y, int width, int height, int color) {
            rectangles.add(DebugBoundsBatchRenderState.Rect.fill(x, y, width, height, color));
        }

        /** Returns {@code true} when no rectangle was added and {@link #submit(GuiGraphicsExtractor)} will do nothing. */
        public boolean isEmpty() {
            return rectangles.isEmpty();
        }

        /**
         * Submits every accumulated rectangle using the caller's current graphics pose and scissor.
         *
         * <p>An empty builder or fully clipped batch submits nothing. The {@link GuiGraphicsExtractor#pose()} matrix
         * is copied immediately; the current {@link GuiGraphicsExtractor#peekScissorStack()} rectangle is passed
         * along as is.</p>
         *
         * @param graphics graphics object whose current pose and scissor apply to the batch
         */
        public void submit(GuiGraphicsExtractor graphics) {
            if (this.rectangles.isEmpty()) {
                return;
            }

            // The pose is copied because the render state is kept after this call returns. Later
            // pushes or pops on the caller's pose then do not move this batch.
            Matrix3x2f pose = new Matrix3x2f(graphics.pose());
            // The whole GUI area is mapped through the pose and enlarged to an axis-aligned box.
            // For example, a pose translating by (10, 5) on a 320×240 GUI gives (10, 5, 320, 240).
            ScreenRectangle fullBounds = new ScreenRectangle(0, 0, graphics.guiWidth(), graphics.guiHeight())
                    .transformMaxBounds(pose);
            ScreenRectangle scissor = graphics.peekScissorStack();
            ScreenRectangle visibleBounds = scissor == null ? fullBounds : scissor.intersection(fullBounds);
            // A null here means the scissor and the GUI area do not overlap, so nothing could be
            // visible.
            if (visibleBounds == null) {
                return;
            }

            // List.copyOf snapshots the rectangles, so adding to this builder after submitting
            // does not change the submitted batch.
            graphics.submitGuiElementRenderState(new DebugBoundsBatchRenderState(
                    pose,
                    List.copyOf(this.rectangles),
                    scissor,
                    visibleBounds
            ));
        }
    }
}
