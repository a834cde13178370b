// Stand-in for the game (Minecraft 26.1) with NeoForge's constructor, which no registry serves: a bound key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext keyConflictContext;
    private final InputConstants.Key key;
    private final Category category;

    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode,
                      Category category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /** True when the given key is the bound one and the conflict context is active. */
    public boolean isActiveAndMatches(InputConstants.Key key) {
        return keyConflictContext.isActive() && this.key.equals(key);
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    public record Category(Identifier id) {
    }
}
