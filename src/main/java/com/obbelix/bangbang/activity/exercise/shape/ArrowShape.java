/*
 * Builds an arrowhead mesh for the GL Shape base: an apex at (0, height/2, 0) above a six-point
 * ring in the y = 0 plane, drawn as six triangles fanning out from the apex. Indices, vertices and
 * colours go to the Shape setters, and the same vertex and colour arrays are also kept in the
 * public fields.
 */
package com.obbelix.bangbang.activity.exercise.shape;

import com.obbelix.bangbang.activity.exercise.gl.Shape;

public class ArrowShape extends Shape
{
    public float[] vertices;
    public float[] colors;

    /**
     * Hexagonal pyramid pointing upwards; the vertex and color data stay available in public fields.
     */
    public ArrowShape(float length, float height, float width)
    {
        // Half sizes: length 2, height 1 and width 1 give a ring spanning x = -1 to 1 and z = -0.5
        // to 0.5, with the apex at y = 0.5.
        float w = length / 2;
        float h = height / 2;
        float d = width / 2;

        float[] vertices = { 0.0f, h, 0.0f, // 0
                -w, 0.0f, 0.0f, -w / 2, 0.0f, d, w / 2, 0.0f, d, w, 0.0f, 0.0f, w / 2, 0.0f, -d, -w / 2, 0.0f, -d, };

        short[] indices = new short[] { 0, 1, 2, 0, 2, 3, 0, 3, 4, 0, 4, 5, 0, 5, 6, 0, 6, 1
        };

        float colors[] = { 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, 0.77f, 0.95f, 0.97f, 1.0f, };

        this.setIndices(indices);
        this.setVertices(vertices);
        this.setColors(colors);

        this.vertices = vertices;
        this.colors = colors;

    }
}
