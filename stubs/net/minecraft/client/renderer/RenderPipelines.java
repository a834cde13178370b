// Stand-in for the game (Minecraft 26.1), which no registry serves.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI = new RenderPipeline("pipeline/gui");

    private RenderPipelines() {
    }
}
