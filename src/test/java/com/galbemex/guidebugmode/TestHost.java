/*
 * Holds one copy of the mod for the whole test JVM. The static initializer makes a temporary
 * config folder, builds a ModContainer for it, runs both mod entry constructors against a private
 * mod bus and posts RegisterKeyMappingsEvent there once. Tests then work through Minecraft's
 * single instance: open sets the screen, press posts key events on NeoForge's game bus, and render
 * draws into a recording GuiGraphicsExtractor, whose results panel and rects read back. All of
 * this is static, so a screen or debug mode left by one test is still there for the next.
 */
package com.galbemex.guidebugmode;

import com.galbemex.guidebugmode.client.DebugViewMode;
import com.galbemex.guidebugmode.client.GuiDebugState;
import com.galbemex.guidebugmode.client.overlay.DebugBoundsBatchRenderState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/** Loads the mod once as NeoForge would and drives it as the game does: open screens, key presses, frames. */
final class TestHost {
    /**
     * Created once per JVM; config writes the user's client file into it.
     */
    static final Path CONFIG_DIR;
    static final IEventBus MOD_BUS = BusBuilder.builder().build();
    static final ModContainer CONTAINER;
    static final RegisterKeyMappingsEvent KEYS;

    static {
        try {
            CONFIG_DIR = Files.createTempDirectory("guidebugmode-config");
        } catch (IOException exception) {
            // A static initializer may not throw a checked exception, so the failure is wrapped;
            // it then surfaces as ExceptionInInitializerError in whichever test first touches
            // TestHost.
            throw new UncheckedIOException(exception);
        }
        CONTAINER = new ModContainer(GUIDebugMode.MODID, CONFIG_DIR);
        // Neither object is kept; only what each constructor does with MOD_BUS and CONTAINER
        // counts.
        new GUIDebugMode(MOD_BUS, CONTAINER);
        new GUIDebugModeClient(MOD_BUS, CONTAINER);
        // post returns the event it was given, so KEYS holds the event after every listener on the
        // mod bus has handled it.
        KEYS = MOD_BUS.post(new RegisterKeyMappingsEvent());
    }

    private TestHost() {
    }

    /** Writes the user's client config and has the mod load it again. */
    static void config(String toml) throws IOException {
        Files.writeString(CONFIG_DIR.resolve("guidebugmode-client.toml"), toml);
        new GUIDebugMode(MOD_BUS, CONTAINER);
    }

    static <S extends Screen> S open(S screen) {
        // The stub Minecraft sizes the screen to 640x360, the 1280x720 window at scale 2, and
        // clears its children and renderables, so widgets must be added after this call.
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    /** Opens a screen, turns debug mode on and cycles to the given view. */
    static <S extends Screen> S open(S screen, DebugViewMode mode) {
        open(screen);
        // F8 is sent only while GuiDebugState reports debug mode off, so a test that left it on
        // does not press it again.
        if (!GuiDebugState.isEnabled()) {
            press(GLFW.GLFW_KEY_F8, 0);
        }
        // F7 is sent until the view matches, with no limit, so a mode that F7 never reaches keeps
        // this loop running.
        while (GuiDebugState.viewMode() != mode) {
            press(GLFW.GLFW_KEY_F7, 0);
        }
        return screen;
    }

    /** Posts the key on the game bus; returns whether a listener cancelled it. */
    static boolean press(int key, int modifiers) {
        // The key goes to whatever screen is open now, which is null when none is.
        Screen screen = Minecraft.getInstance().screen;
        return NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, new KeyEvent(key, 0, modifiers))).isCanceled();
    }

    static GuiGraphicsExtractor render(int mouseX, int mouseY) {
        Screen screen = Minecraft.getInstance().screen;
        // Sized to the open screen's GUI size, which is 640x360 for screens opened through open.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        // Posted after the screen has rendered, so listeners see the hover state the widgets set
        // in this frame.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        return graphics;
    }

    static List<String> panel(GuiGraphicsExtractor graphics) {
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    static List<DebugBoundsBatchRenderState.Rect> rects(GuiGraphicsExtractor graphics) {
        // Every recorded render state is cast to DebugBoundsBatchRenderState, so any other kind
        // submitted in the frame throws ClassCastException.
        return graphics.renderStates.stream()
                .flatMap(state -> ((DebugBoundsBatchRenderState) state).rectangles().stream())
                .toList();
    }

    static Button button(int x, int y, int width, int height, String message) {
        return new Button(x, y, width, height, Component.literal(message));
    }

    static ItemStack stones(int count) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", "stone");
        return new ItemStack(BuiltInRegistries.ITEM.register(id, new Item(Component.literal("Stone"))), count);
    }

    /**
     * Holds no slots of its own; the ContainerScreen caller adds them.
     */
    static final class Menu extends AbstractContainerMenu {
    }

    /** A widget holding other widgets, as panels and tab bars do. */
    static final class Panel extends AbstractWidget implements ContainerEventHandler {
        private final List<AbstractWidget> children;

        Panel(int x, int y, int width, int height, AbstractWidget... children) {
            super(x, y, width, height, Component.literal("Panel"));
            // List.of copies the varargs array into an unmodifiable list and rejects a null child
            // with NullPointerException.
            this.children = List.of(children);
        }

        @Override
        public List<AbstractWidget> children() {
            return children;
        }
    }

    static final class ListWidget extends AbstractSelectionList<Entry> {
        ListWidget(int x, int y, int width, int height) {
            super(x, y, width, height);
        }
    }

    /** A list row at the place the list scrolled it to, holding its widgets. */
    record Entry(ScreenRectangle getRectangle, List<AbstractWidget> children) implements ContainerEventHandler {
    }

    /** A 176x166 container screen, centred at 232,97 in the 640x360 GUI; its menu is filled by the caller. */
    static final class ContainerScreen extends AbstractContainerScreen<Menu> {
        ContainerScreen(Consumer<Menu> slots) {
            super(new Menu(), Component.literal("Test container"));
            // Slots go into the menu here in the constructor. Screen.init later clears only the
            // screen's children and renderables, so the slots survive open.
            slots.accept(menu);
        }
    }

    /**
     * Adds no widgets on init, so the screen holds only what a test adds after open.
     */
    static final class PlainScreen extends Screen {
        PlainScreen() {
            super(Component.literal("Test plain"));
        }
    }
}
