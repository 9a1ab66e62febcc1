/*
 * Tests whether a point lies inside a rectangle, counting points on any edge as inside.
 */
package com.vellelia.game6;

import com.badlogic.gdx.math.Rectangle;

public final class PointInRect {

    public static boolean containsPoint(Rectangle rectangle, float px, float py) {
        return px >= rectangle.x && px <= rectangle.x + rectangle.width && py >= rectangle.y && py <= rectangle.y + rectangle.height;
    }
}
