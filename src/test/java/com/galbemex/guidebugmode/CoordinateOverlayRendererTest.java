/*
 * Tests how the coordinates panel fits a screen that is narrow, short, or given an offset far
 * outside it. A narrow screen should cut long lines with "..." so that every line fits, a short
 * screen should keep the header lines and collapse the rest into a hidden-line count, and a huge
 * configured offset should be clamped so the background ends at the screen's edges. The panel is
 * read through the TestHost helpers, and the config is reset after each test.
 */
package com.galbemex.guidebugmode;

import static com.galbemex.guidebugmode.TestHost.open;
import static com.galbemex.guidebugmode.TestHost.panel;
import static com.galbemex.guidebugmode.TestHost.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.guidebugmode.client.DebugViewMode;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CoordinateOverlayRendererTest {
    /**
     * Writing an empty config after each test keeps later tests on the defaults even when a test
     * has changed the config.
     */
    @AfterEach
    void defaultConfig() throws IOException {
        TestHost.config("");
    }

    @Test
    void longLinesEndInAnEllipsisWithinTheScreen() {
        open(new TestHost.PlainScreen(), DebugViewMode.COORDINATES).init(120, 360);
        List<String> lines = panel(render(0, 0));
        // On a 120-wide screen the fourth panel line is expected to be cut to "Screen size: 1...".
        assertEquals("Screen size: 1...", lines.get(3));
        // 120 pixels less padding and margin on both sides leave 106, at 6 pixels a character.
        lines.forEach(line -> assertTrue(line.length() * 6 <= 106, line));
    }

    @Test
    void aPanelTallerThanTheScreenKeepsItsHeaderAndCountsHiddenLines() {
        // At only 80 pixels high, the expected list keeps the first three lines and the last two,
        // and three lines are reported as hidden between them.
        open(new TestHost.PlainScreen(), DebugViewMode.COORDINATES).init(640, 80);
        assertEquals(List.of("GUI DEBUG MODE", "Mode: Coordinates  Cycle: F7", "Screen: PlainScreen",
                "... 3 lines hidden (resize for full details)", "Image size: N/A", "Mouse: screen(0, 0)  gui(N/A)"),
                panel(render(0, 0)));
    }

    @Test
    void thePanelNeverLeavesTheScreen() throws IOException {
        // 8192 puts the panel far off the 640x360 screen. The background is then expected to end
        // exactly at 640,360 and still start at non-negative coordinates.
        TestHost.config("panelX = 8192\npanelY = 8192\n");
        open(new TestHost.PlainScreen(), DebugViewMode.COORDINATES);
        GuiGraphicsExtractor.Fill background = render(0, 0).fills.get(0);
        assertEquals(List.of(640, 360), List.of(background.x1(), background.y1()));
        assertTrue(background.x0() >= 0 && background.y0() >= 0, background::toString);
    }
}
