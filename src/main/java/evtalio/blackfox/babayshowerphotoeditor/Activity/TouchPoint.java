/*
 * Holds an x and y pair that is set only by the constructor, since there are no setters; toString
 * prints it as "(x, y)".
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

/**
 * A point that DrawView recorded from a touch.
 */
public class TouchPoint {

    private float x;
    private float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
