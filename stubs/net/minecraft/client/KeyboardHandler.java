// Stand-in for the game (Minecraft 26.1), which no registry serves: the system clipboard, kept in memory.
package net.minecraft.client;

public final class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
