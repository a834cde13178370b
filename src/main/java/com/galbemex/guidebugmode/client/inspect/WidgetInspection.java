/*
 * Holds a selected widget's reference along with its class names, position, size, state flags and
 * message text.
 */
package com.galbemex.guidebugmode.client.inspect;

import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Debug snapshot for a selected widget.
 */
public record WidgetInspection(
        AbstractWidget widget,
        String className,
        String fullClassName,
        int x,
        int y,
        int width,
        int height,
        boolean active,
        boolean visible,
        boolean focused,
        boolean hovered,
        String message
) {
    /**
     * Builds a new record from the same field values. The widget field still refers to the same
     * live widget object.
     */
    public WidgetInspection frozenCopy() {
        return new WidgetInspection(
                widget,
                className,
                fullClassName,
                x,
                y,
                width,
                height,
                active,
                visible,
                focused,
                hovered,
                message
        );
    }
}
