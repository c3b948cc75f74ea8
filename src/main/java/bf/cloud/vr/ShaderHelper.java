/*
 * Wraps GLES20 shader compilation and program linking. Each step checks its GL status, logs the
 * info log on failure, deletes the failed object and returns 0, so callers test for 0 instead of
 * catching exceptions. Calls need a thread with a current GL context.
 */
package bf.cloud.vr;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles GLSL shaders and links them into a program; a failure is logged and gives 0.
 */
public class ShaderHelper {
    private static final String TAG = ShaderHelper.class.getSimpleName();

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 on error, for example when given an unknown shader type.
        if (shader == 0) return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The attributes are bound to locations 0, 1, ... in the order given. */
    public static int createAndLinkProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        if (program == 0) return 0;
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Locations are bound before glLinkProgram because they take effect only at link; a null
        // array binds nothing and leaves the choice of locations to the linker.
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            // The shaders passed in stay attached and are not deleted here.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
