/*
 * Holds the debug mode's static client state: an enabled flag, the view mode, the observed screen
 * with a generation counter, the last hover, a frozen slot or widget, the last overlap result and
 * a copy-notice deadline. Callers report each screen through observeScreen, and a screen change,
 * switching off, or cycling the view clears every hover, freeze, overlap and notice field. At most
 * one of frozenSlot and frozenWidget is set at a time, and while frozen, the displayed and copied
 * targets are re-snapshotted from the live slot or widget.
 */
package com.galbemex.guidebugmode.client;

import com.galbemex.guidebugmode.client.inspect.OverlapDetector;
import com.galbemex.guidebugmode.client.inspect.OverlapInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspector;
import com.galbemex.guidebugmode.client.inspect.WidgetInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetInspector;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side state of GUI Debug Mode: enabled flag, view mode, hovered and frozen targets.
 * Screen-local state is reset whenever the observed screen changes.
 */
public final class GuiDebugState {
    /**
     * 1.5 seconds in nanoseconds: markCopied at time t shows the notice until t + 1_500_000_000.
     */
    private static final long COPY_NOTICE_NANOS = 1_500_000_000L;

    private static boolean enabled;
    /**
     * ALL is the starting view; the first cycle moves to COORDINATES.
     */
    private static DebugViewMode viewMode = DebugViewMode.ALL;
    private static @Nullable Screen observedScreen;
    /**
     * Incremented on every screen change so failure warnings can be grouped per screen.
     */
    private static long screenGeneration;
    private static @Nullable SlotInspection hoveredSlot;
    private static @Nullable WidgetInspection hoveredWidget;
    private static @Nullable SlotInspection frozenSlot;
    private static @Nullable WidgetInspection frozenWidget;
    private static List<OverlapInspection> lastOverlaps = List.of();
    private static @Nullable OverlapInspection hoveredOverlap;
    /**
     * Zero means no notice; any other value is a System.nanoTime deadline.
     */
    private static long copyNoticeUntilNanos;

    private GuiDebugState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Switching off clears screen-local state; switching on leaves it as it is.
     */
    public static boolean toggle() {
        enabled = !enabled;
        if (!enabled) {
            resetScreenLocalState();
        }
        return enabled;
    }

    public static DebugViewMode viewMode() {
        return viewMode;
    }

    public static DebugViewMode cycleViewMode() {
        viewMode = viewMode.next();
        resetTransientInspectionState();
        return viewMode;
    }

    public static void observeScreen(@Nullable Screen screen) {
        // Compared by identity, so a new instance of the same screen class still counts as a
        // change, and null counts as a screen of its own.
        if (observedScreen != screen) {
            observedScreen = screen;
            screenGeneration++;
            resetScreenLocalState();
        }
    }

    public static long screenGeneration() {
        return screenGeneration;
    }

    public static void updateHovered(@Nullable SlotInspection slot, @Nullable WidgetInspection widget) {
        hoveredSlot = slot;
        hoveredWidget = widget;
    }

    public static boolean hasHoveredTarget() {
        return hoveredSlot != null || hoveredWidget != null;
    }

    public static boolean isFrozen() {
        return frozenSlot != null || frozenWidget != null;
    }

    /**
     * Unfreezes if anything is frozen and drops the copy notice; otherwise freezes the hovered
     * widget ahead of the hovered slot, matching the render's widget-over-slot rule. Returns
     * whether something is frozen afterward, which is false when nothing was hovered.
     */
    public static boolean toggleFreeze() {
        if (isFrozen()) {
            frozenSlot = null;
            frozenWidget = null;
            copyNoticeUntilNanos = 0L;
            return false;
        }
        if (hoveredWidget != null) {
            frozenWidget = hoveredWidget.frozenCopy();
            frozenSlot = null;
            return true;
        }
        if (hoveredSlot != null) {
            frozenSlot = hoveredSlot.frozenCopy();
            frozenWidget = null;
            return true;
        }
        return false;
    }

    /**
     * Returns null while a widget is frozen, the hover when nothing is frozen, and otherwise a
     * fresh snapshot of the frozen slot on the current container screen, falling back to the
     * stored frozen copy when snapshotting throws or the screen is not a container.
     */
    public static @Nullable SlotInspection displayedSlot(@Nullable SlotInspection currentHovered) {
        if (frozenWidget != null) {
            return null;
        }
        if (frozenSlot == null) {
            return currentHovered;
        }
        if (observedScreen instanceof AbstractContainerScreen<?> containerScreen) {
            try {
                return SlotInspector.snapshot(containerScreen, frozenSlot.slot());
            } catch (RuntimeException ignored) {
                return frozenSlot;
            }
        }
        return frozenSlot;
    }

    /**
     * Counterpart of displayedSlot for widgets, without a fallback: a frozen widget is
     * re-snapshotted on each call.
     */
    public static @Nullable WidgetInspection displayedWidget(@Nullable WidgetInspection currentHovered) {
        if (frozenSlot != null) {
            return null;
        }
        return frozenWidget != null
                ? WidgetInspector.snapshot(frozenWidget.widget())
                : currentHovered;
    }

    /**
     * Unlike displayedSlot, this ignores a frozen widget; the copy key uses it to pass the live
     * state of the frozen slot.
     */
    public static @Nullable SlotInspection frozenSlot() {
        if (frozenSlot != null && observedScreen instanceof AbstractContainerScreen<?> containerScreen) {
            try {
                return SlotInspector.snapshot(containerScreen, frozenSlot.slot());
            } catch (RuntimeException ignored) {
                return frozenSlot;
            }
        }
        return frozenSlot;
    }

    public static @Nullable WidgetInspection frozenWidget() {
        return frozenWidget == null ? null : WidgetInspector.snapshot(frozenWidget.widget());
    }

    public static void updateOverlaps(OverlapDetector.Result result) {
        lastOverlaps = result.overlaps();
        hoveredOverlap = result.hovered();
    }

    public static void clearOverlaps() {
        lastOverlaps = List.of();
        hoveredOverlap = null;
    }

    public static List<OverlapInspection> lastOverlaps() {
        return lastOverlaps;
    }

    public static @Nullable OverlapInspection hoveredOverlap() {
        return hoveredOverlap;
    }

    public static void markCopied() {
        // nanoTime is monotonic, so wall-clock changes do not shorten or extend the notice.
        copyNoticeUntilNanos = System.nanoTime() + COPY_NOTICE_NANOS;
    }

    public static boolean showCopyNotice() {
        // The zero check keeps a cleared notice hidden even when nanoTime values are negative.
        return copyNoticeUntilNanos != 0L && System.nanoTime() < copyNoticeUntilNanos;
    }

    /**
     * Clears every per-screen inspection field but keeps the enabled flag, the view mode and the
     * generation.
     */
    private static void resetScreenLocalState() {
        hoveredSlot = null;
        hoveredWidget = null;
        frozenSlot = null;
        frozenWidget = null;
        lastOverlaps = List.of();
        hoveredOverlap = null;
        copyNoticeUntilNanos = 0L;
    }

    /**
     * Clears the same fields as resetScreenLocalState when the view changes, so a freeze or
     * overlap list from the previous view does not carry over.
     */
    private static void resetTransientInspectionState() {
        hoveredSlot = null;
        hoveredWidget = null;
        frozenSlot = null;
        frozenWidget = null;
        lastOverlaps = List.of();
        hoveredOverlap = null;
        copyNoticeUntilNanos = 0L;
    }
}
