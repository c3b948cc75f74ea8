/*
 * Builds one shared UV sphere of radius 500 as three static lists. There are 51 rings of 51
 * vertices, from the top pole (theta 0) to the bottom (theta pi), each with an equirectangular
 * texture coordinate, and two triangles join each quad between neighbouring rings. The getters
 * build the lists lazily and return the live lists; clear() empties them so the next getter
 * rebuilds.
 */
package bf.cloud.vr;

import java.util.ArrayList;

/**
 * The sphere the panorama is drawn inside: vertex positions (x, y, z), texture coordinates (u, v)
 * over the whole video frame, and triangle indices. Built on first use and again after clear().
 */
public class Points {
    private static final float RADIUS = 500f;
    private static final int STACKS = 50, SLICES = 50;

    private static final ArrayList<Float> xyz = new ArrayList<>();
    private static final ArrayList<Float> uv = new ArrayList<>();
    private static final ArrayList<Short> index = new ArrayList<>();

    private static synchronized void build() {
        // Synchronized with clear(); a non-empty xyz means all three lists are already filled.
        if (!xyz.isEmpty()) return;
        for (int i = 0; i <= STACKS; i++) {
            double theta = Math.PI * i / STACKS;
            for (int j = 0; j <= SLICES; j++) {
                double phi = 2 * Math.PI * j / SLICES;
                // Example: i = 0 gives theta 0, so every vertex on that ring is (0, 500, 0) with v
                // = 0; j = SLICES repeats phi 0 with u = 1, so the texture seam gets its own
                // vertices.
                xyz.add((float) (RADIUS * Math.sin(theta) * Math.sin(phi)));
                xyz.add((float) (RADIUS * Math.cos(theta)));
                xyz.add((float) (-RADIUS * Math.sin(theta) * Math.cos(phi)));
                uv.add((float) j / SLICES);
                uv.add((float) i / STACKS);
            }
        }
        for (int i = 0; i < STACKS; i++) {
            for (int j = 0; j < SLICES; j++) {
                // a is column j on ring i and b the same column on ring i + 1; the largest index,
                // 50 * 51 + 50 = 2600, fits in a short, and the 6 indices per quad give 15000 in
                // all.
                short a = (short) (i * (SLICES + 1) + j), b = (short) (a + SLICES + 1);
                index.add(a);
                index.add(b);
                index.add((short) (a + 1));
                index.add(b);
                index.add((short) (b + 1));
                index.add((short) (a + 1));
            }
        }
    }

    public static ArrayList<Float> getXYZ() {
        build();
        return xyz;
    }

    public static ArrayList<Float> getUV() {
        build();
        return uv;
    }

    public static ArrayList<Short> getIndex() {
        build();
        return index;
    }

    public static synchronized void clear() {
        xyz.clear();
        uv.clear();
        index.clear();
    }
}
