/*
 * Finds every pair of on-screen slots and widgets whose rectangles overlap with positive area, and
 * picks the smallest overlap under the mouse. detect first gathers the geometry and a hash of it
 * through collectGeometry. It then either reuses the static cached list or rebuilds it with the
 * three pairwise detectors. Finally it runs findHovered on that list; hover is never cached
 * because the mouse is not part of the hash. The three static cache fields are shared by all calls
 * and are written together on each rebuild.
 */
package com.galbemex.guidebugmode.client.inspect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Computes clipped bounds and all slot/widget intersections. The result is
 * cached until the screen or its geometry fingerprint changes.
 */
public final class OverlapDetector {
    /**
     * The cache key is the screen instance plus the geometry hash, and the list is reused only
     * when both match. This field starts null, so the first call with a screen always rebuilds.
     */
    @Nullable
    private static Screen cachedScreen;
    private static long cachedGeometryFingerprint = Long.MIN_VALUE;
    private static List<OverlapInspection> cachedOverlaps = List.of();

    private OverlapDetector() {
    }

    public static Result detect(
            Screen screen,
            @Nullable AbstractContainerScreen<?> containerScreen,
            List<WidgetTarget> widgetTargets,
            int screenWidth,
            int screenHeight,
            int mouseX,
            int mouseY
    ) {
        // Geometry is collected on every call, because the fingerprint it yields decides whether
        // the cache can be used.
        Geometry geometry = collectGeometry(containerScreen, widgetTargets, screenWidth, screenHeight);
        List<OverlapInspection> overlaps;

        if (cachedScreen == screen && cachedGeometryFingerprint == geometry.fingerprint()) {
            overlaps = cachedOverlaps;
        } else {
            List<OverlapInspection> rebuilt = new ArrayList<>();
            // Slot pairs are looked for only on container screens; without one, collectGeometry
            // also returns no slots.
            if (containerScreen != null) {
                detectSlotSlot(geometry.slots(), rebuilt);
                detectSlotWidget(geometry.slots(), geometry.widgets(), rebuilt);
            }
            detectWidgetWidget(geometry.widgets(), rebuilt);
            // Entries appear in the order slot-slot, slot-widget, widget-widget. The list is made
            // unmodifiable because later cache hits hand out this same instance.
            overlaps = List.copyOf(rebuilt);
            cachedScreen = screen;
            cachedGeometryFingerprint = geometry.fingerprint();
            cachedOverlaps = overlaps;
        }

        // The hovered entry is recomputed on every call, cache hit or not, so mouse movement alone
        // never needs a rebuild.
        return new Result(overlaps, findHovered(overlaps, mouseX, mouseY));
    }

    private static Geometry collectGeometry(
            @Nullable AbstractContainerScreen<?> screen,
            List<WidgetTarget> targets,
            int screenWidth,
            int screenHeight
    ) {
        // Starting value of the FNV-1a style hash that mix continues. Screen size, container
        // origin, each slot and each widget are folded in, in a fixed order.
        long fingerprint = 0xcbf29ce484222325L;
        fingerprint = mix(fingerprint, screenWidth);
        fingerprint = mix(fingerprint, screenHeight);

        List<VisibleSlot> visibleSlots = List.of();
        if (screen != null) {
            List<VisibleSlot> slots = new ArrayList<>(screen.getMenu().slots.size());
            int left = screen.getLeftPos();
            int top = screen.getTopPos();
            ScreenRectangle clipBounds = new ScreenRectangle(0, 0, screenWidth, screenHeight);

            fingerprint = mix(fingerprint, left);
            fingerprint = mix(fingerprint, top);
            // Every slot feeds the hash, inactive ones included. Toggling isActive or moving a
            // slot therefore invalidates the cache, even though inactive slots are never tested.
            for (Slot slot : screen.getMenu().slots) {
                boolean active;
                try {
                    // A slot whose isActive throws is treated as inactive rather than aborting
                    // detection.
                    active = slot.isActive();
                } catch (RuntimeException ignored) {
                    active = false;
                }
                fingerprint = mix(fingerprint, System.identityHashCode(slot));
                fingerprint = mix(fingerprint, active ? 1L : 0L);
                fingerprint = mix(fingerprint, slot.x);
                fingerprint = mix(fingerprint, slot.y);
                if (!active) {
                    continue;
                }

                // The 18x18 slot box is clipped to the screen, and slots that lie entirely
                // off-screen drop out.
                ScreenRectangle bounds = positiveIntersection(slotBounds(slot, left, top), clipBounds);
                if (bounds != null) {
                    slots.add(new VisibleSlot(slot, bounds));
                }
            }
            visibleSlots = slots;
        }

        List<VisibleWidget> widgets = new ArrayList<>(Math.min(targets.size(), 32));
        for (WidgetTarget target : targets) {
            AbstractWidget widget = target.widget();
            // Widgets that hold other elements are skipped and never enter the hash.
            if (widget instanceof ContainerEventHandler) {
                continue;
            }

            ScreenRectangle bounds = target.screenClippedBounds(screenWidth, screenHeight);
            fingerprint = mix(fingerprint, System.identityHashCode(widget));
            // A widget with no visible on-screen area mixes in a 0 marker, so its appearing or
            // vanishing still changes the hash.
            if (bounds == null || bounds.width() <= 0 || bounds.height() <= 0) {
                fingerprint = mix(fingerprint, 0L);
                continue;
            }
            fingerprint = mix(fingerprint, bounds.left());
            fingerprint = mix(fingerprint, bounds.top());
            fingerprint = mix(fingerprint, bounds.width());
            fingerprint = mix(fingerprint, bounds.height());
            try {
                // The message hash is included so that a relabelled widget rebuilds the cached
                // labels; a message that throws counts as 0.
                fingerprint = mix(fingerprint, widget.getMessage().hashCode());
            } catch (RuntimeException ignored) {
                fingerprint = mix(fingerprint, 0L);
            }
            widgets.add(new VisibleWidget(widget, bounds));
        }

        return new Geometry(visibleSlots, widgets, fingerprint);
    }

    /**
     * Among overlaps whose intersection contains the mouse, keeps the one with the smallest area;
     * ties keep the earlier entry because the comparison is strict. Example: a 4x18 overlap (area
     * 72) beats a 16x16 one (area 256) under the same point. Returns null when no intersection
     * contains the point.
     */
    @Nullable
    private static OverlapInspection findHovered(List<OverlapInspection> overlaps, int mouseX, int mouseY) {
        OverlapInspection hovered = null;
        int hoveredArea = Integer.MAX_VALUE;
        for (OverlapInspection overlap : overlaps) {
            if (!overlap.intersection().containsPoint(mouseX, mouseY)) {
                continue;
            }
            int area = overlap.area();
            if (hovered == null || area < hoveredArea) {
                hovered = overlap;
                hoveredArea = area;
            }
        }
        return hovered;
    }

    /**
     * Visits each unordered pair once with j > i, so no slot is paired with itself and n slots
     * need n(n-1)/2 tests.
     */
    private static void detectSlotSlot(List<VisibleSlot> slots, List<OverlapInspection> overlaps) {
        for (int i = 0; i < slots.size(); i++) {
            VisibleSlot first = slots.get(i);
            for (int j = i + 1; j < slots.size(); j++) {
                VisibleSlot second = slots.get(j);
                ScreenRectangle intersection = positiveIntersection(first.bounds(), second.bounds());
                if (intersection != null) {
                    overlaps.add(OverlapInspection.slotSlot(
                            first.slot(),
                            second.slot(),
                            slotLabel(first.slot()),
                            slotLabel(second.slot()),
                            intersection
                    ));
                }
            }
        }
    }

    /**
     * Tests every slot against every widget; the slot is always the first endpoint.
     */
    private static void detectSlotWidget(
            List<VisibleSlot> slots,
            List<VisibleWidget> widgets,
            List<OverlapInspection> overlaps
    ) {
        for (VisibleSlot slot : slots) {
            for (VisibleWidget widget : widgets) {
                ScreenRectangle intersection = positiveIntersection(slot.bounds(), widget.bounds());
                if (intersection != null) {
                    overlaps.add(OverlapInspection.slotWidget(
                            slot.slot(),
                            widget.widget(),
                            slotLabel(slot.slot()),
                            widgetLabel(widget.widget()),
                            intersection
                    ));
                }
            }
        }
    }

    /**
     * Uses the same j > i pairing as the slot-slot pass, so each widget pair is reported at most
     * once.
     */
    private static void detectWidgetWidget(List<VisibleWidget> widgets, List<OverlapInspection> overlaps) {
        for (int i = 0; i < widgets.size(); i++) {
            VisibleWidget first = widgets.get(i);
            for (int j = i + 1; j < widgets.size(); j++) {
                VisibleWidget second = widgets.get(j);
                ScreenRectangle intersection = positiveIntersection(first.bounds(), second.bounds());
                if (intersection != null) {
                    overlaps.add(OverlapInspection.widgetWidget(
                            first.widget(),
                            second.widget(),
                            widgetLabel(first.widget()),
                            widgetLabel(second.widget()),
                            intersection
                    ));
                }
            }
        }
    }

    /**
     * Returns an intersection only when both its width and height are positive, so rectangles that
     * merely share an edge do not count. For example, slot boxes at x 7 and 25, each 18 wide,
     * touch at 25 and yield nothing.
     */
    @Nullable
    private static ScreenRectangle positiveIntersection(ScreenRectangle first, ScreenRectangle second) {
        ScreenRectangle intersection = first.intersection(second);
        return intersection != null && intersection.width() > 0 && intersection.height() > 0 ? intersection : null;
    }

    /**
     * The box is in screen coordinates and starts one pixel left of and above the slot position.
     * Slot x 8 with leftPos 100 gives left 107, covering pixels 107 to 124.
     */
    private static ScreenRectangle slotBounds(Slot slot, int left, int top) {
        return new ScreenRectangle(left + slot.x - 1, top + slot.y - 1, SlotInspection.BOUNDS_SIZE, SlotInspection.BOUNDS_SIZE);
    }

    /**
     * Includes the container index when getContainerSlot succeeds, e.g. Slot #5 (container 2);
     * otherwise it gives only the menu index.
     */
    private static String slotLabel(Slot slot) {
        try {
            return "Slot #" + slot.index + " (container " + slot.getContainerSlot() + ")";
        } catch (RuntimeException ignored) {
            return "Slot #" + slot.index;
        }
    }

    /**
     * Uses the full class name when the simple name is blank, as it is for anonymous classes.
     * Messages longer than 28 characters are cut to 25 plus ..., so a 40-character message becomes
     * 28 characters. A blank or failing message leaves just the class name.
     */
    private static String widgetLabel(AbstractWidget widget) {
        String className = widget.getClass().getSimpleName();
        if (className.isBlank()) {
            className = widget.getClass().getName();
        }

        try {
            String message = widget.getMessage().getString();
            if (message == null || message.isBlank()) {
                return className;
            }
            message = message.replace('\n', ' ');
            if (message.length() > 28) {
                message = message.substring(0, 25) + "...";
            }
            return className + " [" + message + "]";
        } catch (RuntimeException ignored) {
            return className;
        }
    }

    // FNV-1a style step.
    private static long mix(long hash, long value) {
        // XORs in the value and then multiplies by the fixed constant; the product wraps on
        // overflow, as Java long arithmetic does.
        hash ^= value;
        return hash * 0x100000001b3L;
    }

    private record VisibleSlot(Slot slot, ScreenRectangle bounds) {
    }

    private record VisibleWidget(AbstractWidget widget, ScreenRectangle bounds) {
    }

    /**
     * Holds the visible slots, the visible widgets and the hash of everything scanned, including
     * elements that were filtered out.
     */
    private record Geometry(List<VisibleSlot> slots, List<VisibleWidget> widgets, long fingerprint) {
    }

    /**
     * Returned by detect. overlaps may be the shared cached list, and hovered is null when the
     * mouse is over no intersection.
     */
    public record Result(List<OverlapInspection> overlaps, @Nullable OverlapInspection hovered) {
        public int count() {
            return overlaps.size();
        }

        @Nullable
        public OverlapInspection hovered() {
            return hovered;
        }
    }
}
