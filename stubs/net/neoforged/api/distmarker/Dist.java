// Stand-in for NeoForge, which no registry serves.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
