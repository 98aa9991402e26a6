/*
 * Renderer whose callbacks run on the GL thread and forward surface creation, size changes and
 * per-frame updates to the native Ideal layer. A frame update that returns 0 finishes the activity
 * once.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valbetro.CrazyCurling.CrazyCurling;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IdealRender implements GLSurfaceView.Renderer{
	private boolean iscreate = false;
	
	/**
	 * Static, so finishGame runs at most once per process, even across renderer instances.
	 */
	private static boolean m_bFinish = false;	

	public IdealRender(){
	}
	 
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		Log.w("ideal","before onSurfaceCreated");
		// A repeated creation, such as after the GL context is lost, first reports the old surface
		// destroyed so the native calls stay paired.
		if( iscreate ){
	    	Ideal.wrap_OnSurfaceDestroyed();
			iscreate = false;
		}
		
		if( iscreate == false){
			Ideal.wrap_OnSurfaceCreated();	 
			iscreate = true;
		}
	}
	
	@Override
	public void onSurfaceChanged( GL10 gl, int w, int h ) {
		Ideal.wrap_OnSurfaceChanged(0,w,h);
	}

	@Override
	public void onDrawFrame( GL10 gl ) {
		if(Ideal.wrap_AppUpdate() == 0) {
			if( m_bFinish == false ) {
				m_bFinish = true;
				CrazyCurling.finishGame();
			}
		}
	}
}
