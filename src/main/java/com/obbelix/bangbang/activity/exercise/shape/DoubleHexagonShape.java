/*
 * Builds the side wall between two six-point rings for the GL Shape base. The upper ring uses
 * ArrowShape's base-ring layout, and the lower ring places its points at x = ±xr·√3/2 and x = 0,
 * offset from the upper ones. Each pair of triangles in the index list spans one upper edge and
 * the lower edge beneath it, giving six quads that close back on vertex 0. Every vertex is given
 * the same colour.
 */
package com.obbelix.bangbang.activity.exercise.shape;

import com.obbelix.bangbang.activity.exercise.gl.Shape;

public class DoubleHexagonShape extends Shape
{

    /**
     * Side band joining a hexagon at y = 0 to a rotated hexagon at y = -height / 2.
     */
    public DoubleHexagonShape(float radius, float height, float width)
    {
        // Example: radius 2 gives xr = 1, so the lower ring reaches x = ±0.866, while the upper
        // ring reaches ±1.
        float xr = radius / 2;
        float yr = height / 2;
        float d = width / 2;

        float[] vertices = { -xr, 0.0f, 0.0f, // 0
                -xr / 2, 0.0f, d, xr / 2, 0.0f, d, xr, 0.0f, 0, xr / 2, 0.0f, -d, -xr / 2, 0.0f, -d, -(float) (xr * Math.sqrt(3) / 2), -yr, -d / 2, -(float) (xr * Math.sqrt(3) / 2), -yr, d / 2, 0.0f, -yr, d, (float) (xr * Math.sqrt(3) / 2), -yr, d / 2,
                (float) (xr * Math.sqrt(3) / 2), -yr, -d / 2, 0.0f, -yr, -d };

        short[] indices = new short[] { 0, 6, 7, 7, 0, 1, 
                
                1,7,8,8,1,2,
                2,8,9,9,2,3, 
                3,9,10,10,3,4,
        		4,10,11,11,4,5,
        		5,11,6,6,5,0 };

        this.setIndices(indices);
        this.setVertices(vertices);

        float colors[] = { 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, };

        this.setColors(colors);

    }
}
