// Stand-in for the game (Minecraft 26.1), which no registry serves: values registered under identifiers.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public T register(Identifier id, T value) {
        keys.put(value, id);
        return value;
    }

    /** The identifier the value was registered under, or null for an unregistered value. */
    public @Nullable Identifier getKey(T value) {
        return keys.get(value);
    }
}
