package com.vellelia.game6;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class PointInRect {

    private static Vector3 tmpPosition = new Vector3();
    private static Quaternion tmpRotation = new Quaternion();
    private static Vector3 tmpVecC = new Vector3();
    private static Vector3 tmpVecD = new Vector3();
    private static Vector3 tmpVecE = new Vector3();

    /**
     * Edges count as inside. With a negative width or height, no point is inside.
     */
    public static boolean containsPoint(Rectangle rectangle, float px, float py) {
        return px >= rectangle.x && px <= rectangle.x + rectangle.width && py >= rectangle.y && py <= rectangle.y + rectangle.height;
    }
}
