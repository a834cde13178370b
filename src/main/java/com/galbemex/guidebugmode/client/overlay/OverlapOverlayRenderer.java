package com.galbemex.guidebugmode.client.overlay;

import com.galbemex.guidebugmode.client.inspect.OverlapInspection;

import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;

/**
 * Appends overlap intersection rectangles to {@link DebugBoundsBatchRenderer}.
 *
 * <p>Each overlap is drawn as a filled and outlined intersection; the hovered overlap uses different colors.</p>
 */
public final class OverlapOverlayRenderer {
    /**
     * Colors are ARGB. Borders use opaque or high alpha, and fills use low alpha (0x44, 0x55) so
     * the widgets underneath stay visible.
     */
    private static final int NORMAL_BORDER = 0xFFFF5A5F;
    private static final int NORMAL_FILL = 0x44FF3B3F;
    private static final int HOVER_BORDER = 0xFFFFD166;
    private static final int HOVER_FILL = 0x55FF5A5F;

    private OverlapOverlayRenderer() {}

    /**
     * Adds filled and outlined intersections for every supplied overlap.
     *
     * @param batch batch being populated
     * @param overlaps overlaps to render
     * @param hovered overlap to emphasize, or {@code null} if none
     */
    public static void append(
            DebugBoundsBatchRenderer.Builder batch,
            List<OverlapInspection> overlaps,
            OverlapInspection hovered
    ) {
        for (OverlapInspection overlap : overlaps) {
            ScreenRectangle bounds = overlap.intersection();
            // This is an identity check. The hovered overlap must be the same instance as one in
            // the list, and null matches none.
            boolean isHovered = overlap == hovered;
            // The fill is added before the outline so the border follows the translucent fill in
            // batch order.
            batch.fill(
                    bounds.left(),
                    bounds.top(),
                    bounds.width(),
                    bounds.height(),
                    isHovered ? HOVER_FILL : NORMAL_FILL
            );
            batch.outline(
                    bounds.left(),
                    bounds.top(),
                    bounds.width(),
                    bounds.height(),
                    isHovered ? HOVER_BORDER : NORMAL_BORDER
            );
        }
    }
}
