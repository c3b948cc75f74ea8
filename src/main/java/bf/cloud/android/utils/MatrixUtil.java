package bf.cloud.android.utils;

/**
 * 4x4 matrices in OpenGL's column-major order: rotations about x and y, and products. The output
 * may be one of the inputs.
 */
public class MatrixUtil {

    /** out = a * b */
    public static void m4Multiply(float[] out, float[] a, float[] b) {
        // Results go to a temporary array first, so out may be a or b without reading entries
        // already overwritten.
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                // Column-major order: entry (row, k) of a is a[k * 4 + row].
                for (int k = 0; k < 4; k++) sum += a[k * 4 + row] * b[col * 4 + k];
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, out, 0, 16);
    }

    /** out = in * (rotation of rad about x) */
    public static void m4RotateX(float[] out, float[] in, float rad) {
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        // The second column is (0, c, s, 0), so a positive rad turns y towards z.
        m4Multiply(out, in, new float[]{1, 0, 0, 0, 0, c, s, 0, 0, -s, c, 0, 0, 0, 0, 1});
    }

    /** out = in * (rotation of rad about y) */
    public static void m4RotateY(float[] out, float[] in, float rad) {
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        m4Multiply(out, in, new float[]{c, 0, -s, 0, 0, 1, 0, 0, s, 0, c, 0, 0, 0, 0, 1});
    }
}
