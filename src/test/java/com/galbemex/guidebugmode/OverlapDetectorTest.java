/*
 * Checks which pairs of slots and widgets OverlapDetector reports, with what intersection, and
 * which pair it marks as hovered. The detect helper gets the targets from WidgetInspector.discover
 * and passes them with the screen, its container view, the screen size and the mouse. describe
 * turns each overlap into a "first / second rectangle" string, so whole results compare as lists.
 * Every test adds widgets only after open, because opening sizes the screen to 640x360 and clears
 * its children.
 */
package com.galbemex.guidebugmode;

import static com.galbemex.guidebugmode.TestHost.button;
import static com.galbemex.guidebugmode.TestHost.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galbemex.guidebugmode.client.inspect.OverlapDetector;
import com.galbemex.guidebugmode.client.inspect.OverlapInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetInspector;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;

class OverlapDetectorTest {
    /**
     * Shared by all tests; the slots use indices 0 to 2 of its three.
     */
    private static final SimpleContainer ITEMS = new SimpleContainer(3);

    private static OverlapDetector.Result detect(Screen screen, int mouseX, int mouseY) {
        // Null for a plain screen such as PlainScreen.
        AbstractContainerScreen<?> container = screen instanceof AbstractContainerScreen<?> c ? c : null;
        return OverlapDetector.detect(screen, container, WidgetInspector.discover(screen), screen.width, screen.height,
                mouseX, mouseY);
    }

    private static List<String> describe(OverlapDetector.Result result) {
        return result.overlaps().stream()
                .map(overlap -> overlap.firstLabel() + " / " + overlap.secondLabel() + " " + overlap.intersection())
                .toList();
    }

    @Test
    void touchingEdgesInactiveSlotsAndContainerWidgetsAreLeftOut() {
        // Slot 0 at x 8 and slot 1 at x 26 are exactly 18 apart, so their 18-wide boxes only touch
        // and share no pixel. The inactive slot 2 overlaps OnInactive, and OnPanel lies wholly
        // inside Panel, yet neither pair is expected.
        Screen screen = open(new TestHost.ContainerScreen(menu -> {
            menu.addSlot(new Slot(ITEMS, 0, 8, 18));
            menu.addSlot(new Slot(ITEMS, 1, 26, 18));
            menu.addSlot(new Slot(ITEMS, 2, 30, 40) {
                @Override
                public boolean isActive() {
                    return false;
                }
            });
        }));
        screen.addRenderableWidget(button(245, 120, 4, 4, "Inside"));
        screen.addRenderableWidget(button(265, 140, 20, 20, "OnInactive"));
        screen.addRenderableWidget(new TestHost.Panel(400, 10, 100, 100));
        screen.addRenderableWidget(button(450, 50, 20, 20, "OnPanel"));

        assertEquals(List.of("Slot #0 (container 0) / Button [Inside] ScreenRectangle[left=245, top=120, width=4, height=4]"),
                describe(detect(screen, 0, 0)));
    }

    @Test
    void boundsAreClippedToTheScreen() {
        Screen screen = open(new TestHost.PlainScreen());
        screen.addRenderableWidget(button(630, 350, 20, 20, "A"));
        screen.addRenderableWidget(button(635, 355, 20, 20, "B"));

        // A reaches 650 and B reaches 655, past the 640-wide screen. Clipped to 640x360 they share
        // only 635..640 by 355..360, which is 5x5 rather than the 15x15 of their raw bounds.
        assertEquals(new ScreenRectangle(635, 355, 5, 5), detect(screen, 0, 0).overlaps().get(0).intersection());
    }

    @Test
    void cacheIsRebuiltWhenASlotMovesOrAWidgetMessageChanges() {
        Slot slot = new Slot(ITEMS, 0, 8, 18);
        Screen screen = open(new TestHost.ContainerScreen(menu -> menu.addSlot(slot)));
        Button button = screen.addRenderableWidget(button(292, 107, 30, 30, "Sort"));
        // Slot 0 at x 8 lies left of the button at 292, so nothing overlaps yet.
        assertEquals(List.of(), describe(detect(screen, 0, 0)));

        // The expected result puts the moved slot's 18x18 box at 293,114, inside the button's
        // 292..322 by 107..137. The same screen is asked again without reopening, so a result kept
        // from the first call would fail here.
        slot.x = 62;
        assertEquals(List.of("Slot #0 (container 0) / Button [Sort] ScreenRectangle[left=293, top=114, width=18, height=18]"),
                describe(detect(screen, 0, 0)));

        // Only the label changes and the bounds stay the same; the second label must follow the
        // new message.
        button.setMessage(Component.literal("Renamed"));
        assertEquals("Button [Renamed]", detect(screen, 0, 0).overlaps().get(0).secondLabel());
    }

    @Test
    void hoveredOverlapIsTheSmallestUnderTheMouse() {
        Screen screen = open(new TestHost.PlainScreen());
        screen.addRenderableWidget(button(100, 100, 60, 60, "A"));
        screen.addRenderableWidget(button(110, 110, 60, 60, "B"));
        screen.addRenderableWidget(button(150, 150, 5, 5, "C"));

        // The mouse at 152,152 lies in all three buttons. A and B share 110..160 on both axes,
        // which is 2500 pixels. C lies wholly in both, so A/C and B/C are each 5x5, or 25.
        OverlapDetector.Result result = detect(screen, 152, 152);
        List<OverlapInspection> overlaps = result.overlaps();
        assertEquals(List.of(2500, 25, 25), overlaps.stream().map(OverlapInspection::area).toList());
        // The two 25-pixel overlaps tie on area, and assertSame requires the earlier of them in
        // the list.
        assertSame(overlaps.get(1), result.hovered());
    }
}
