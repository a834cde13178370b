// Stand-in for NeoForge, which no registry serves: collects the key mappings and categories mods register.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    /**
     * Only lists the mapping here, whereas NeoForge adds it to the game's key mapping options.
     */
    public void register(KeyMapping keyMapping) {
        keyMappings.add(keyMapping);
    }

    public List<KeyMapping.Category> getCategories() {
        return categories;
    }

    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }
}
