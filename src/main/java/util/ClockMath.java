package util;

public final class ClockMath {
    /**
     * The y coordinate of the point at angle (radians) and distance length from the centre.
     */
    public static double pointY(double angle, double length, double centerY) {
        return centerY + length * Math.sin(angle);
    }
}
