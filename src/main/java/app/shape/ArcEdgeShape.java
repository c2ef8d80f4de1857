package app.shape;

import app.outline.EdgeShape;

public class ArcEdgeShape extends EdgeShape {

    @Override
    public void buildPath(EdgePath path, float angle, float interpolation, float size) {
        path.start(0, size*interpolation, 180, 180-angle);

        double sin = Math.sin(Math.toRadians(angle));
        // The end point is r from the origin, angle degrees off the y axis. For angle=30,
        // size=10, interpolation=2: r=20, to_x=10, to_y≈17.32.
        float to_x = (float) (sin * size * interpolation);
        sin = Math.sin(Math.toRadians(90.f - angle));

        float to_y = (float) (sin * size * interpolation);

        path.lineTo(to_x, to_y);
    }
}
