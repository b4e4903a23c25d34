/*
 * Builds a downward arrowhead mesh for the GL Shape base: a six-point ring at y = -2 and an apex
 * on the y axis below it, joined as six triangles fanning out from the apex. The ring uses the
 * same x/z layout as DoubleHexagonShape's lower ring, and every vertex is given the same colour.
 */
package com.obbelix.bangbang.activity.exercise.shape;

import com.obbelix.bangbang.activity.exercise.gl.Shape;

public class HexagonShape extends Shape
{

    /**
     * Hexagonal pyramid pointing downwards, placed 2 units below the origin.
     */
    public HexagonShape(float radius, float height, float width)
    {
        float xr = radius / 2;
        float yr = height / 2;
        float d = width / 2;

        // The apex lies height/2 below the ring, so height 1 puts it at y = -2.5.
        float[] vertices = { 0.0f, -yr - 2, 0.0f, //0
                -(float) (xr * Math.sqrt(3) / 2), -2, -d / 2, -(float) (xr * Math.sqrt(3) / 2), -2, d / 2, 0.0f, -2, d,
                (float) (xr * Math.sqrt(3) / 2), -2, d / 2, (float) (xr * Math.sqrt(3) / 2), -2, -d / 2, 0.0f, -2, -d,

        };

        short[] indices = new short[] { 0, 1, 2, 0, 2, 3, 0, 3, 4, 0, 4, 5, 0, 5, 6, 0, 6, 1
        };

        this.setIndices(indices);
        this.setVertices(vertices);

        float colors[] = { 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, };

        this.setColors(colors);

    }
}
