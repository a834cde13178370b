/*
 * Checks the quads that the batch builder submits by turning them back into pixels. `coverage`
 * collects every vertex the render states build, reads each group of four as one quad whose first
 * vertex is its top-left corner and whose third is its bottom-right, and counts how often each
 * pixel falls inside a quad. One test shows an outline covering its border exactly once, with no
 * quads for zero-sized shapes. The other shows nothing submitted when the scissor lies wholly
 * outside the GUI area.
 */
package com.galbemex.guidebugmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.guidebugmode.client.overlay.DebugBoundsBatchRenderer;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class DebugBoundsBatchTest {
    /** Counts how often each pixel is covered by the quads the submitted states build. */
    private static Map<List<Integer>, Integer> coverage(GuiGraphicsExtractor graphics) {
        List<float[]> vertices = new ArrayList<>();
        VertexConsumer consumer = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new float[] {x, y});
                return this;
            }

            @Override
            public VertexConsumer setColor(int color) {
                return this;
            }
        };
        graphics.renderStates.forEach(state -> state.buildVertices(consumer));
        Map<List<Integer>, Integer> pixels = new HashMap<>();
        // Groups of four vertices form one quad. For example, a quad from 10,10 to 15,11 covers
        // the five pixels x 10–14 at y 10.
        for (int quad = 0; quad < vertices.size(); quad += 4) {
            float[] from = vertices.get(quad);
            float[] to = vertices.get(quad + 2);
            // The ranges are half-open, so a quad ending at 15 does not cover column 15, and quads
            // that share an edge never double-count it.
            for (int x = (int) from[0]; x < to[0]; x++) {
                for (int y = (int) from[1]; y < to[1]; y++) {
                    pixels.merge(List.of(x, y), 1, Integer::sum);
                }
            }
        }
        return pixels;
    }

    @Test
    void anOutlineCoversItsBorderOnceAndEmptyRectanglesDrawNothing() {
        DebugBoundsBatchRenderer.Builder batch = DebugBoundsBatchRenderer.builder();
        // A 5x4 outline at 10,10 has border pixels in columns 10 and 14 and rows 10 and 13, which
        // is 2·5 + 2·2 = 14 pixels. Each of them, including the corners, must be covered once.
        batch.outline(10, 10, 5, 4, 0x80FFFFFF);
        // A zero-width fill and a zero-height outline must add no pixels, which leaves only the
        // outline's 14.
        batch.fill(50, 50, 0, 5, 0x80FFFFFF);
        batch.outline(60, 60, 5, 0, 0x80FFFFFF);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(100, 100);
        batch.submit(graphics);

        Map<List<Integer>, Integer> pixels = coverage(graphics);
        assertEquals(14, pixels.size());
        assertTrue(pixels.values().stream().allMatch(count -> count == 1), pixels::toString);
        pixels.keySet().forEach(pixel -> assertTrue(pixel.get(0) == 10 || pixel.get(0) == 14
                || pixel.get(1) == 10 || pixel.get(1) == 13, pixel::toString));
    }

    @Test
    void aScissorOutsideTheGuiAreaSubmitsNothing() {
        DebugBoundsBatchRenderer.Builder batch = DebugBoundsBatchRenderer.builder();
        batch.outline(10, 10, 5, 4, 0x80FFFFFF);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(100, 100);
        // The scissor spans 200–300, wholly outside the 100x100 GUI area, so `submit` is expected
        // to add no render state.
        graphics.enableScissor(200, 200, 300, 300);
        batch.submit(graphics);

        assertTrue(graphics.renderStates.isEmpty());
    }
}
