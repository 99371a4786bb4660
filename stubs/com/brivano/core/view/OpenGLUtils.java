// Stand-in for the short-video SDK's GL helpers (com.brivano.core.view, a Kotlin object: INSTANCE):
// quad and texture coordinates and a shader program loader on GLES20.
package com.brivano.core.view;

import android.opengl.GLES20;
import android.util.Log;

public final class OpenGLUtils {

    public static final OpenGLUtils INSTANCE = new OpenGLUtils();

    private static final String TAG = "OpenGLUtils";

    /** Full-screen quad as a triangle strip. */
    private final float[] cube = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Texture coordinates for a bitmap-style texture (origin top left). */
    private final float[] texture = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /** Texture coordinates for a texture rendered by GL (origin bottom left). */
    private final float[] fboTexture = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final float[] texture90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private final float[] texture270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private OpenGLUtils() {
    }

    public float[] getCUBE() {
        return cube.clone();
    }

    public float[] getTEXTURE() {
        return texture.clone();
    }

    public float[] getFBO_TEXTURE() {
        return fboTexture.clone();
    }

    public float[] getTEXTURE_90() {
        return texture90.clone();
    }

    public float[] getTEXTURE_270() {
        return texture270.clone();
    }

    /**
     * Compiles and links the two shaders; 0 when either step fails.
     */
    public int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
