/*
 * Wires client listeners that let a player switch a screen debug view on, cycle what it shows,
 * freeze a hovered target and copy it, then draws the chosen overlays after each screen render.
 * Key presses and renders share GuiDebugState, and each handler first reports the current screen
 * to it so screen-local state resets when the screen changes. Each render runs widget discovery,
 * hover inspection, overlap detection, bounds batching and the panel as separately guarded stages,
 * so a RuntimeException in one stage leaves the rest running and is logged once per stage per
 * screen generation.
 */
package com.galbemex.guidebugmode;

import com.galbemex.guidebugmode.client.DebugViewMode;
import com.galbemex.guidebugmode.client.GuiDebugKeyMappings;
import com.galbemex.guidebugmode.client.GuiDebugState;
import com.galbemex.guidebugmode.client.clipboard.DebugClipboard;
import com.galbemex.guidebugmode.client.inspect.OverlapDetector;
import com.galbemex.guidebugmode.client.inspect.SlotInspection;
import com.galbemex.guidebugmode.client.inspect.SlotInspector;
import com.galbemex.guidebugmode.client.inspect.WidgetInspection;
import com.galbemex.guidebugmode.client.inspect.WidgetInspector;
import com.galbemex.guidebugmode.client.inspect.WidgetTarget;
import com.galbemex.guidebugmode.client.overlay.CoordinateOverlayRenderer;
import com.galbemex.guidebugmode.client.overlay.DebugBoundsBatchRenderer;
import com.galbemex.guidebugmode.client.overlay.OverlapOverlayRenderer;
import com.galbemex.guidebugmode.client.overlay.SlotOverlayRenderer;
import com.galbemex.guidebugmode.client.overlay.WidgetOverlayRenderer;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** Client entry: key handling and per-frame debug overlays on screens. */
@Mod(value = GUIDebugMode.MODID, dist = Dist.CLIENT)
public final class GUIDebugModeClient {
    /**
     * Shared empty result used when overlaps are off or detection throws, so the renderers and
     * panel still get a non-null result with no overlaps and no hovered overlap.
     */
    private static final OverlapDetector.Result NO_OVERLAPS = new OverlapDetector.Result(List.of(), null);
    /**
     * Screen generation that warnedStages belongs to; Long.MIN_VALUE differs from the first
     * generation seen, so the first warning starts a fresh set.
     */
    private long lastWarnedGeneration = Long.MIN_VALUE;
    /**
     * Stage names already logged during lastWarnedGeneration.
     */
    private final Set<String> warnedStages = new HashSet<>();

    public GUIDebugModeClient(IEventBus modEventBus, ModContainer container) {
        // Key mappings register on the mod bus, screen key and render events come from the game
        // bus, and the config menu uses NeoForge's generic configuration screen.
        modEventBus.addListener(GuiDebugKeyMappings::register);
        NeoForge.EVENT_BUS.addListener(this::onScreenKeyPressed);
        NeoForge.EVENT_BUS.addListener(this::onScreenRenderPost);
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /** Handles the toggle, view cycle, freeze and copy keys while a screen is open. */
    private void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        // The toggle check comes first and runs even while disabled, so it is the only key handled
        // in that state; observing the screen before toggling means switching on from a new screen
        // starts from cleared state.
        if (GuiDebugKeyMappings.TOGGLE_DEBUG.isActiveAndMatches(InputConstants.getKey(event.getKeyEvent()))) {
            GuiDebugState.observeScreen(event.getScreen());
            GuiDebugState.toggle();
            event.setCanceled(true);
            return;
        }
        if (!GuiDebugState.isEnabled()) {
            return;
        }
        // Reporting the screen before reading any state drops hovered or frozen targets that
        // belong to a previous screen.
        GuiDebugState.observeScreen(event.getScreen());
        if (GuiDebugKeyMappings.CYCLE_VIEW.isActiveAndMatches(InputConstants.getKey(event.getKeyEvent()))) {
            GuiDebugState.cycleViewMode();
            event.setCanceled(true);
            return;
        }
        KeyEvent keyEvent = event.getKeyEvent();
        // Plain Shift toggles freeze; Control/Alt combinations fall through to the copy check.
        if ((keyEvent.key() == GLFW.GLFW_KEY_LEFT_SHIFT || keyEvent.key() == GLFW.GLFW_KEY_RIGHT_SHIFT)
                && !keyEvent.hasControlDown() && !keyEvent.hasAltDown()) {
            // Freezing needs a slot or widget hovered in the last render, while unfreezing needs
            // none; with neither, Shift does nothing. The event is never canceled here, so the
            // screen still receives Shift.
            if (GuiDebugState.isFrozen() || GuiDebugState.hasHoveredTarget()) {
                GuiDebugState.toggleFreeze();
            }
            return;
        }
        // Short-circuit order means DebugClipboard is called only while frozen, and the key is
        // consumed only when copyFrozen returns true, so a failed copy still reaches the screen.
        if (keyEvent.isCopy() && GuiDebugState.isFrozen()
                && DebugClipboard.copyFrozen(
                event.getScreen(),
                GuiDebugState.frozenSlot(),
                GuiDebugState.frozenWidget(),
                GuiDebugState.lastOverlaps(),
                GuiDebugState.hoveredOverlap())) {
            // Starts the time-limited copy notice that the panel shows.
            GuiDebugState.markCopied();
            event.setCanceled(true);
        }
    }

    /** Draws the debug bounds and the information panel after the screen has rendered. */
    private void onScreenRenderPost(ScreenEvent.Render.Post event) {
        if (!GuiDebugState.isEnabled()) {
            return;
        }
        GuiDebugState.observeScreen(event.getScreen());
        DebugViewMode mode = GuiDebugState.viewMode();
        // Slot inspection and slot overlays apply only to container screens; other screens get
        // null and those stages are skipped.
        @Nullable AbstractContainerScreen<?> containerScreen =
                event.getScreen() instanceof AbstractContainerScreen<?> container ? container : null;
        List<WidgetTarget> widgets = List.of();
        // Widgets are discovered for both the widget and overlap views; on failure the list stays
        // empty and the later stages run with no widgets.
        if (mode.needsWidgetDiscovery()) {
            try {
                widgets = WidgetInspector.discover(event.getScreen());
            } catch (RuntimeException exception) {
                warnOnce("widget discovery", exception);
            }
        }

        @Nullable WidgetInspection hoveredWidget = null;
        // Hover is resolved against the discovered list and the screen size; a failure leaves
        // hoveredWidget null.
        if (mode.needsWidgetDiscovery()) {
            try {
                hoveredWidget = WidgetInspector.inspectHovered(
                        widgets,
                        event.getMouseX(),
                        event.getMouseY(),
                        event.getScreen().width,
                        event.getScreen().height);
            } catch (RuntimeException exception) {
                warnOnce("widget hover", exception);
            }
        }
        @Nullable SlotInspection hoveredSlot = null;
        // Skipped in views that need neither slots nor overlaps, such as COORDINATES or WIDGETS.
        if (containerScreen != null && mode.needsSlotInspection()) {
            try {
                SlotInspection rawHoveredSlot = SlotInspector.inspectHovered(containerScreen);
                // A hovered widget takes precedence over the slot beneath it.
                hoveredSlot = hoveredWidget == null ? rawHoveredSlot : null;
            } catch (RuntimeException exception) {
                warnOnce("slot inspection", exception);
            }
        }
        // Runs every frame, even after inspection failures, so a later Shift press freezes only
        // this frame's hover and a stale hover is cleared.
        GuiDebugState.updateHovered(hoveredSlot, hoveredWidget);
        // While frozen, the displayed targets come from the frozen state instead of the hover, and
        // a frozen widget hides any slot and vice versa.
        @Nullable SlotInspection displayedSlot = GuiDebugState.displayedSlot(hoveredSlot);
        @Nullable WidgetInspection displayedWidget = GuiDebugState.displayedWidget(hoveredWidget);
        OverlapDetector.Result overlapResult = NO_OVERLAPS;
        if (mode.showsOverlaps()) {
            try {
                overlapResult = OverlapDetector.detect(
                        event.getScreen(),
                        containerScreen,
                        widgets,
                        event.getScreen().width,
                        event.getScreen().height,
                        event.getMouseX(),
                        event.getMouseY());
                // Saved so the copy key can include this frame's overlaps and hovered overlap.
                GuiDebugState.updateOverlaps(overlapResult);
            } catch (RuntimeException exception) {
                // Cleared on failure so a copy cannot include overlaps left from an earlier frame.
                GuiDebugState.clearOverlaps();
                warnOnce("overlap detection", exception);
            }
        } else {
            GuiDebugState.clearOverlaps();
        }

        // Slot, widget and overlap bounds all go into one batch that is submitted once after every
        // append; an exception in any append skips the submit, so no bounds are drawn that frame.
        DebugBoundsBatchRenderer.Builder boundsBatch = DebugBoundsBatchRenderer.builder();
        try {
            if (mode.showsSlots() && containerScreen != null) {
                SlotOverlayRenderer.append(
                        containerScreen,
                        boundsBatch,
                        displayedSlot,
                        GuiDebugState.isFrozen());
            }
            if (mode.showsWidgets()) {
                WidgetOverlayRenderer.append(
                        boundsBatch,
                        widgets,
                        displayedWidget,
                        GuiDebugState.isFrozen(),
                        event.getScreen().width,
                        event.getScreen().height);
            }
            if (mode.showsOverlaps()) {
                OverlapOverlayRenderer.append(
                        boundsBatch,
                        overlapResult.overlaps(),
                        overlapResult.hovered());
            }
            boundsBatch.submit(event.getGuiGraphics());
        } catch (RuntimeException exception) {
            warnOnce("bounds rendering", exception);
        }

        try {
            // The panel runs outside the bounds try, so it still renders when bounds drawing
            // fails; it also receives the overlap result, frozen flag, copy-notice flag and view
            // mode.
            CoordinateOverlayRenderer.render(
                    event.getScreen(),
                    event.getGuiGraphics(),
                    event.getMouseX(),
                    event.getMouseY(),
                    displayedSlot,
                    displayedWidget,
                    overlapResult,
                    GuiDebugState.isFrozen(),
                    GuiDebugState.showCopyNotice(),
                    mode);
        } catch (RuntimeException exception) {
            warnOnce("debug panel", exception);
        }
    }

    /**
     * Logs a failure once per stage per screen generation: a new generation clears the remembered
     * stages. For example, a throwing overlap stage in generation 3 logs once, stays silent on
     * later frames, then logs again in generation 4.
     */
    private void warnOnce(String stage, RuntimeException exception) {
        long generation = GuiDebugState.screenGeneration();
        if (lastWarnedGeneration != generation) {
            lastWarnedGeneration = generation;
            warnedStages.clear();
        }
        if (!warnedStages.add(stage)) {
            return;
        }
        GUIDebugMode.LOGGER.warn(
                "GUI Debug Mode isolated a {} failure on the current screen; remaining diagnostics will continue when possible.",
                stage,
                exception);
    }
}
