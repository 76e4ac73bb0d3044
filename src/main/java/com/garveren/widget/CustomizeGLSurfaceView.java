/*
 * A GLSurfaceView subclass that adds only a context constructor and otherwise behaves exactly like
 * GLSurfaceView.
 */
package com.garveren.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CustomizeGLSurfaceView extends GLSurfaceView {
    public CustomizeGLSurfaceView(Context context) {
        super(context);
    }
}
