/*
 * Records one positive-area overlap between two GUI elements as its kind, two labelled endpoints
 * and the shared rectangle. The three factories fix the kind and decide which endpoint carries a
 * slot and which a widget. involves lets callers test membership by reference, as the clipboard
 * report does when it filters overlaps for the selection.
 */
package com.galbemex.guidebugmode.client.inspect;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * One immutable intersection result between two GUI elements.
 */
public record OverlapInspection(
        Kind kind,
        Endpoint first,
        Endpoint second,
        ScreenRectangle intersection
) {
    /**
     * Both endpoints carry slots, and the labels are stored as given.
     */
    public static OverlapInspection slotSlot(
            Slot first,
            Slot second,
            String firstLabel,
            String secondLabel,
            ScreenRectangle intersection
    ) {
        return new OverlapInspection(
                Kind.SLOT_SLOT,
                Endpoint.slot(first, firstLabel),
                Endpoint.slot(second, secondLabel),
                intersection
        );
    }

    /**
     * The slot is always the first endpoint and the widget the second.
     */
    public static OverlapInspection slotWidget(
            Slot slot,
            AbstractWidget widget,
            String slotLabel,
            String widgetLabel,
            ScreenRectangle intersection
    ) {
        return new OverlapInspection(
                Kind.SLOT_WIDGET,
                Endpoint.slot(slot, slotLabel),
                Endpoint.widget(widget, widgetLabel),
                intersection
        );
    }

    public static OverlapInspection widgetWidget(
            AbstractWidget first,
            AbstractWidget second,
            String firstLabel,
            String secondLabel,
            ScreenRectangle intersection
    ) {
        return new OverlapInspection(
                Kind.WIDGET_WIDGET,
                Endpoint.widget(first, firstLabel),
                Endpoint.widget(second, secondLabel),
                intersection
        );
    }

    public String firstLabel() {
        return first.label();
    }

    public String secondLabel() {
        return second.label();
    }

    /**
     * Intersection area in pixels, e.g. 4x18 gives 72; the overlap detector uses it to pick the
     * smallest hovered overlap.
     */
    public int area() {
        return intersection.width() * intersection.height();
    }

    /**
     * Matches by reference identity, not equals, and null never matches. Widget endpoints have a
     * null slot, so a slot can only match a slot endpoint.
     */
    public boolean involves(@Nullable Slot slot) {
        return slot != null && (first.slot() == slot || second.slot() == slot);
    }

    public boolean involves(@Nullable AbstractWidget widget) {
        return widget != null && (first.widget() == widget || second.widget() == widget);
    }

    /**
     * displayName is the text printed after type= in clipboard reports.
     */
    public enum Kind {
        SLOT_SLOT("slot <-> slot"),
        SLOT_WIDGET("slot <-> widget"),
        WIDGET_WIDGET("widget <-> widget");

        private final String displayName;

        Kind(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }
    }

    /**
     * Endpoints made by the factories have exactly one of slot and widget set; label is the text
     * shown for that element.
     */
    public record Endpoint(@Nullable Slot slot, @Nullable AbstractWidget widget, String label) {
        public static Endpoint slot(Slot slot, String label) {
            return new Endpoint(slot, null, label);
        }

        public static Endpoint widget(AbstractWidget widget, String label) {
            return new Endpoint(null, widget, label);
        }

        @Nullable
        public Slot slot() {
            return slot;
        }

        @Nullable
        public AbstractWidget widget() {
            return widget;
        }
    }
}
