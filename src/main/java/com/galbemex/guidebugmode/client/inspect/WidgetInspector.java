/*
 * Collects the visible, non-empty widgets of a screen into a flat list of targets, then finds the
 * one under the mouse and copies its state into an inspection record. discover walks the screen's
 * children recursively, recording each widget's nesting depth and its chain of enclosing selection
 * lists. It then adds any renderable widgets the walk did not reach. The result is cached in
 * static fields keyed by the screen object, its size and a hash of its top-level lists.
 * inspectHovered and findTarget search the list discover returns, and the cache is plain static
 * state shared by every caller.
 */
package com.galbemex.guidebugmode.client.inspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public final class WidgetInspector {
    /**
     * Cache key parts. Because the screen starts as null, the first discover call with a real
     * screen always rebuilds.
     */
    private static @Nullable Screen cachedScreen;
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    private static int cachedTopLevelStamp = Integer.MIN_VALUE;
    /**
     * Holds an immutable copy, so the same instance can be handed to callers on every cache hit.
     */
    private static List<WidgetTarget> cachedTargets = List.of();

    private WidgetInspector() {}

    public static List<WidgetTarget> discover(Screen screen) {
        // The stamp covers only the top-level children and renderables, so a change inside a
        // nested container does not force a rebuild. Neither does a change to an existing widget's
        // visibility or size. Such changes show up only when the screen, its size or a top-level
        // entry changes.
        int topLevelStamp = computeTopLevelStamp(screen);
        if (cachedScreen == screen
                && cachedWidth == screen.width
                && cachedHeight == screen.height
                && cachedTopLevelStamp == topLevelStamp) {
            return cachedTargets;
        }

        List<WidgetTarget> targets = new ArrayList<>();
        // Identity sets are used so widgets that override equals are still told apart. seenWidgets
        // keeps a widget reached through both children and renderables from being listed twice,
        // and visitedListeners stops cycles in the listener tree.
        Set<AbstractWidget> seenWidgets = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<GuiEventListener> visitedListeners = Collections.newSetFromMap(new IdentityHashMap<>());

        // A failure here, for example in children() itself, ends the walk, but the targets
        // gathered so far are still cached and returned.
        try {
            for (GuiEventListener child : screen.children()) {
                collect(child, 0, null, targets, seenWidgets, visitedListeners);
            }
            // This pass only picks up widgets not reached through the child tree; they get depth 0
            // and no selection clip.
            for (Renderable renderable : screen.renderables) {
                if (renderable instanceof AbstractWidget widget && isUsable(widget) && seenWidgets.add(widget)) {
                    targets.add(new WidgetTarget(widget, 0, null));
                }
            }
        } catch (RuntimeException ignored) {
            // A third-party widget implementation can fail during hierarchy traversal. Keep the game screen usable.
        }

        cachedScreen = screen;
        cachedWidth = screen.width;
        cachedHeight = screen.height;
        cachedTopLevelStamp = topLevelStamp;
        cachedTargets = List.copyOf(targets);
        return cachedTargets;
    }

    /**
     * Order-sensitive 31-multiplier hash over both list sizes and each entry's identity hash; int
     * overflow simply wraps. Different lists can collide and then reuse the old cache. If reading
     * the lists fails, the stamp falls back to a value derived from the screen's own identity.
     */
    private static int computeTopLevelStamp(Screen screen) {
        try {
            int hash = 17;
            List<? extends GuiEventListener> children = screen.children();
            hash = 31 * hash + children.size();
            for (GuiEventListener child : children) {
                hash = 31 * hash + System.identityHashCode(child);
            }
            hash = 31 * hash + screen.renderables.size();
            for (Renderable renderable : screen.renderables) {
                hash = 31 * hash + System.identityHashCode(renderable);
            }
            return hash;
        } catch (RuntimeException ignored) {
            return Integer.MIN_VALUE + System.identityHashCode(screen);
        }
    }

    /**
     * Depth-first walk that adds usable widgets before descending into their children, so a
     * container precedes its entries in the list. Each call has its own catch, so a throwing child
     * loses only its own subtree. A parent whose children() throws loses all of its descendants.
     */
    private static void collect(GuiEventListener listener, int depth, WidgetTarget.@Nullable SelectionClip selectionClip, List<WidgetTarget> targets,
                                Set<AbstractWidget> seenWidgets,
                                Set<GuiEventListener> visitedListeners) {
        // Checked before anything else, so a listener reachable by two paths or through a cycle is
        // handled once.
        if (!visitedListeners.add(listener)) {
            return;
        }

        try {
            if (listener instanceof AbstractWidget widget && isUsable(widget) && seenWidgets.add(widget)) {
                targets.add(new WidgetTarget(widget, depth, selectionClip));
            }

            if (!(listener instanceof ContainerEventHandler container)) {
                return;
            }

            // Each entry of a selection list gets a new clip whose parent is the clip of any list
            // further out. Other containers pass their clip down unchanged.
            if (listener instanceof AbstractSelectionList<?> selectionList) {
                for (GuiEventListener child : container.children()) {
                    // Entries of a selection list are later clipped to the list's viewport and their own entry bounds.
                    WidgetTarget.SelectionClip childClip = new WidgetTarget.SelectionClip(selectionList, child, selectionClip);
                    collect(child, depth + 1, childClip, targets, seenWidgets, visitedListeners);
                }
            } else {
                for (GuiEventListener child : container.children()) {
                    collect(child, depth + 1, selectionClip, targets, seenWidgets, visitedListeners);
                }
            }
        } catch (RuntimeException ignored) {
            // Ignore malformed third-party containers and continue inspecting the rest of the screen.
        }
    }

    /**
     * A widget counts only when it is visible with positive width and height; a getter that throws
     * makes it unusable.
     */
    private static boolean isUsable(AbstractWidget widget) {
        try {
            return widget.visible && widget.getWidth() > 0 && widget.getHeight() > 0;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Keeps the deepest target whose clipped bounds contain the point. Among targets of equal
     * depth it keeps the smallest visible area, and the <= lets the later one in the list win
     * ties. Example: a depth-1 target of 100x20 (area 2000) loses to a depth-1 target of 20x20
     * (area 400), but any depth-2 target beats both. The area is computed as a long so large
     * rectangles cannot overflow int.
     */
    public static @Nullable WidgetInspection inspectHovered(List<WidgetTarget> targets, int mouseX, int mouseY,
                                                           int screenWidth, int screenHeight) {
        WidgetTarget best = null;
        long bestArea = Long.MAX_VALUE;
        for (WidgetTarget target : targets) {
            ScreenRectangle visible = target.screenClippedBounds(screenWidth, screenHeight);
            if (visible == null || !visible.containsPoint(mouseX, mouseY)) {
                continue;
            }
            long area = (long) visible.width() * visible.height();
            if (best == null || target.depth() > best.depth() || (target.depth() == best.depth() && area <= bestArea)) {
                best = target;
                bestArea = area;
            }
        }
        return best == null ? null : snapshot(best.widget());
    }

    /**
     * Matches by identity and returns the first hit; since discover removes duplicates there is at
     * most one.
     */
    public static @Nullable WidgetTarget findTarget(List<WidgetTarget> targets, AbstractWidget widget) {
        for (WidgetTarget target : targets) {
            if (target.widget() == widget) {
                return target;
            }
        }
        return null;
    }

    /**
     * Class names are resolved before the try, so even the fallback record carries them. If any
     * getter throws, the position, size and flags become zero or false and the message becomes a
     * placeholder.
     */
    public static WidgetInspection snapshot(AbstractWidget widget) {
        Class<?> type = widget.getClass();
        String simpleName = type.getSimpleName();
        // Anonymous classes have a blank simple name, so the name is cut after the last '.' or
        // '$'; for example "a.b.Outer$1" becomes "1".
        if (simpleName.isBlank()) {
            String fullName = type.getName();
            int separator = Math.max(fullName.lastIndexOf('.'), fullName.lastIndexOf('$'));
            simpleName = separator >= 0 ? fullName.substring(separator + 1) : fullName;
        }

        try {
            return new WidgetInspection(
                    widget,
                    simpleName,
                    type.getName(),
                    widget.getX(),
                    widget.getY(),
                    widget.getWidth(),
                    widget.getHeight(),
                    widget.active,
                    widget.visible,
                    widget.isFocused(),
                    widget.isHovered(),
                    widget.getMessage().getString()
            );
        } catch (RuntimeException ignored) {
            return new WidgetInspection(widget, simpleName, type.getName(), 0, 0, 0, 0, false, false, false, false, "<inspection failed>");
        }
    }
}
