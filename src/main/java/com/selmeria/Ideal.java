/*
 * Declares, as static native methods with no Java bodies, every call Java makes into the native
 * engine: setup with paths, locale and the sound manager, sound registration, lifecycle, GL
 * surface events, the per-frame update and key, touch and tilt input. The launch test expects
 * wrap_onCreate first, then wrap_SetSoundManager, then the registrations.
 */
package com.selmeria;

import com.sound.CSoundManager;

/**
 * The native engine, libIdealWrap, which CrazyCurling loads. Every part of the game reaches it
 * through these calls.
 */
public class Ideal {
	public static native int wrap_onCreate(String libPath, String apkPath, String locale);
	public static native int wrap_SetSoundManager(CSoundManager soundManager);
	public static native void wrap_RegisterSfx(String name, int id);
	public static native void wrap_RegisterMusic(String name, int id);

	public static native void wrap_onStart();
	public static native void wrap_onRestart();
	public static native void wrap_onStop();
	public static native void wrap_onPause();
	public static native void wrap_onResume();
	public static native void wrap_onDestroy();

	public static native void wrap_OnSurfaceCreated();
	public static native void wrap_OnSurfaceDestroyed();
	public static native void wrap_OnSurfaceChanged(int format, int w, int h);
	/**
	 * The GL view test expects 1 while the game runs and 0 once the engine has taken a back key,
	 * after which the activity is finishing.
	 */
	public static native int wrap_AppUpdate();

	/**
	 * A 0 result leaves the key unconsumed, and the view's default key handling then runs.
	 */
	public static native int wrap_nativeKeyDn(int keyCode);
	public static native int wrap_nativeKeyUp(int keyCode);
	public static native void wrap_nativeActionDn(float x, float y, int id);
	public static native void wrap_nativeActionUp(float x, float y, int id);
	public static native void wrap_nativeActionMove(float x, float y, int id);
	public static native void wrap_nativeGSensor(float x, float y, float z);
}
