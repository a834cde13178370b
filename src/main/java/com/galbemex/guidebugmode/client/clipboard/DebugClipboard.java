/*
 * Turns a selected widget or slot snapshot, plus the screen's overlap list, into a text report and
 * puts it on the game clipboard. copyFrozen picks the widget formatter when a widget is given and
 * otherwise the slot formatter. appendOverlapContext then adds the overlaps that touch the
 * selected element, as decided by involvesSelected. describeStack and singleLine keep each value
 * on a single key=value line. Nothing is stored between calls.
 */
package com.galbemex.guidebugmode.client.clipboard;

import com.galbemex.guidebugmode.client.inspect.OverlapInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetInspection;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Builds plain-text clipboard summaries. Callers pass already-frozen inspection
 * snapshots, which are formatted into one multiline report.
 */
public final class DebugClipboard {
    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private DebugClipboard() {
    }

    /**
     * Returns false and leaves the clipboard unchanged when neither a widget nor a slot is given;
     * otherwise it writes the report and returns true. A widget wins over a slot when both are
     * present, and involvesSelected uses the same widget-first choice to decide which overlaps
     * count as selected.
     */
    public static boolean copyFrozen(
            Screen screen,
            @Nullable SlotInspection slot,
            @Nullable WidgetInspection widget,
            List<OverlapInspection> overlaps,
            @Nullable OverlapInspection hoveredOverlap
    ) {
        StringBuilder text;
        if (widget != null) {
            text = formatWidget(screen, widget);
        } else if (slot != null) {
            text = formatSlot(screen, slot);
        } else {
            return false;
        }

        // Both section formatters end without a trailing newline, so the overlap context writes
        // its own leading separators.
        appendOverlapContext(text, slot, widget, overlaps, hoveredOverlap);

        Minecraft.getInstance().keyboardHandler.setClipboard(text.toString());
        return true;
    }

    private static StringBuilder formatWidget(Screen screen, WidgetInspection widget) {
        StringBuilder out = new StringBuilder(384);
        out.append("GUI Debug Mode | Widget\n");
        out.append("screen=").append(screen.getClass().getName()).append('\n');
        out.append("class=").append(widget.fullClassName()).append('\n');
        out.append("screenPos=").append(widget.x()).append(',').append(widget.y()).append('\n');

        // Positions relative to the container's top-left corner exist only on container screens;
        // e.g. a widget at screen 120,60 with leftPos 100 and topPos 40 reports guiPos=20,20.
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            out.append("guiPos=")
                    .append(widget.x() - containerScreen.getLeftPos())
                    .append(',')
                    .append(widget.y() - containerScreen.getTopPos())
                    .append('\n');
        } else {
            out.append("guiPos=N/A\n");
        }

        out.append("size=").append(widget.width()).append('x').append(widget.height()).append('\n');
        out.append("active=").append(widget.active()).append('\n');
        out.append("visible=").append(widget.visible()).append('\n');
        out.append("focused=").append(widget.focused()).append('\n');
        // This is the last line of the section and has no newline. The message is flattened so
        // that a multiline label cannot break the key=value layout.
        out.append("message=").append(singleLine(widget.message()));
        return out;
    }

    private static StringBuilder formatSlot(Screen screen, SlotInspection slot) {
        StringBuilder out = new StringBuilder(448);
        out.append("GUI Debug Mode | Slot\n");
        out.append("screen=").append(screen.getClass().getName()).append('\n');
        out.append("menuIndex=").append(slot.menuIndex()).append('\n');
        out.append("containerSlot=").append(slot.containerIndex()).append('\n');
        out.append("guiPos=").append(slot.guiX()).append(',').append(slot.guiY()).append('\n');
        // Both bounds lines use the fixed 18x18 box from SlotInspection, which starts one pixel up
        // and left of the slot position.
        out.append("guiBounds=")
                .append(slot.boundsGuiX())
                .append(',')
                .append(slot.boundsGuiY())
                .append(' ')
                .append(SlotInspection.BOUNDS_SIZE)
                .append('x')
                .append(SlotInspection.BOUNDS_SIZE)
                .append('\n');
        out.append("screenBounds=")
                .append(slot.boundsScreenX())
                .append(',')
                .append(slot.boundsScreenY())
                .append(' ')
                .append(SlotInspection.BOUNDS_SIZE)
                .append('x')
                .append(SlotInspection.BOUNDS_SIZE)
                .append('\n');
        out.append("container=").append(slot.containerClass()).append('\n');
        out.append("active=").append(slot.active()).append('\n');
        out.append("highlightable=").append(slot.highlightable()).append('\n');
        out.append("fake=").append(slot.fake()).append('\n');
        out.append("stack=").append(describeStack(slot.stack()));
        return out;
    }

    private static void appendOverlapContext(
            StringBuilder out,
            @Nullable SlotInspection slot,
            @Nullable WidgetInspection widget,
            List<OverlapInspection> overlaps,
            @Nullable OverlapInspection hoveredOverlap
    ) {
        // The count is taken in a first pass because the count line is printed before the
        // per-overlap entries.
        int selectedCount = 0;
        for (OverlapInspection overlap : overlaps) {
            if (involvesSelected(overlap, slot, widget)) {
                selectedCount++;
            }
        }

        out.append("\n\nOverlap Context\n");
        out.append("screenOverlapCount=").append(overlaps.size()).append('\n');
        out.append("selectedOverlapCount=").append(selectedCount);

        // index numbers only the selected overlaps, so overlap[0] is the first one involving the
        // selection, not the first one on the screen.
        int index = 0;
        for (OverlapInspection overlap : overlaps) {
            if (!involvesSelected(overlap, slot, widget)) {
                continue;
            }

            // Each entry starts with a newline because the line before it was written without one.
            out.append('\n');
            out.append("overlap[").append(index).append("].type=").append(overlap.kind().displayName()).append('\n');
            out.append("overlap[").append(index).append("].a=").append(singleLine(overlap.firstLabel())).append('\n');
            out.append("overlap[").append(index).append("].b=").append(singleLine(overlap.secondLabel())).append('\n');
            out.append("overlap[").append(index).append("].intersection=")
                    .append(overlap.intersection().left()).append(',')
                    .append(overlap.intersection().top()).append(' ')
                    .append(overlap.intersection().width()).append('x')
                    .append(overlap.intersection().height()).append('\n');
            out.append("overlap[").append(index).append("].area=").append(overlap.area()).append('\n');
            // Compared by reference, so this is true only for the exact instance the detector
            // reported as hovered.
            out.append("overlap[").append(index).append("].hovered=").append(overlap == hoveredOverlap);
            index++;
        }

        // The hovered overlap gets its own section only when it touches the selection; a hovered
        // overlap between two unrelated elements is left out.
        if (hoveredOverlap != null && involvesSelected(hoveredOverlap, slot, widget)) {
            out.append("\n\nHovered Overlap\n");
            out.append("type=").append(hoveredOverlap.kind().displayName()).append('\n');
            out.append("a=").append(singleLine(hoveredOverlap.firstLabel())).append('\n');
            out.append("b=").append(singleLine(hoveredOverlap.secondLabel())).append('\n');
            out.append("intersection=")
                    .append(hoveredOverlap.intersection().left()).append(',')
                    .append(hoveredOverlap.intersection().top()).append(' ')
                    .append(hoveredOverlap.intersection().width()).append('x')
                    .append(hoveredOverlap.intersection().height()).append('\n');
            out.append("area=").append(hoveredOverlap.area());
        }
    }

    /**
     * Matches by reference through OverlapInspection.involves. With a widget selected the slot is
     * ignored, mirroring copyFrozen's choice; with neither selected nothing matches.
     */
    private static boolean involvesSelected(
            OverlapInspection overlap,
            @Nullable SlotInspection slot,
            @Nullable WidgetInspection widget
    ) {
        if (widget != null) {
            return overlap.involves(widget.widget());
        }
        return slot != null && overlap.involves(slot.slot());
    }

    /**
     * Prefers the item's registry id and falls back to the displayed name when the registry has no
     * key, then appends the count, e.g. minecraft:stone x64. Empty stacks print EMPTY.
     */
    private static String describeStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return "EMPTY";
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String itemId = id == null ? stack.getHoverName().getString() : id.toString();
        return itemId + " x" + stack.getCount();
    }

    /**
     * Null or whitespace-only values become <empty>. CR and LF become spaces so the value stays on
     * one report line.
     */
    private static String singleLine(@Nullable String value) {
        if (value == null || value.isBlank()) {
            return "<empty>";
        }
        return value.replace('\n', ' ').replace('\r', ' ');
    }
}
