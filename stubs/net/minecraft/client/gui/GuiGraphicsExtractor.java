// Stand-in for the game (Minecraft 26.1), which no registry serves: keeps what it is given instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final List<Fill> fills = new ArrayList<>();
    public final List<Outline> outlines = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<GuiElementRenderState> renderStates = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * The game's scissor stack intersects each pushed area with the one already on top. This stub
     * pushes the rectangle as given, so a nested scissor can reach outside its parent.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissorStack.push(new ScreenRectangle(x0, y0, x1 - x0, y1 - y0));
    }

    public @Nullable ScreenRectangle peekScissorStack() {
        return scissorStack.peek();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(x0, y0, x1, y1, color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        outlines.add(new Outline(x, y, width, height, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color, shadow));
    }

    public void submitGuiElementRenderState(GuiElementRenderState renderState) {
        renderStates.add(renderState);
    }

    public record Fill(int x0, int y0, int x1, int y1, int color) {
    }

    public record Outline(int x, int y, int width, int height, int color) {
    }

    public record Text(String text, int x, int y, int color, boolean shadow) {
    }
}
