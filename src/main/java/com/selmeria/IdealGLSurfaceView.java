/*
 * Full-screen OpenGL view that owns an IdealRender and turns key and touch input into calls on the
 * native Ideal layer. Key events are handled on the UI thread and fall back to the platform when
 * native code returns 0. Touch data is copied into final locals and queued with queueEvent, so the
 * native touch calls run on the renderer thread. There TouchPointMan keeps the list of active
 * pointers, which a cancel replays as releases. The static flag and sound manager are set and read
 * by the activity.
 */
package com.selmeria;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sound.CSoundManager;

public class IdealGLSurfaceView extends GLSurfaceView {
    /** 
     * mRenderer是用来操作OpenGL 的渲染器
     */
	public IdealRender mRenderer;
	
	private TouchPointMan mTouchMan;
	
	/**
	 * When false, Back without Alt kills the process in onKeyDown before native code sees the key.
	 */
	public static boolean m_IsGameView = true;
	
	/**
	 * Shared with the activity, which creates it in onCreate; it stays null until then, hence the
	 * null check in onKeyDown.
	 */
	public static CSoundManager soundManager = null;
	
	public IdealGLSurfaceView(Context context) { 
    	super(context);
       // The config chooser has to be set before setRenderer, because GLSurfaceView rejects it
       // once a renderer is set.
       setEGLConfigChooser(new IdealEGLConfigChoose()); // Sets EGL configuration
    	mRenderer = new IdealRender(); 
    	setRenderer( mRenderer ); // Sets the mRenderer that will do all the drawing
        setFocusable( true );
		setFocusableInTouchMode(true);
		requestFocus(); 
		
		mTouchMan = new TouchPointMan();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////
    //                                  Input handling                                    //
    ////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
    	// Back with Alt held reaches native code as key code 101 rather than as Back.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.isAltPressed()) {
			keyCode = 101;
			Log.w("idealx", "Circle button is up." );
		}
    	int ret = Ideal.wrap_nativeKeyUp( keyCode );
    	// A nonzero native result means the key was consumed; 0 lets the platform handle it.
    	return ret != 0 ? true : super.onKeyUp( keyCode, event ); 	
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (event.isAltPressed()) {
    			keyCode = 101;
    			Log.w("idealx", "Circle button is pressed." );
    		} else {
    			if (!m_IsGameView) {
    				Log.w("idealx", "KEYCODE_BACK android.os.Process.killProcess.");
    				android.os.Process.killProcess(android.os.Process.myPid());
    			}
    		}
    		
    	}
    	    	
    	int ret = Ideal.wrap_nativeKeyDn(keyCode);
    	
    	// A Volume Up that native code leaves unhandled restores the sound scale to 1.0, undoing
    	// the 0.0 set for a silent ringer.
    	if (ret == 0 && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    		if (soundManager != null) {
    			soundManager.setTotalVolueScale(1.0f);
    		}
    	}
    	return ret != 0 ? true : super.onKeyDown( keyCode, event ); 
    }
    
  
    @Override 
    public boolean onTouchEvent( final MotionEvent event ) {
    	try {
	    	switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
	    	case MotionEvent.ACTION_CANCEL:
	    		// A cancel reports each tracked pointer as released at its last stored position.
	    		// The Clear is queued after those releases, so they run first on the renderer
	    		// thread.
	    		for(int i = 0 ; i < mTouchMan.GetTouchCount(); i++){
	    			final TouchPoint tp = mTouchMan.GetTouch(i);
	    			final float x = tp.GetX();
	    			final float y = tp.GetY();
	    			final int id = tp.GetId();
	    			queueEvent( new Runnable() {
	    	            public void run() {
	    	        Ideal.wrap_nativeActionUp( x, y, id );
	    	            }
	    	        } );
	    		}		
	    		queueEvent( new Runnable() {
	            	public void run() {
	            		mTouchMan.Clear();
	            	}
	            } );
	    		break;
	    	case MotionEvent.ACTION_DOWN:
	        	// ACTION_DOWN carries only pointer index 0; it is stored in the list before the
	        	// native press is sent.
	        	final float x = event.getX(); 
	        	final float y = event.getY(); 	        	
	        	final int id = event.getPointerId(0); 
	        	queueEvent( new Runnable() {
	            public void run() {
	            		final TouchPoint tp = new TouchPoint(id, x, y);	
	            		mTouchMan.AddTouch(tp);
	        	        Ideal.wrap_nativeActionDn( x, y,id);
	            }
	        } );
	        	
	            break;
	    
	    	case MotionEvent.ACTION_UP:
	    		final float x2 = event.getX(); 
	        	final float y2 = event.getY(); 
	        	final int id2 = event.getPointerId(0);
	        	queueEvent( new Runnable() {
	            public void run() {
	            	final TouchPoint tp = new TouchPoint(id2, x2, y2);	
	            	mTouchMan.DelTouch(tp);	
	        	        Ideal.wrap_nativeActionUp( x2, y2,id2 );
	            }
	        } );
	    		break;
	    		
	    	case MotionEvent.ACTION_POINTER_DOWN:
	        	// The masked bits give the index of the pointer that changed; for example, an
	        	// action of 0x0105 is POINTER_DOWN for index 1.
	        	final int index3 = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	        	final float x3 = event.getX(index3); 
	        	final float y3 = event.getY(index3); 	        	
	        	final int id3 = event.getPointerId(index3); 
	        	queueEvent( new Runnable() {
	            public void run() {
	        	        Ideal.wrap_nativeActionDn( x3, y3,id3 );
	        	    final TouchPoint tp = new TouchPoint(id3, x3, y3);	
	        	    mTouchMan.AddTouch(tp);	
	            }
	        } );
	        	
	        break;

	    	case MotionEvent.ACTION_POINTER_UP:
	    		final  int index4 = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	    		final float x4 = event.getX(index4); 
	    		final  float y4 = event.getY(index4); 
	    		final int id4 = event.getPointerId(index4);
	    		   queueEvent( new Runnable() {
	    	            public void run() {
	    	            	 Ideal.wrap_nativeActionUp( x4, y4, id4 );
	    	   	    	final TouchPoint tp = new TouchPoint(id4, x4, y4);	
	    	            	mTouchMan.DelTouch(tp);	

	    	            }
	    	        } );

	    		break;
	    		
	    	case MotionEvent.ACTION_MOVE:
	    		// Each current pointer is checked against the stored list, and a move is queued
	    		// only when TouchMove returns true for it.
	    		for (int i = 0; i < event.getPointerCount(); i++) {
		    		final int id5 = event.getPointerId(i);
	    			final TouchPoint tp = new TouchPoint(id5,event.getX(i),event.getY(i));
	    			if(mTouchMan.TouchMove(tp)){
		    			final float x5 = event.getX(i);
		    			final float y5 = event.getY(i);
		    			queueEvent( new Runnable() {
		    	            public void run() { 	
	    	            	 		Ideal.wrap_nativeActionMove( x5, y5, id5 );
		    	            }
		    	        } );
		    		}
	    		}

	            break;
	    	}
    	} catch (Exception e) {
    		Log.w("idealx", "exception" + e.getMessage());
    		
    	}
        // Every event is reported as consumed, including ones whose handling threw and was only
        // logged.
        return true;
    }
}
