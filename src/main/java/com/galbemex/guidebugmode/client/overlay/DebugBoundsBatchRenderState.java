/*
 * Collects many debug rectangles and turns them all into quads within a single untextured element
 * on the GUI pipeline. A filled rectangle becomes one quad. An outline becomes up to four 1-pixel
 * strips that never overlap at the corners, so translucent colors are not doubled. Every vertex
 * goes through pose, while scissorArea and bounds are only stored and exposed through the record's
 * accessors.
 */
package com.galbemex.guidebugmode.client.overlay;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2fc;
import org.jspecify.annotations.Nullable;

/**
 * One-draw screen-space geometry layer for debug wireframes.
 */
public record DebugBoundsBatchRenderState(
        Matrix3x2fc pose,
        List<Rect> rectangles,
        @Nullable ScreenRectangle scissorArea,
        @Nullable ScreenRectangle bounds) implements GuiElementRenderState {

    /**
     * Rectangles with zero or negative width or height add nothing. For an outline, the top and
     * bottom strips span the full width and the side strips fill only the rows between them.
     * Example: a 10x5 outline at (0,0) gives top (0,0)-(10,1), bottom (0,4)-(10,5), left
     * (0,1)-(1,4) and right (9,1)-(10,4).
     */
    @Override
    public void buildVertices(VertexConsumer consumer) {
        for (Rect rect : rectangles) {
            if (rect.width <= 0 || rect.height <= 0) {
                continue;
            }
            if (rect.filled) {
                addQuad(consumer, rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, rect.color);
            } else {
                int x0 = rect.x;
                int y0 = rect.y;
                int x1 = rect.x + rect.width;
                int y1 = rect.y + rect.height;
                addQuad(consumer, x0, y0, x1, y0 + 1, rect.color);
                // A 1-pixel-high outline is its top strip alone; a 1-pixel-wide one has no right side.
                if (rect.height > 1) {
                    addQuad(consumer, x0, y1 - 1, x1, y1, rect.color);
                }
                // A height of exactly 2 leaves no rows between the top and bottom strips, so no
                // side strips are drawn.
                if (rect.height > 2) {
                    addQuad(consumer, x0, y0 + 1, x0 + 1, y1 - 1, rect.color);
                    if (rect.width > 1) {
                        addQuad(consumer, x1 - 1, y0 + 1, x1, y1 - 1, rect.color);
                    }
                }
            }
        }
    }

    /**
     * Emits the four corners in a fixed order around the quad, each transformed by pose and given
     * the same ARGB color.
     */
    private void addQuad(VertexConsumer consumer, int x0, int y0, int x1, int y1, int color) {
        consumer.addVertexWith2DPose(pose, x0, y0).setColor(color);
        consumer.addVertexWith2DPose(pose, x0, y1).setColor(color);
        consumer.addVertexWith2DPose(pose, x1, y1).setColor(color);
        consumer.addVertexWith2DPose(pose, x1, y0).setColor(color);
    }

    @Override
    public RenderPipeline pipeline() {
        return RenderPipelines.GUI;
    }

    @Override
    public TextureSetup textureSetup() {
        return TextureSetup.noTexture();
    }

    /**
     * Coordinates are in the space that pose transforms, and filled chooses between a single quad
     * and outline strips.
     */
    public record Rect(int x, int y, int width, int height, int color, boolean filled) {
        public static Rect outline(int x, int y, int width, int height, int color) {
            return new Rect(x, y, width, height, color, false);
        }

        public static Rect fill(int x, int y, int width, int height, int color) {
            return new Rect(x, y, width, height, color, true);
        }
    }
}
