/*
 * Common mod entry that registers the config spec as a client-type config; the shared logger is
 * used on the client to report isolated failures.
 */
package com.galbemex.guidebugmode;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/** Shared mod entry; registers the client config. */
@Mod(GUIDebugMode.MODID)
public final class GUIDebugMode {
    public static final String MODID = "guidebugmode";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GUIDebugMode(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
    }
}
