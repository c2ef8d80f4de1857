package app.shape;

import app.outline.EdgeShape;

public class ArcEdgeShape extends EdgeShape {

    @Override
    public void buildPath(EdgePath path, float start, float angle, float height) {
        path.start(0, height*angle, 180, 180-start);

        double _width = (double)angle;
        double _height = (double)height;
        double sin = Math.sin(Math.toRadians((double)start));
        Double.isNaN(_height);
        Double.isNaN(_width);
        // The end point is r from the origin, start degrees off the y axis. For start=30,
        // height=10, angle=2: r=20, to_x=10, to_y≈17.32.
        float to_x = (float) (sin * _height * _width);
        sin = Math.sin(Math.toRadians((double)(90.f - start)));

        Double.isNaN(_height);
        Double.isNaN(_width);
        float to_y = (float) (sin * _height * _width);

        path.lineTo(to_x, to_y);
    }
}
