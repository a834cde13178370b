// Stand-in for the game (Minecraft 26.1), which no registry serves: an axis-aligned rectangle in GUI pixels.
package net.minecraft.client.gui.navigation;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public record ScreenRectangle(int left, int top, int width, int height) {
    public int right() {
        return left + width;
    }

    public int bottom() {
        return top + height;
    }

    /** The common part, or null when the two share no pixel. */
    public @Nullable ScreenRectangle intersection(ScreenRectangle other) {
        int newLeft = Math.max(left, other.left);
        int newTop = Math.max(top, other.top);
        int newRight = Math.min(right(), other.right());
        int newBottom = Math.min(bottom(), other.bottom());
        return newLeft < newRight && newTop < newBottom
                ? new ScreenRectangle(newLeft, newTop, newRight - newLeft, newBottom - newTop)
                : null;
    }

    public boolean containsPoint(int x, int y) {
        return x >= left && x < right() && y >= top && y < bottom();
    }

    /** The smallest rectangle holding the four corners after the transform. */
    public ScreenRectangle transformMaxBounds(Matrix3x2fc transform) {
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        Vector2f corner = new Vector2f();
        for (int i = 0; i < 4; i++) {
            transform.transformPosition((i & 1) == 0 ? left : right(), (i & 2) == 0 ? top : bottom(), corner);
            minX = Math.min(minX, corner.x);
            minY = Math.min(minY, corner.y);
            maxX = Math.max(maxX, corner.x);
            maxY = Math.max(maxY, corner.y);
        }
        int newLeft = (int) Math.floor(minX);
        int newTop = (int) Math.floor(minY);
        return new ScreenRectangle(newLeft, newTop, (int) Math.ceil(maxX) - newLeft, (int) Math.ceil(maxY) - newTop);
    }
}
