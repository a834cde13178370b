/*
 * Checks which targets WidgetInspector discovers on a screen and which one it picks as hovered.
 * The hovered helper returns the picked widget's message, or null when nothing is picked.
 */
package com.galbemex.guidebugmode;

import static com.galbemex.guidebugmode.TestHost.button;
import static com.galbemex.guidebugmode.TestHost.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galbemex.guidebugmode.client.inspect.WidgetInspector;
import com.galbemex.guidebugmode.client.inspect.WidgetTarget;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

class WidgetInspectorTest {
    private static String hovered(Screen screen, int mouseX, int mouseY) {
        var inspection = WidgetInspector.inspectHovered(WidgetInspector.discover(screen), mouseX, mouseY, screen.width,
                screen.height);
        return inspection == null ? null : inspection.message();
    }

    @Test
    void deepestThenSmallestTargetWins() {
        Screen screen = open(new TestHost.PlainScreen());
        screen.addRenderableWidget(new TestHost.Panel(0, 0, 200, 200, button(10, 10, 150, 150, "Deep")));
        screen.addRenderableWidget(button(20, 20, 10, 10, "Shallow"));
        screen.addRenderableWidget(button(300, 0, 20, 20, "Small"));
        screen.addRenderableWidget(button(290, 0, 50, 50, "Large"));

        // At 25,25 the mouse is in Panel, Deep and Shallow. Shallow is 10x10 against Deep's
        // 150x150, but Deep sits one level down inside Panel, so depth beats size.
        assertEquals("Deep", hovered(screen, 25, 25));
        // Small and Large are both top-level and both under 305,5, so the 20x20 button beats the
        // 50x50 one.
        assertEquals("Small", hovered(screen, 305, 5));
    }

    @Test
    void invisibleAndZeroSizedWidgetsAreSkipped() {
        Screen screen = open(new TestHost.PlainScreen());
        Button hidden = screen.addRenderableWidget(button(0, 0, 20, 20, "Hidden"));
        hidden.visible = false;
        screen.addRenderableWidget(button(30, 0, 0, 20, "Flat"));
        Button shown = screen.addRenderableWidget(button(60, 0, 20, 20, "Shown"));

        List<AbstractWidget> found = WidgetInspector.discover(screen).stream().map(WidgetTarget::widget).toList();
        // Hidden has visible false and Flat has width 0, so Shown is the only widget discovered.
        assertEquals(List.of(shown), found);
    }

    @Test
    void selectionListEntriesAreClippedToTheListViewport() {
        Screen screen = open(new TestHost.PlainScreen());
        TestHost.ListWidget list = screen.addRenderableWidget(new TestHost.ListWidget(0, 100, 100, 50));
        list.addEntry(new TestHost.Entry(new ScreenRectangle(0, 140, 100, 20), List.of(button(5, 142, 50, 16, "Cut"))));
        list.addEntry(new TestHost.Entry(new ScreenRectangle(0, 160, 100, 20), List.of(button(5, 162, 50, 16, "Out"))));

        List<WidgetTarget> targets = WidgetInspector.discover(screen);
        // Index 1 is the Cut button: its rows 142..158 are cut at the list's bottom edge of 150,
        // leaving height 8.
        assertEquals(new ScreenRectangle(5, 142, 50, 8), targets.get(1).screenClippedBounds(640, 360));
        // Out's button covers 162..178, wholly below the list's 100..150 viewport, so the point
        // 10,165 inside it hovers nothing.
        assertNull(hovered(screen, 10, 165));
    }
}
