/*
 * Runs the mod outside the game loader and drives it from standard input. It builds one mod event
 * bus, constructs both mod entry classes on it, posts key-mapping registration and prints the
 * categories and mappings the mod added, then opens a demo container screen. Each accepted input
 * line either moves the mouse, posts a key event or swaps the current screen, and then one frame
 * is rendered. The mouse position and the last printed clipboard text carry over between lines, so
 * each frame uses the latest `move` and prints the clipboard only when it has changed. A rejected
 * line prints the usage text and renders nothing.
 */
package com.galbemex.guidebugmode.example;

import com.galbemex.guidebugmode.GUIDebugMode;
import com.galbemex.guidebugmode.GUIDebugModeClient;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Plays NeoForge and the game for the mod: loads it, opens demo screens and turns typed lines into mouse moves,
 * key presses and rendered frames, printing what the mod drew and copied.
 */
public final class GuiDebugModeExample {
    /**
     * Printed once at start-up and again after every line that `handle` rejects, so it lists every
     * command form the parser accepts.
     */
    private static final String USAGE =
            "usage: move X Y | press KEY (F8, F7, SHIFT, CTRL+C, ALT+X, F1..F25, A..Z, 0..9, ESCAPE, ENTER, TAB, SPACE)"
                    + " | open container | open plain | open config";
    /**
     * Multi-letter key names that `keyCode` looks up first. "SHIFT" here is the key itself; as a
     * prefix such as "SHIFT+A" it is read by `press` as a modifier instead. `Map.of` throws on
     * duplicate keys, so every name must be listed only once.
     */
    private static final Map<String, Integer> NAMED_KEYS = Map.of(
            "SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT,
            "RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT, "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER,
            "TAB", GLFW.GLFW_KEY_TAB, "SPACE", GLFW.GLFW_KEY_SPACE);

    /**
     * Shared game singleton; its `screen` field is the screen that `renderFrame` draws and that
     * key events are posted for.
     */
    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Handed to both mod classes so they can register on it, and queried later for the config
     * screen factory the mod attached.
     */
    private final ModContainer container = new ModContainer(GUIDebugMode.MODID, Path.of("config"));
    /**
     * Screen-space mouse position used by every frame. It starts at 0,0 and changes only through a
     * valid `move` line.
     */
    private int mouseX;
    private int mouseY;
    /**
     * Last clipboard text already printed. `renderFrame` compares against it so that a copy is
     * reported once, not on every frame.
     */
    private String clipboard = "";

    public static void main(String[] args) throws IOException {
        new GuiDebugModeExample().run();
    }

    private void run() throws IOException {
        // What the loader does: one mod bus, both @Mod classes constructed, then the registration events posted.
        IEventBus modBus = BusBuilder.builder().build();
        new GUIDebugMode(modBus, container);
        new GUIDebugModeClient(modBus, container);
        // `post` returns the event after the mod's listeners have filled it, so the registered
        // categories and mappings can be read back from it.
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        keys.getCategories().forEach(category -> System.out.println("key category: " + category.id()));
        for (KeyMapping key : keys.getKeyMappings()) {
            System.out.println("key mapping: " + key.getName() + " = " + key.getTranslatedKeyMessage().getString());
        }

        // `renderFrame` and `press` both read `minecraft.screen`, so a screen is opened before the
        // first command is read.
        minecraft.setScreen(new DemoContainerScreen());
        System.out.println("opened DemoContainerScreen; " + USAGE);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends when `readLine` returns null at end of input. Blank lines are skipped
        // without an echo or a frame.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.trim());
            // The line is split on runs of whitespace after trimming, so "move  10   20" still
            // gives three words. Only a line that is accepted renders a frame.
            if (handle(line.trim().split("\\s+"))) {
                renderFrame();
            } else {
                System.out.println(USAGE);
            }
        }
    }

    /**
     * Returns true when the words form a known command and that command was applied, which tells
     * `run` to render. "open config" asks the container for the factory the mod registered and
     * opens its screen with the current screen as parent. `orElseThrow` ends the run with an
     * exception if no factory was registered.
     */
    private boolean handle(String[] words) {
        if (words.length == 3 && words[0].equals("move")) {
            try {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                return true;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }
        if (words.length == 2 && words[0].equals("press")) {
            // Upper-cased first, so "ctrl+c" is read the same as "CTRL+C". The `open` argument
            // below is not upper-cased and must match in lower case.
            return press(words[1].toUpperCase());
        }
        if (words.length == 2 && words[0].equals("open")) {
            switch (words[1]) {
                case "container" -> minecraft.setScreen(new DemoContainerScreen());
                case "plain" -> minecraft.setScreen(new DemoPlainScreen());
                // What the mod list's config button does with the factory the mod registered.
                case "config" -> minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow()
                        .createScreen(container, minecraft.screen));
                default -> {
                    return false;
                }
            }
            // Prints the class of whichever screen is now current, including the screen that the
            // config factory created.
            System.out.println("opened " + minecraft.screen.getClass().getSimpleName());
            return true;
        }
        return false;
    }

    /**
     * Every part before the last must be CTRL, ALT or SHIFT, and each one ORs its GLFW modifier
     * bit into the mask; the last part names the key. For example, "CTRL+C" gives parts [CTRL, C],
     * the mask GLFW_MOD_CONTROL and key 'C'. "SHIFT" alone skips the loop and resolves to the
     * left-shift key. "CTRL+" splits to [CTRL] because Java drops trailing empty strings, so CTRL
     * is treated as the key name, `keyCode` returns -1 and the line is rejected.
     */
    private boolean press(String keys) {
        int modifiers = 0;
        String[] parts = keys.split("\\+");
        for (int i = 0; i < parts.length - 1; i++) {
            switch (parts[i]) {
                case "CTRL" -> modifiers |= GLFW.GLFW_MOD_CONTROL;
                case "ALT" -> modifiers |= GLFW.GLFW_MOD_ALT;
                case "SHIFT" -> modifiers |= GLFW.GLFW_MOD_SHIFT;
                default -> {
                    return false;
                }
            }
        }
        int key = keyCode(parts[parts.length - 1]);
        if (key < 0) {
            return false;
        }
        // Posts the screen key-press Pre event on the game bus with scancode 0, as the game does
        // before a screen handles a key. Whether a listener cancelled it is printed, and the line
        // counts as handled either way.
        ScreenEvent.KeyPressed.Pre event = NeoForge.EVENT_BUS.post(
                new ScreenEvent.KeyPressed.Pre(minecraft.screen, new KeyEvent(key, 0, modifiers)));
        System.out.println("key event cancelled: " + event.isCanceled());
        return true;
    }

    /**
     * Returns -1 for an unknown name. Single letters and digits map to their own character codes,
     * because GLFW's codes for A–Z and 0–9 equal the upper-case ASCII codes (for example, 'A' is
     * 65); `press` has already upper-cased the input. GLFW numbers F1 to F25 consecutively, so
     * "F12" becomes GLFW_KEY_F1 + 11. The pattern rejects F0 and F26, while a bare "F" is caught
     * earlier as a letter.
     */
    private static int keyCode(String name) {
        if (NAMED_KEYS.containsKey(name)) {
            return NAMED_KEYS.get(name);
        }
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) {
            return name.charAt(0);
        }
        if (name.matches("F([1-9]|1[0-9]|2[0-5])")) {
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        }
        return -1;
    }

    /** One frame as the game renders it: the screen first, then the post-render event the mod draws in. */
    private void renderFrame() {
        Screen screen = minecraft.screen;
        // A new extractor sized to the screen is created each frame, so its `fills`, `texts` and
        // `renderStates` lists hold only this frame's output.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        // Posted after the screen has rendered, so whatever listeners draw lands on top of the
        // screen's own widgets.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));

        // Classifies the frame. No text means no panel, and text without fills means a panel drawn
        // without a background. Otherwise the first fill is treated as the panel background, and
        // its size is reported as x1-x0 by y1-y0.
        if (graphics.texts.isEmpty()) {
            System.out.println("  (no debug panel)");
        } else if (graphics.fills.isEmpty()) {
            System.out.println("  panel without background, text from " + graphics.texts.get(0).x() + ","
                    + graphics.texts.get(0).y());
        } else {
            GuiGraphicsExtractor.Fill background = graphics.fills.get(0);
            // The colour is printed as eight zero-padded hex digits, so the high byte is visible
            // even when it is small.
            System.out.printf("  panel at %d,%d size %dx%d background 0x%08X%n", background.x0(), background.y0(),
                    background.x1() - background.x0(), background.y1() - background.y0(), background.color());
        }
        graphics.texts.forEach(text -> System.out.println("  | " + text.text()));
        // A one-element array because the anonymous consumer can only capture an effectively final
        // variable but still needs to increment the count.
        int[] vertices = {0};
        // Counts `addVertex` calls and ignores colour; nothing is drawn.
        VertexConsumer counter = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices[0]++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int color) {
                return this;
            }
        };
        for (GuiElementRenderState state : graphics.renderStates) {
            state.buildVertices(counter);
        }
        if (!graphics.renderStates.isEmpty()) {
            // Each quad adds four vertices, so 12 counted vertices print as 3 quads.
            System.out.println("  debug bounds: " + vertices[0] / 4 + " quads in " + graphics.renderStates.size()
                    + " render state(s)");
        }
        // Only a clipboard that differs from the last printed text is shown, one ": " line per
        // line of text.
        String copied = minecraft.keyboardHandler.getClipboard();
        if (!copied.equals(clipboard)) {
            clipboard = copied;
            System.out.println("  clipboard now holds:");
            copied.lines().forEach(text -> System.out.println("  : " + text));
        }
    }

    /**
     * Registers a new `Item` under the minecraft namespace with the path as its literal name, and
     * returns it for the demo stacks.
     */
    private static Item item(String path) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path),
                new Item(Component.literal(path)));
    }

    /**
     * Nine-slot container holding 64 stone in slot 0, 12 oak planks in slot 1 and 3 diamonds in
     * slot 4. It is laid out as one row at GUI y 18, with slot i at x 8 + 18·i, so slot 4 sits at
     * 80 and the ninth slot at 152.
     */
    private static final class DemoMenu extends AbstractContainerMenu {
        DemoMenu() {
            SimpleContainer items = new SimpleContainer(9);
            items.setItem(0, new ItemStack(item("stone"), 64));
            items.setItem(1, new ItemStack(item("oak_planks"), 12));
            items.setItem(4, new ItemStack(item("diamond"), 3));
            for (int i = 0; i < 8; i++) {
                addSlot(new Slot(items, i, 8 + i * 18, 18));
            }
            // The ninth slot reports itself inactive and holds no stack.
            addSlot(new Slot(items, 8, 8 + 8 * 18, 18) {
                @Override
                public boolean isActive() {
                    return false;
                }
            });
        }
    }

    private static final class DemoContainerScreen extends AbstractContainerScreen<DemoMenu> {
        DemoContainerScreen() {
            super(new DemoMenu(), Component.literal("Demo container"));
        }

        @Override
        protected void init() {
            super.init();
            // Lies partly over slot 4 (GUI 80,18), then two buttons that overlap each other.
            addRenderableWidget(new Button(leftPos + 88, topPos + 26, 40, 20, Component.literal("Sort")));
            // Craft spans GUI x 8–68 and y 60–80, and Clear spans x 50–110 and y 70–90, so they
            // share an 18x10 region at GUI 50,70.
            addRenderableWidget(new Button(leftPos + 8, topPos + 60, 60, 20, Component.literal("Craft")));
            addRenderableWidget(new Button(leftPos + 50, topPos + 70, 60, 20, Component.literal("Clear")));
        }
    }

    /**
     * Non-container screen with two 80x20 buttons at 20,20 and 20,50. The 10-pixel gap between
     * them means they share no pixel.
     */
    private static final class DemoPlainScreen extends Screen {
        DemoPlainScreen() {
            super(Component.literal("Demo plain"));
        }

        @Override
        protected void init() {
            addRenderableWidget(new Button(20, 20, 80, 20, Component.literal("Options")));
            addRenderableWidget(new Button(20, 50, 80, 20, Component.literal("Done")));
        }
    }
}
