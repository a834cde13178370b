/*
 * End-to-end tests that drive the mod through the TestHost helpers as the game would. Each test
 * opens a screen in a view mode, renders at a mouse position and presses keys, then checks the
 * panel text, the outlined and filled rectangles, `GuiDebugState`, the clipboard or captured log
 * lines. `stoneScreen` provides the shared fixture: three slots in a row, the middle one inactive
 * and the first holding stone. The config is reset after every test so that settings from one test
 * never reach the next.
 */
package com.galbemex.guidebugmode;

import static com.galbemex.guidebugmode.TestHost.CONTAINER;
import static com.galbemex.guidebugmode.TestHost.KEYS;
import static com.galbemex.guidebugmode.TestHost.button;
import static com.galbemex.guidebugmode.TestHost.open;
import static com.galbemex.guidebugmode.TestHost.panel;
import static com.galbemex.guidebugmode.TestHost.press;
import static com.galbemex.guidebugmode.TestHost.rects;
import static com.galbemex.guidebugmode.TestHost.render;
import static com.galbemex.guidebugmode.TestHost.stones;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.guidebugmode.client.DebugViewMode;
import com.galbemex.guidebugmode.client.GuiDebugState;
import com.galbemex.guidebugmode.client.overlay.DebugBoundsBatchRenderState.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test per job in the job list, each driving the mod as the game does. */
class JobsTest {
    /**
     * Key code used for Shift presses; each press toggles the freeze on the current hover.
     */
    private static final int SHIFT = GLFW.GLFW_KEY_LEFT_SHIFT;

    /** A container screen whose first slot holds 64 stone; its item area is at 240,115 on screen. */
    private static TestHost.ContainerScreen stoneScreen(SimpleContainer items) {
        // Only slot 0 gets a stack; slots 1 and 2 stay empty.
        items.setItem(0, stones(64));
        // Slots sit at GUI 8, 26 and 44 on row 18. With the GUI origin at 232,97, slot 0's 18x18
        // bounds start one pixel up and left of its position, at screen 239,114, and the others
        // follow at 257 and 275.
        return new TestHost.ContainerScreen(menu -> {
            menu.addSlot(new Slot(items, 0, 8, 18));
            menu.addSlot(new Slot(items, 1, 26, 18) {
                @Override
                public boolean isActive() {
                    return false;
                }
            });
            menu.addSlot(new Slot(items, 2, 44, 18));
        });
    }

    /**
     * Reads a classpath resource as UTF-8. The leading "/" in each name makes the lookup start at
     * the classpath root rather than this package.
     */
    private static String resource(String name) throws IOException {
        try (InputStream in = JobsTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @AfterEach
    void defaultConfig() throws IOException {
        TestHost.config("");
    }

    @Test
    void loadingRegistersKeysConfigScreenAndShipsResources() throws IOException {
        // `KEYS` holds the registration event collected by TestHost; its first category is
        // expected to be guidebugmode:debug.
        KeyMapping.Category category = KEYS.getCategories().get(0);
        assertEquals(Identifier.fromNamespaceAndPath("guidebugmode", "debug"), category.id());
        // Each mapping is formatted as name=key@category, so one comparison checks the name,
        // default key and category of both mappings, in the order F8 then F7.
        List<String> keys = KEYS.getKeyMappings().stream()
                .map(key -> key.getName() + "=" + key.getTranslatedKeyMessage().getString() + "@" + key.getCategory().id())
                .toList();
        assertEquals(List.of("key.guidebugmode.toggle_debug=F8@guidebugmode:debug",
                "key.guidebugmode.cycle_view=F7@guidebugmode:debug"), keys);
        assertTrue(CONTAINER.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // Checks the mod metadata file, and that the language file names the category key and
        // every mapping name.
        assertTrue(resource("/META-INF/neoforge.mods.toml").contains("modId = \"guidebugmode\""));
        String lang = resource("/assets/guidebugmode/lang/en_us.json");
        assertTrue(lang.contains("\"key.category.guidebugmode.debug\""));
        KEYS.getKeyMappings().forEach(key -> assertTrue(lang.contains("\"" + key.getName() + "\""), key.getName()));
    }

    @Test
    void f8TogglesOnlyWhileAScreenIsOpenAndOffClearsState() {
        TestHost.ContainerScreen screen = open(stoneScreen(new SimpleContainer(3)), DebugViewMode.ALL);
        // The button at 250,117 lies across slot 0's bounds (239–257 by 114–132), so rendering at
        // 248,122 hovers the slot, an overlap exists, and Shift freezes the slot.
        screen.addRenderableWidget(button(250, 117, 30, 20, "Over"));
        render(248, 122);
        press(SHIFT, 0);
        assertTrue(GuiDebugState.isFrozen());
        assertFalse(GuiDebugState.lastOverlaps().isEmpty());

        // Turning the mode off must clear freeze, hover and overlaps together, and the next frame
        // must draw no text.
        assertTrue(press(GLFW.GLFW_KEY_F8, 0));
        assertFalse(GuiDebugState.isEnabled());
        assertFalse(GuiDebugState.isFrozen() || GuiDebugState.hasHoveredTarget());
        assertTrue(GuiDebugState.lastOverlaps().isEmpty());
        assertTrue(render(248, 122).texts.isEmpty());

        // With no current screen, F8 is posted directly. It is expected to stay uncancelled and to
        // leave the mode off.
        Minecraft.getInstance().screen = null;
        KeyEvent f8 = new KeyEvent(GLFW.GLFW_KEY_F8, 0, 0);
        assertFalse(NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, f8)).isCanceled());
        assertFalse(GuiDebugState.isEnabled());

        // After the screen is reopened, F8 turns the mode back on and the panel header reappears.
        open(screen);
        assertTrue(press(GLFW.GLFW_KEY_F8, 0));
        assertEquals("GUI DEBUG MODE", panel(render(248, 122)).get(0));
    }

    @Test
    void f7CyclesTheViewAndDropsHoverAndFreeze() {
        // The test starts in All with a frozen slot. Five F7 presses step through Coordinates,
        // Slots, Widgets and Overlaps and back to All, and each press must clear both freeze and
        // hover.
        open(stoneScreen(new SimpleContainer(3)), DebugViewMode.ALL);
        render(248, 122);
        press(SHIFT, 0);
        List<String> modeLines = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            assertTrue(press(GLFW.GLFW_KEY_F7, 0));
            assertFalse(GuiDebugState.isFrozen() || GuiDebugState.hasHoveredTarget());
            modeLines.add(panel(render(248, 122)).get(1));
        }
        assertEquals(List.of("Mode: Coordinates  Cycle: F7", "Mode: Slots  Cycle: F7", "Mode: Widgets  Cycle: F7",
                "Mode: Overlaps  Cycle: F7", "Mode: All  Cycle: F7"), modeLines);
    }

    @Test
    void coordinatesPanelDescribesContainerAndPlainScreens() {
        open(stoneScreen(new SimpleContainer(3)), DebugViewMode.COORDINATES);
        // The 176x166 image is centred on the 640x360 screen, giving the origin ((640-176)/2,
        // (360-166)/2) = (232, 97). The mouse at 240,120 is therefore at gui (8, 23), and the
        // scale of 2 doubles 640x360 to the 1280x720 framebuffer.
        GuiGraphicsExtractor graphics = render(240, 120);
        assertEquals(List.of("GUI DEBUG MODE", "Mode: Coordinates  Cycle: F7", "Screen: ContainerScreen",
                "Screen size: 640 x 360", "GUI scale: 2  Framebuffer: 1280 x 720", "GUI origin: 232, 97",
                "Image size: 176 x 166", "Mouse: screen(240, 120)  gui(8, 23)"), panel(graphics));
        GuiGraphicsExtractor.Fill background = graphics.fills.get(0);
        // The background starts at 8,8, and the first text starts five pixels further right, at x
        // 13.
        assertEquals(List.of(8, 8, 0xB0101014), List.of(background.x0(), background.y0(), background.color()));
        assertEquals(13, graphics.texts.get(0).x());

        open(new TestHost.PlainScreen());
        List<String> plain = panel(render(240, 120));
        // On a screen without a container, the origin and the gui mouse position are reported as
        // N/A.
        assertTrue(plain.contains("GUI origin: N/A (non-container screen)"), plain::toString);
        assertTrue(plain.contains("Mouse: screen(240, 120)  gui(N/A)"), plain::toString);
    }

    @Test
    void slotsViewOutlinesSlotsAndDescribesTheHoveredOne() {
        open(stoneScreen(new SimpleContainer(3)), DebugViewMode.SLOTS);
        GuiGraphicsExtractor graphics = render(248, 122);
        // The expected order is the three slot outlines (the inactive one in its own colour), then
        // the hovered slot's fill and its highlight outline. The mouse at 248,122 falls inside
        // slot 0's bounds.
        assertEquals(List.of(Rect.outline(239, 114, 18, 18, 0xCC4AA8E8), Rect.outline(257, 114, 18, 18, 0x996B7280),
                Rect.outline(275, 114, 18, 18, 0xCC4AA8E8), Rect.fill(239, 114, 18, 18, 0x3329B6F6),
                Rect.outline(239, 114, 18, 18, 0xFFF2C94C)), rects(graphics));
        List<String> lines = panel(graphics);
        // The last seven panel lines describe the hovered slot; bounds(7, 17) is the GUI position
        // 8,18 moved one pixel up and left.
        assertEquals(List.of("Hovered Slot", "Menu index: 0  Container slot: 0", "GUI pos: 8, 18  bounds(7, 17) 18x18",
                "Screen bounds: 239, 114 18x18", "Active: true  Highlightable: true  Fake: false",
                "Container: SimpleContainer", "Stack: minecraft:stone x64"), lines.subList(lines.size() - 7, lines.size()));
        // The point 280,120 lies in slot 2's bounds (275–293), and that slot holds nothing.
        assertTrue(panel(render(280, 120)).contains("Stack: EMPTY"));
    }

    @Test
    void widgetsViewFindsNestedListAndDrawnOnlyWidgets() {
        Screen screen = open(new TestHost.PlainScreen(), DebugViewMode.WIDGETS);
        // Sets up an inner button nested in a panel, a focused row inside a list entry, and an
        // inactive button added only to `renderables`. The expected outlines cover those three
        // buttons but neither container, followed by the hover fill and outline for Inner at
        // 35,35.
        screen.addRenderableWidget(new TestHost.Panel(20, 20, 100, 60, button(30, 30, 40, 20, "Inner")));
        TestHost.ListWidget list = new TestHost.ListWidget(150, 20, 100, 50);
        Button row = button(155, 22, 60, 16, "Row");
        row.setFocused(true);
        list.addEntry(new TestHost.Entry(new ScreenRectangle(150, 20, 100, 20), List.of(row)));
        screen.addRenderableWidget(list);
        Button drawnOnly = button(300, 20, 40, 20, "Drawn");
        drawnOnly.active = false;
        screen.renderables.add(drawnOnly);

        GuiGraphicsExtractor graphics = render(35, 35);
        assertEquals(List.of(Rect.outline(30, 30, 40, 20, 0xCC68D391), Rect.outline(155, 22, 60, 16, 0xFFE08BFF),
                Rect.outline(300, 20, 40, 20, 0x99777F8A), Rect.fill(30, 30, 40, 20, 0x332ECC71),
                Rect.outline(30, 30, 40, 20, 0xFFFFB84D)), rects(graphics));
        List<String> lines = panel(graphics);
        assertTrue(lines.containsAll(List.of("Hovered Widget", "Class: Button", "Screen pos: 30, 30", "Size: 40 x 20",
                "Message: Inner")), lines::toString);
    }

    @Test
    void overlapsViewFillsIntersectionsAndDescribesTheHoveredOne() {
        TestHost.ContainerScreen screen = open(stoneScreen(new SimpleContainer(3)), DebugViewMode.OVERLAPS);
        // "Over" meets slot 0's bounds in a 9x15 area at 248,117. A (400–440, 40–60) and B
        // (430–470, 50–70) share a 10x10 area at 430,50. C ends at x 420, where D begins, so they
        // share no pixel, and the panel is expected to report 2 overlaps.
        screen.addRenderableWidget(button(248, 117, 20, 20, "Over"));
        screen.addRenderableWidget(button(400, 40, 40, 20, "A"));
        screen.addRenderableWidget(button(430, 50, 40, 20, "B"));
        screen.addRenderableWidget(button(400, 100, 20, 20, "C"));
        screen.addRenderableWidget(button(420, 100, 20, 20, "D"));

        // The point 435,55 lies inside the A/B intersection, so that overlap is described and
        // drawn in its hovered colours while the slot overlap keeps the default ones.
        GuiGraphicsExtractor graphics = render(435, 55);
        List<String> lines = panel(graphics);
        assertTrue(lines.contains("Overlaps: 2"), lines::toString);
        assertEquals(List.of("Hovered Overlap", "Type: widget <-> widget", "A: Button [A]", "B: Button [B]",
                "Intersection: 430, 50  10 x 10"), lines.subList(lines.size() - 5, lines.size()));
        assertEquals(List.of(Rect.fill(248, 117, 9, 15, 0x44FF3B3F), Rect.outline(248, 117, 9, 15, 0xFFFF5A5F),
                Rect.fill(430, 50, 10, 10, 0x55FF5A5F), Rect.outline(430, 50, 10, 10, 0xFFFFD166)), rects(graphics));
    }

    @Test
    void shiftFreezesTheHoveredSlotWithLiveValuesUntilReleasedOrScreenChanges() {
        SimpleContainer items = new SimpleContainer(3);
        open(stoneScreen(items), DebugViewMode.SLOTS);
        // Shift with nothing hovered at 5,5 must not freeze anything.
        render(5, 5);
        press(SHIFT, 0);
        assertFalse(GuiDebugState.isFrozen());

        render(248, 122);
        press(SHIFT, 0);
        // The stack is changed after freezing. The frozen panel must show the live count x5 even
        // though the mouse has left the slot.
        items.setItem(0, stones(5));
        List<String> frozen = panel(render(5, 5));
        assertTrue(frozen.containsAll(List.of("Selection: FROZEN  Shift: release  Ctrl+C: copy", "Frozen Slot",
                "Stack: minecraft:stone x5")), frozen::toString);

        press(SHIFT, 0);
        assertFalse(panel(render(5, 5)).contains("Frozen Slot"));

        render(248, 122);
        press(SHIFT, 0);
        // Opening another screen while a slot is frozen is expected to drop the freeze by the next
        // frame.
        open(stoneScreen(new SimpleContainer(3)));
        render(248, 122);
        assertFalse(GuiDebugState.isFrozen());
    }

    @Test
    void ctrlCCopiesTheFrozenWidgetReport() {
        Screen screen = open(new TestHost.PlainScreen(), DebugViewMode.ALL);
        // A spans 100–140 by 100–120 and B spans 130–170 by 110–130, so they share 130,110 10x10
        // with area 100. A is frozen at 105,105, and the mouse then moves into the shared area,
        // which is why the report marks the overlap hovered and adds a Hovered Overlap section.
        screen.addRenderableWidget(button(100, 100, 40, 20, "A"));
        screen.addRenderableWidget(button(130, 110, 40, 20, "B"));
        render(105, 105);
        press(SHIFT, 0);
        render(135, 115);

        assertTrue(press(GLFW.GLFW_KEY_C, GLFW.GLFW_MOD_CONTROL));
        assertEquals("""
                GUI Debug Mode | Widget
                screen=com.galbemex.guidebugmode.TestHost$PlainScreen
                class=net.minecraft.client.gui.components.Button
                screenPos=100,100
                guiPos=N/A
                size=40x20
                active=true
                visible=true
                focused=false
                message=A

                Overlap Context
                screenOverlapCount=1
                selectedOverlapCount=1
                overlap[0].type=widget <-> widget
                overlap[0].a=Button [A]
                overlap[0].b=Button [B]
                overlap[0].intersection=130,110 10x10
                overlap[0].area=100
                overlap[0].hovered=true

                Hovered Overlap
                type=widget <-> widget
                a=Button [A]
                b=Button [B]
                intersection=130,110 10x10
                area=100""", Minecraft.getInstance().keyboardHandler.getClipboard());
        // After a copy, the next frame shows a confirmation line in the panel.
        assertTrue(panel(render(135, 115)).contains("Copied frozen details to clipboard"));
    }

    @Test
    void userConfigMovesAndStylesThePanelAndFactoryOpensConfigScreen() throws IOException {
        // Opacity 64 is 0x40, which the expected colour 0x40101014 shows replacing the high byte
        // of the default 0xB0101014.
        TestHost.config("panelX = 40\npanelY = 30\npanelBackgroundOpacity = 64\n");
        open(new TestHost.PlainScreen(), DebugViewMode.COORDINATES);
        GuiGraphicsExtractor.Fill background = render(0, 0).fills.get(0);
        assertEquals(List.of(40, 30, 0x40101014), List.of(background.x0(), background.y0(), background.color()));

        // With the background hidden, no fill is drawn and the text starts at 13,13. The
        // out-of-range opacity of 256 must not stop the panel from rendering.
        TestHost.config("showPanelBackground = false\npanelBackgroundOpacity = 256\n");
        GuiGraphicsExtractor graphics = render(0, 0);
        assertTrue(graphics.fills.isEmpty());
        assertEquals(List.of(13, 13), List.of(graphics.texts.get(0).x(), graphics.texts.get(0).y()));

        Screen modList = new TestHost.PlainScreen();
        // The factory the mod registered is expected to return a ConfigurationScreen bound to this
        // same container, with the given screen as its parent.
        Screen configScreen = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(CONTAINER, modList);
        assertSame(CONTAINER, assertInstanceOf(ConfigurationScreen.class, configScreen).getMod());
    }

    @Test
    void aThrowingStageIsLoggedOncePerScreenWhileThePanelStillDraws() {
        List<String> warnings = new ArrayList<>();
        // Captures each formatted message logged through the mod's logger. The cast to the log4j
        // core Logger is what allows an appender to be added.
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                warnings.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        ((Logger) LogManager.getLogger(GUIDebugMode.class)).addAppender(appender);
        SimpleContainer items = new SimpleContainer(1);
        // Builds a new screen on each call, with a slot whose `getContainerSlot` throws.
        Supplier<TestHost.ContainerScreen> brokenScreen = () -> new TestHost.ContainerScreen(
                menu -> menu.addSlot(new Slot(items, 0, 8, 18) {
                    @Override
                    public int getContainerSlot() {
                        throw new IllegalStateException("broken slot");
                    }
                }));

        open(brokenScreen.get(), DebugViewMode.SLOTS);
        // Two frames on the same screen must log only one warning. The panel is still drawn and
        // the slot still outlined, but no hover fill or highlight follows the failed inspection.
        GuiGraphicsExtractor graphics = render(248, 122);
        render(248, 122);
        assertEquals("GUI DEBUG MODE", panel(graphics).get(0));
        assertEquals(List.of(Rect.outline(239, 114, 18, 18, 0xCC4AA8E8)), rects(graphics));
        assertEquals(1, warnings.size(), warnings::toString);
        assertTrue(warnings.get(0).contains("slot inspection"), warnings::toString);

        // A new screen instance starts a fresh record, so the same failure is logged a second
        // time.
        open(brokenScreen.get());
        render(248, 122);
        assertEquals(2, warnings.size(), warnings::toString);
    }
}
