// Stand-in for the game (Minecraft 26.1), which no registry serves: a list widget whose children are its entries.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends GuiEventListener> extends AbstractWidget implements ContainerEventHandler {
    private final List<E> entries = new ArrayList<>();

    protected AbstractSelectionList(int x, int y, int width, int height) {
        super(x, y, width, height, Component.literal(""));
    }

    public void addEntry(E entry) {
        entries.add(entry);
    }

    @Override
    public List<E> children() {
        return entries;
    }
}
