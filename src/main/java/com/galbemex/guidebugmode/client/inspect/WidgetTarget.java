/*
 * A widget found by the inspector, together with its nesting depth and the chain of selection
 * lists that enclose it. screenClippedBounds computes the part of the widget that is really on
 * screen. It intersects the widget's rectangle with the screen, then with each enclosing list's
 * viewport and entry, from the innermost outward. isFullyVisible reports whether that clipping
 * removed nothing.
 */
package com.galbemex.guidebugmode.client.inspect;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.jetbrains.annotations.Nullable;

public record WidgetTarget(AbstractWidget widget, int depth, @Nullable SelectionClip selectionClip) {
    public @Nullable ScreenRectangle screenClippedBounds(int screenWidth, int screenHeight) {
        try {
            if (!widget.visible || widget.getWidth() <= 0 || widget.getHeight() <= 0) {
                return null;
            }

            // A null intersection means no overlap at all, which is treated as not visible.
            ScreenRectangle bounds = widget.getRectangle().intersection(new ScreenRectangle(0, 0, screenWidth, screenHeight));
            if (bounds == null) {
                return null;
            }

            // Example: a widget at y 90 with height 20, inside an entry spanning y 85 to 105 of a
            // list whose viewport ends at y 100. The visible entry part is 85 to 100, so the
            // bounds shrink to 90 to 100, a height of 10.
            for (SelectionClip clip = selectionClip; clip != null; clip = clip.parent()) {
                ScreenRectangle entryVisible = clip.viewport().getRectangle().intersection(clip.entry().getRectangle());
                if (entryVisible == null) {
                    return null;
                }
                bounds = bounds.intersection(entryVisible);
                if (bounds == null) {
                    return null;
                }
            }
            return bounds;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public boolean isFullyVisible(int screenWidth, int screenHeight) {
        try {
            if (!widget.visible || widget.getWidth() <= 0 || widget.getHeight() <= 0) {
                return false;
            }
            ScreenRectangle full = widget.getRectangle();
            ScreenRectangle visible = screenClippedBounds(screenWidth, screenHeight);
            // The four edges are compared because any clipping by the screen or a list changes at
            // least one of them.
            return visible != null
                    && visible.left() == full.left()
                    && visible.top() == full.top()
                    && visible.width() == full.width()
                    && visible.height() == full.height();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * viewport is the selection list, entry is the list child the widget sits in, and parent is
     * the clip of the next list out, or null at the outermost one.
     */
    public record SelectionClip(AbstractSelectionList<?> viewport, GuiEventListener entry, @Nullable SelectionClip parent) {}
}
