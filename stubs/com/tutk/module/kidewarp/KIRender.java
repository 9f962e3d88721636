// Stand-in for com.tutk.module.kidewarp.KIRender, the GL renderer of the dewarp module (not
// served): draws the last frame given to setBitmap plainly as a texture, zoomed by KIDewarp's scale.
package com.tutk.module.kidewarp;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KIRender implements GLSurfaceView.Renderer {
    public interface OnSurfaceCreatedListener {
        void onSurfaceCreated();
    }

    private static final String VS = "attribute vec2 p;varying vec2 t;uniform float s;"
            + "void main(){t=vec2(p.x+1.0,1.0-p.y)*0.5;gl_Position=vec4(p*s,0.0,1.0);}";
    private static final String FS = "precision mediump float;varying vec2 t;uniform sampler2D x;"
            + "void main(){gl_FragColor=texture2D(x,t);}";
    private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private OnSurfaceCreatedListener listener;
    private volatile Bitmap frame;
    private boolean uploaded;
    private int program, texture, viewWidth, viewHeight;

    public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener l) {
        listener = l;
    }

    /** The frame drawn from the next onDrawFrame on. */
    public void setBitmap(Bitmap b) {
        frame = b;
        uploaded = false;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VS));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FS));
        GLES20.glLinkProgram(program);
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        texture = t[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        uploaded = false;
        if (listener != null) listener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap b = frame;
        if (b == null || b.isRecycled()) return;
        GLES20.glUseProgram(program);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        if (!uploaded) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
            uploaded = true;
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "s"), KIDewarp.getScale());
        int p = GLES20.glGetAttribLocation(program, "p");
        quad.position(0);
        GLES20.glVertexAttribPointer(p, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(p);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int shader(int type, String src) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, src);
        GLES20.glCompileShader(s);
        return s;
    }
}
