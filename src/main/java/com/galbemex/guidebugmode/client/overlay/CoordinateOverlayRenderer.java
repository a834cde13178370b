/*
 * Builds the debug info panel each frame as a list of colored text lines, chosen by the view mode
 * and the current or frozen selection. It then shrinks the list to fit the screen and draws an
 * optional background plus shadowed text at the configured position. The first three lines are the
 * title, the mode and the screen name, and fitPanelToScreen keeps those when it has to drop lines.
 * At most one detail block is shown, for either a widget or a slot, followed by overlap details
 * when that mode is on.
 */
package com.galbemex.guidebugmode.client.overlay;

import com.galbemex.guidebugmode.Config;
import com.galbemex.guidebugmode.client.DebugViewMode;
import com.galbemex.guidebugmode.client.GuiDebugKeyMappings;
import com.galbemex.guidebugmode.client.inspect.OverlapDetector;
import com.galbemex.guidebugmode.client.inspect.OverlapInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetInspection;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CoordinateOverlayRenderer {
    /**
     * Text colors are full-alpha ARGB. PANEL_RGB has no alpha byte, because the configured opacity
     * is put there at draw time.
     */
    private static final int TEXT_COLOR = 0xFFF2F2F2;
    private static final int MUTED_TEXT_COLOR = 0xFFB8C0CC;
    private static final int TITLE_COLOR = 0xFF7FC8FF;
    private static final int MODE_COLOR = 0xFF9CDCFE;
    private static final int SLOT_TITLE_COLOR = 0xFFF2C94C;
    private static final int WIDGET_TITLE_COLOR = 0xFFFFB84D;
    private static final int FROZEN_TITLE_COLOR = 0xFF7EE787;
    private static final int COPY_NOTICE_COLOR = 0xFF7EE787;
    private static final int OVERLAP_COLOR = 0xFFFF6B6B;
    private static final int BORDER_COLOR = 0xFF4A90C2;
    private static final int PANEL_RGB = 0x101014;
    private static final int PADDING = 5;
    private static final int LINE_GAP = 2;
    private static final int SCREEN_MARGIN = 2;

    private CoordinateOverlayRenderer() {}

    public static void render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                              @Nullable SlotInspection displayedSlot,
                              @Nullable WidgetInspection displayedWidget,
                              OverlapDetector.Result overlapResult,
                              boolean selectionFrozen,
                              boolean showCopyNotice,
                              DebugViewMode mode) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;

        List<Line> lines = new ArrayList<>(20);
        lines.add(new Line("GUI DEBUG MODE", TITLE_COLOR));
        lines.add(new Line(
                "Mode: " + mode.displayName() + "  Cycle: "
                        + GuiDebugKeyMappings.CYCLE_VIEW.getTranslatedKeyMessage().getString(),
                MODE_COLOR
        ));
        lines.add(new Line("Screen: " + screen.getClass().getSimpleName(), TEXT_COLOR));

        if (mode.showsCoordinates()) {
            appendCoordinateLines(lines, screen, mouseX, mouseY, minecraft.getWindow());
        }

        if (selectionFrozen) {
            lines.add(new Line("Selection: FROZEN  Shift: release  Ctrl+C: copy", FROZEN_TITLE_COLOR));
        } else if (displayedWidget != null || displayedSlot != null) {
            lines.add(new Line("Shift: freeze hovered element", MUTED_TEXT_COLOR));
        }

        if (showCopyNotice) {
            lines.add(new Line("Copied frozen details to clipboard", COPY_NOTICE_COLOR));
        }

        if (mode.showsOverlaps()) {
            lines.add(new Line("Overlaps: " + overlapResult.count(), overlapResult.count() > 0 ? OVERLAP_COLOR : MUTED_TEXT_COLOR));
        }

        // A widget takes priority over a slot. The overlap mode shows whichever is present, even
        // when the widget and slot modes are off.
        if ((mode.showsWidgets() || mode.showsOverlaps()) && displayedWidget != null) {
            appendWidgetLines(lines, screen, displayedWidget, selectionFrozen);
        } else if ((mode.showsSlots() || mode.showsOverlaps()) && displayedSlot != null) {
            appendSlotLines(lines, displayedSlot, selectionFrozen);
        }

        if (mode.showsOverlaps() && overlapResult.hovered() != null) {
            appendOverlapLines(lines, overlapResult.hovered());
        }

        // Each line takes the font height plus LINE_GAP, and the panel height drops the gap after
        // the last line. For a font height of 9 and 10 lines, that is 10 + 110 - 2 = 118.
        int lineHeight = font.lineHeight + LINE_GAP;
        fitPanelToScreen(lines, font, screen.width, screen.height, lineHeight);

        int textWidth = 0;
        for (Line line : lines) {
            textWidth = Math.max(textWidth, font.width(line.text()));
        }

        // The size is capped to the screen, and the configured position is capped so the panel's
        // right and bottom edges stay on screen.
        int panelWidth = Math.min(screen.width, textWidth + PADDING * 2);
        int panelHeight = Math.min(screen.height, PADDING * 2 + lines.size() * lineHeight - LINE_GAP);
        int maxPanelX = Math.max(0, screen.width - panelWidth);
        int maxPanelY = Math.max(0, screen.height - panelHeight);
        int panelX = Math.min(Config.PANEL_X.getAsInt(), maxPanelX);
        int panelY = Math.min(Config.PANEL_Y.getAsInt(), maxPanelY);

        if (Config.SHOW_PANEL_BACKGROUND.getAsBoolean()) {
            // Only the low byte of the configured opacity is used, so it cannot spill into the
            // color bits; 128 gives 0x80101014.
            int alpha = Config.PANEL_BACKGROUND_OPACITY.getAsInt() & 0xFF;
            int backgroundColor = (alpha << 24) | PANEL_RGB;
            graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, backgroundColor);
            graphics.outline(panelX, panelY, panelWidth, panelHeight, BORDER_COLOR);
        }

        int textX = panelX + PADDING;
        int textY = panelY + PADDING;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            graphics.text(font, line.text(), textX, textY + i * lineHeight, line.color(), true);
        }
    }

    /**
     * Container screens also show GUI-relative mouse coordinates, found by subtracting the GUI
     * origin; mouse x 200 with a left position of 150 gives gui x 50.
     */
    private static void appendCoordinateLines(List<Line> lines, Screen screen, int mouseX, int mouseY, Window window) {
        lines.add(new Line("Screen size: " + screen.width + " x " + screen.height, MUTED_TEXT_COLOR));
        lines.add(new Line(
                "GUI scale: " + window.getGuiScale()
                        + "  Framebuffer: " + window.getWidth() + " x " + window.getHeight(),
                MUTED_TEXT_COLOR
        ));

        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            int guiLeft = containerScreen.getLeftPos();
            int guiTop = containerScreen.getTopPos();
            int guiX = mouseX - guiLeft;
            int guiY = mouseY - guiTop;

            lines.add(new Line("GUI origin: " + guiLeft + ", " + guiTop, TEXT_COLOR));
            lines.add(new Line("Image size: " + containerScreen.getImageWidth() + " x " + containerScreen.getImageHeight(), TEXT_COLOR));
            lines.add(new Line("Mouse: screen(" + mouseX + ", " + mouseY + ")  gui(" + guiX + ", " + guiY + ")", TEXT_COLOR));
        } else {
            lines.add(new Line("GUI origin: N/A (non-container screen)", MUTED_TEXT_COLOR));
            lines.add(new Line("Image size: N/A", MUTED_TEXT_COLOR));
            lines.add(new Line("Mouse: screen(" + mouseX + ", " + mouseY + ")  gui(N/A)", TEXT_COLOR));
        }
    }

    private static void appendOverlapLines(List<Line> lines, OverlapInspection overlap) {
        lines.add(new Line("Hovered Overlap", OVERLAP_COLOR));
        lines.add(new Line("Type: " + overlap.kind().displayName(), OVERLAP_COLOR));
        lines.add(new Line("A: " + safeText(overlap.firstLabel(), 54), TEXT_COLOR));
        lines.add(new Line("B: " + safeText(overlap.secondLabel(), 54), TEXT_COLOR));
        lines.add(new Line(
                "Intersection: " + overlap.intersection().left() + ", " + overlap.intersection().top()
                        + "  " + overlap.intersection().width() + " x " + overlap.intersection().height(),
                MUTED_TEXT_COLOR
        ));
    }

    /**
     * On container screens the widget position is also given relative to the GUI origin, in the
     * same way as the mouse.
     */
    private static void appendWidgetLines(List<Line> lines, Screen screen, WidgetInspection widget, boolean frozen) {
        lines.add(new Line(frozen ? "Frozen Widget" : "Hovered Widget", frozen ? FROZEN_TITLE_COLOR : WIDGET_TITLE_COLOR));
        lines.add(new Line("Class: " + safeText(widget.className(), 54), TEXT_COLOR));

        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            int guiX = widget.x() - containerScreen.getLeftPos();
            int guiY = widget.y() - containerScreen.getTopPos();
            lines.add(new Line("Screen pos: " + widget.x() + ", " + widget.y() + "  GUI pos: " + guiX + ", " + guiY, TEXT_COLOR));
        } else {
            lines.add(new Line("Screen pos: " + widget.x() + ", " + widget.y(), TEXT_COLOR));
        }

        lines.add(new Line("Size: " + widget.width() + " x " + widget.height(), TEXT_COLOR));
        lines.add(new Line("Active: " + widget.active() + "  Visible: " + widget.visible() + "  Focused: " + widget.focused(), MUTED_TEXT_COLOR));
        lines.add(new Line("Message: " + describeMessage(widget.message()), MUTED_TEXT_COLOR));
        lines.add(new Line("Type: " + safeText(widget.fullClassName(), 58), MUTED_TEXT_COLOR));
    }

    /**
     * Newlines are replaced because each line is drawn as a single text run; null or blank
     * messages print as "<empty>".
     */
    private static String describeMessage(String message) {
        if (message == null || message.isBlank()) {
            return "<empty>";
        }
        return safeText(message.replace('\n', ' '), 54);
    }

    private static void appendSlotLines(List<Line> lines, SlotInspection slot, boolean frozen) {
        lines.add(new Line(frozen ? "Frozen Slot" : "Hovered Slot", frozen ? FROZEN_TITLE_COLOR : SLOT_TITLE_COLOR));
        lines.add(new Line("Menu index: " + slot.menuIndex() + "  Container slot: " + slot.containerIndex(), TEXT_COLOR));
        lines.add(new Line("GUI pos: " + slot.guiX() + ", " + slot.guiY()
                + "  bounds(" + slot.boundsGuiX() + ", " + slot.boundsGuiY() + ") 18x18", TEXT_COLOR));
        lines.add(new Line("Screen bounds: " + slot.boundsScreenX() + ", " + slot.boundsScreenY() + " 18x18", MUTED_TEXT_COLOR));
        lines.add(new Line("Active: " + slot.active() + "  Highlightable: " + slot.highlightable() + "  Fake: " + slot.fake(), MUTED_TEXT_COLOR));
        lines.add(new Line("Container: " + safeText(slot.containerClass(), 48), MUTED_TEXT_COLOR));
        lines.add(new Line("Stack: " + describeStack(slot.stack()), TEXT_COLOR));
    }

    /**
     * Prefers the registry id of the item and falls back to the stack's display name when no key
     * is found.
     */
    private static String describeStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return "EMPTY";
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String itemId = id == null ? stack.getHoverName().getString() : id.toString();
        return safeText(itemId, 54) + " x" + stack.getCount();
    }

    /**
     * Works in two passes. First each line is cut to a pixel width of the screen width minus
     * padding and margin on both sides. Then the line count is reduced to what the height allows,
     * using the panel-height formula solved for lines. Example: a height of 100 with a line height
     * of 11 gives (100 - 10 + 2) / 11 = 8 lines.
     */
    private static void fitPanelToScreen(List<Line> lines, Font font, int screenWidth, int screenHeight, int lineHeight) {
        int maxTextWidth = Math.max(1, screenWidth - PADDING * 2 - SCREEN_MARGIN * 2);
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            String fitted = fitTextWidth(font, line.text(), maxTextWidth);
            if (!fitted.equals(line.text())) {
                lines.set(i, new Line(fitted, line.color()));
            }
        }

        int maxLines = Math.max(1, (screenHeight - PADDING * 2 + LINE_GAP) / lineHeight);
        if (lines.size() <= maxLines) {
            return;
        }

        // With four or fewer lines there is no room for head, notice and tail, so lines are simply
        // dropped from the end.
        if (maxLines <= 4) {
            while (lines.size() > maxLines) {
                lines.remove(lines.size() - 1);
            }
            return;
        }

        // Keeps the first three lines, a notice line and the last maxLines - 4 lines. For example,
        // 20 lines with maxLines 8 keep a tail of 4 and report 20 - 3 - 4 = 13 hidden, giving 8
        // lines.
        int originalSize = lines.size();
        int tailCount = maxLines - 4;
        List<Line> compact = new ArrayList<>(maxLines);
        compact.add(lines.get(0));
        compact.add(lines.get(1));
        compact.add(lines.get(2));
        compact.add(new Line("... " + (originalSize - 3 - tailCount) + " lines hidden (resize for full details)", MUTED_TEXT_COLOR));
        compact.addAll(lines.subList(originalSize - tailCount, originalSize));
        lines.clear();
        lines.addAll(compact);
    }

    /**
     * Binary search for the longest prefix whose width plus the ellipsis fits. If even the
     * ellipsis alone is too wide, only the ellipsis is returned.
     */
    private static String fitTextWidth(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = font.width(ellipsis);
        if (ellipsisWidth >= maxWidth) {
            return ellipsis;
        }

        int low = 0;
        int high = text.length();
        while (low < high) {
            // The midpoint rounds up so that low = mid always makes progress and the loop ends.
            int mid = (low + high + 1) >>> 1;
            String candidate = text.substring(0, mid);
            if (font.width(candidate) + ellipsisWidth <= maxWidth) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return text.substring(0, low) + ellipsis;
    }

    /**
     * Cuts by character count, not pixels, and the result is exactly maxLength characters
     * including "..."; a 60-character value with a limit of 54 keeps 51 characters plus "...".
     */
    private static String safeText(String value, int maxLength) {
        if (value.length() <= maxLength) {
            return value;
        }
        return value.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    private record Line(String text, int color) {}
}
