package com.galbemex.guidebugmode.client.overlay;

import com.galbemex.guidebugmode.client.inspect.WidgetInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetTarget;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.jetbrains.annotations.Nullable;

/**
 * Appends widget hit-box rectangles to a caller-owned {@link DebugBoundsBatchRenderer.Builder}.
 *
 * <p>Each widget is outlined within its screen-clipped bounds, colored by focus, active state and whether it is a
 * container. The displayed widget additionally gets a highlighted outline with a faint fill on top.</p>
 *
 * <p>Containers are outlined only when they are displayed or focused, and partially visible widgets only when they
 * are displayed. Each widget outline is catch-wrapped, so faulty custom widgets do not stop the rest from being
 * drawn.</p>
 */
public final class WidgetOverlayRenderer {
    private static final int ACTIVE_BORDER = 0xCC68D391;
    private static final int CONTAINER_BORDER = 0x8868A7D3;
    private static final int INACTIVE_BORDER = 0x99777F8A;
    private static final int FOCUSED_BORDER = 0xFFE08BFF;

    /** Hovered widget overlay. */
    private static final int HOVER_BORDER = 0xFFFFB84D;
    private static final int HOVER_FILL = 0x332ECC71;

    /** Frozen widget overlay. */
    private static final int FROZEN_BORDER = 0xFF7EE787;
    private static final int FROZEN_FILL = 0x337EE787;

    private WidgetOverlayRenderer() {
    }

    /**
     * Appends widget overlays to the caller's batch.
     *
     * @param batch batch being populated
     * @param targets widget targets to outline
     * @param displayed nullable widget described by the panel, whether live or frozen
     * @param frozen whether {@code displayed} came from a frozen capture
     * @param screenWidth screen width used for clipping
     * @param screenHeight screen height used for clipping
     */
    public static void append(
            DebugBoundsBatchRenderer.Builder batch,
            List<WidgetTarget> targets,
            @Nullable WidgetInspection displayed,
            boolean frozen,
            int screenWidth,
            int screenHeight
    ) {
        for (WidgetTarget target : targets) {
            try {
                // Reading the widget is inside the try, so a target that throws here is skipped
                // like any other failing widget.
                var widget = target.widget();
                // Skip widgets with no visible area on screen.
                ScreenRectangle bounds = target.screenClippedBounds(screenWidth, screenHeight);
                if (bounds == null) {
                    continue;
                }
                boolean container = widget instanceof ContainerEventHandler;
                // This is an identity match, so only the exact instance held by the inspection
                // counts as displayed.
                boolean isDisplayedTarget = displayed != null && displayed.widget() == widget;

                // Containers are drawn only when displayed or focused; partially visible widgets only when displayed.
                if (!((container && !isDisplayedTarget && !widget.isFocused()) || !isDisplayedTarget && !target.isFullyVisible(screenWidth, screenHeight))) {
                    int color;
                    // The precedence is focus, then inactive, then container, then active. A
                    // focused inactive widget therefore shows the focus color.
                    if (widget.isFocused()) {
                        color = FOCUSED_BORDER;
                    } else if (!widget.active) {
                        color = INACTIVE_BORDER;
                    } else if (container) {
                        color = CONTAINER_BORDER;
                    } else {
                        color = ACTIVE_BORDER;
                    }
                    batch.outline(
                            bounds.left(),
                            bounds.top(),
                            bounds.width(),
                            bounds.height(),
                            color
                    );
                }
            } catch (RuntimeException ignored) {
                // Skip widgets whose accessors throw.
            }
        }

        // A null, zero-width or zero-height displayed widget gets no highlight, although the
        // outlines above are still appended.
        if (displayed == null || displayed.width() <= 0 || displayed.height() <= 0) {
            return;
        }

        // The highlight needs a current target. A displayed widget that is no longer among the
        // targets gets no highlight.
        WidgetTarget displayedTarget = findTarget(targets, displayed.widget());
        if (displayedTarget == null) {
            return;
        }

        // Use only the visible screen-space size for the emphasized highlight drawing as well.
        ScreenRectangle visible = displayedTarget.screenClippedBounds(screenWidth, screenHeight);
        // Null means the widget lies entirely off screen.
        if (visible == null) {
            return;
        }

        // The highlight is appended after all outlines, so it sits last in the batch with the fill
        // before its border.
        batch.fill(visible.left(), visible.top(), visible.width(), visible.height(), frozen ? FROZEN_FILL : HOVER_FILL);
        batch.outline(visible.left(), visible.top(), visible.width(), visible.height(), frozen ? FROZEN_BORDER : HOVER_BORDER);
    }

    /**
     * Finds the target currently representing {@code widget}.
     *
     * @return the first matching target, or {@code null} if the widget is not among the targets
     */
    @Nullable
    private static WidgetTarget findTarget(List<WidgetTarget> targets, AbstractWidget widget) {
        for (WidgetTarget target : targets) {
            // The first target holding the same instance wins, and later duplicates are ignored.
            if (target.widget() == widget) {
                return target;
            }
        }
        return null;
    }
}
