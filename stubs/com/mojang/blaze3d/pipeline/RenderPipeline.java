// Stand-in for the game (Minecraft 26.1), which no registry serves: a named render pipeline, no GPU state.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
}
