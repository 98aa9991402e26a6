/*
 * Supplies GLSurfaceView with a single EGL config matching a fixed attribute list, or fails
 * outright when none matches.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an RGB 565 config with a 16-bit depth buffer for the GL ES 1 renderer.
 */
class IdealEGLConfigChoose implements GLSurfaceView.EGLConfigChooser {
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attribs = {
			EGL10.EGL_RED_SIZE, 5,
			EGL10.EGL_GREEN_SIZE, 6,
			EGL10.EGL_BLUE_SIZE, 5,
			EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_NONE
		};
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		// Only the first match is asked for, so EGL's own ordering picks it; a false return or
		// zero matches throws rather than handing back a null config.
		if (!egl.eglChooseConfig(display, attribs, configs, 1, numConfigs) || numConfigs[0] == 0) {
			throw new IllegalArgumentException("no EGL config for RGB 565 with a 16-bit depth buffer");
		}
		return configs[0];
	}
}
