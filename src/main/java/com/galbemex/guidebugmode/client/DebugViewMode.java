/*
 * Debug views, each a fixed set of flags for coordinates, slots, widgets and overlaps, cycled in
 * declaration order; the derived checks decide which inspections a render must run.
 */
package com.galbemex.guidebugmode.client;

public enum DebugViewMode {
    COORDINATES("Coordinates", true, false, false, false),
    SLOTS("Slots", false, true, false, false),
    WIDGETS("Widgets", false, false, true, false),
    OVERLAPS("Overlaps", false, false, false, true),
    ALL("All", true, true, true, true);

    private final String displayName;
    private final boolean coordinates;
    private final boolean slots;
    private final boolean widgets;
    private final boolean overlaps;

    DebugViewMode(
            String displayName,
            boolean coordinates,
            boolean slots,
            boolean widgets,
            boolean overlaps) {
        this.displayName = displayName;
        this.coordinates = coordinates;
        this.slots = slots;
        this.widgets = widgets;
        this.overlaps = overlaps;
    }

    public String displayName() {
        return displayName;
    }

    public boolean showsCoordinates() {
        return coordinates;
    }

    public boolean showsSlots() {
        return slots;
    }

    public boolean showsWidgets() {
        return widgets;
    }

    public boolean showsOverlaps() {
        return overlaps;
    }

    /**
     * The overlap view needs discovered widgets for detection even though it draws no widget
     * bounds.
     */
    public boolean needsWidgetDiscovery() {
        return widgets || overlaps;
    }

    /**
     * The overlap view also inspects the hovered slot, though it draws no slot bounds.
     */
    public boolean needsSlotInspection() {
        return slots || overlaps;
    }

    /**
     * Wraps from the last constant to the first: ALL has ordinal 4, and (4 + 1) % 5 = 0 gives
     * COORDINATES.
     */
    public DebugViewMode next() {
        DebugViewMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
