package app.outline;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outline of one edge of a shape into an EdgePath.
 */
public abstract class EdgeShape {

    public abstract void buildPath(EdgePath path, float angle, float interpolation, float size);

    /**
     * The points of an edge in drawing order, with the angles of the arc it starts on.
     */
    public static class EdgePath {
        public final List<PointF> points = new ArrayList<>();
        public float startAngle;
        public float sweepAngle;

        public void start(float x, float y, float startAngle, float sweepAngle) {
            points.clear();
            points.add(new PointF(x, y));
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        public void lineTo(float x, float y) {
            points.add(new PointF(x, y));
        }
    }
}
