/*
 * Tests the clipboard report for a frozen selection. When both a slot and a widget are given to
 * `copyFrozen`, the report is headed as a widget report; the overlap count covers every overlap on
 * the screen, but only the overlaps involving the selected widget are listed. A separate test
 * shows that Ctrl+C with nothing frozen leaves the clipboard unchanged.
 */
package com.galbemex.guidebugmode;

import static com.galbemex.guidebugmode.TestHost.button;
import static com.galbemex.guidebugmode.TestHost.open;
import static com.galbemex.guidebugmode.TestHost.press;
import static com.galbemex.guidebugmode.TestHost.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.guidebugmode.client.DebugViewMode;
import com.galbemex.guidebugmode.client.clipboard.DebugClipboard;
import com.galbemex.guidebugmode.client.inspect.OverlapInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspector;
import com.galbemex.guidebugmode.client.inspect.WidgetInspector;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DebugClipboardTest {
    @Test
    void aWidgetWinsOverASlotAndOnlyItsOverlapsAreListed() {
        Slot slot = new Slot(new SimpleContainer(1), 0, 8, 18);
        TestHost.ContainerScreen screen = open(new TestHost.ContainerScreen(menu -> menu.addSlot(slot)));
        Button selected = button(0, 0, 20, 20, "Selected");
        Button other = button(10, 10, 20, 20, "Other");
        // Selected spans 0–20 and Other spans 10–30 on both axes, so they meet in a 10x10 square
        // at 10,10 with area 100.
        OverlapInspection mine = OverlapInspection.widgetWidget(selected, other, "Selected", "Other",
                new ScreenRectangle(10, 10, 10, 10));
        // Passed in as the hovered overlap but not listed, because it does not involve the
        // selected widget. The report is expected to end at overlap[0].hovered=false, with no
        // hovered section after it.
        OverlapInspection notMine = OverlapInspection.slotWidget(slot, other, "Slot", "Other",
                new ScreenRectangle(239, 114, 2, 2));

        // Gets both a slot snapshot and a widget snapshot. The expected "| Widget" header shows
        // that the widget is the one reported.
        assertTrue(DebugClipboard.copyFrozen(screen, SlotInspector.snapshot(screen, slot),
                WidgetInspector.snapshot(selected), List.of(notMine, mine), notMine));
        String report = Minecraft.getInstance().keyboardHandler.getClipboard();
        assertTrue(report.startsWith("GUI Debug Mode | Widget\n"), report);
        assertTrue(report.endsWith("""
                screenOverlapCount=2
                selectedOverlapCount=1
                overlap[0].type=widget <-> widget
                overlap[0].a=Selected
                overlap[0].b=Other
                overlap[0].intersection=10,10 10x10
                overlap[0].area=100
                overlap[0].hovered=false"""), report);
    }

    @Test
    void nothingFrozenLeavesTheClipboardAlone() {
        // A button is hovered at 5,5, but Shift is never pressed, so nothing is frozen when Ctrl+C
        // arrives.
        Screen screen = open(new TestHost.PlainScreen(), DebugViewMode.ALL);
        screen.addRenderableWidget(button(0, 0, 20, 20, "Hovered"));
        render(5, 5);
        // A known value that lets the test detect any write to the clipboard.
        Minecraft.getInstance().keyboardHandler.setClipboard("before");

        assertFalse(press(GLFW.GLFW_KEY_C, GLFW.GLFW_MOD_CONTROL));
        assertEquals("before", Minecraft.getInstance().keyboardHandler.getClipboard());
    }
}
