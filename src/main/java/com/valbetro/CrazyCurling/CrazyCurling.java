/*
 * Activity that hosts the native curling game; a static block loads the IdealWrap library first.
 * onCreate builds the GL view inside the main layout, creates the shared sound manager and starts
 * accelerometer updates. It then passes the APK path, library path and language to native code and
 * registers sounds by resource id. Lifecycle and focus callbacks forward to native code and pause
 * or resume the GL view and sounds, with bPaused keeping the pause work to one run per pause. A
 * Chartboost interstitial is shown at start, and its callbacks, together with resume and focus,
 * decide whether the banner ad is visible.
 */
package com.valbetro.CrazyCurling;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.DorneTia.DorneTia;
import com.EditText.EditTextViewFactory;
import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.selmeria.Ideal;
import com.selmeria.IdealGLSurfaceView;
import com.valbetro.moregame.MoreIdealGameActivity;
import com.sound.CSoundManager;

import java.util.Locale;

public class CrazyCurling extends Activity implements View.OnClickListener { 

	static {
		try {
	        	
			System.loadLibrary("IdealWrap");
            
            Log.i("ideal","IdealWrap OK");

    	} catch( Exception e ) {
    		Log.e( "ideal", e.getMessage() );
    	}
	}	
	private RelativeLayout mRootLayout;
	private IdealGLSurfaceView mGLView;

	private PowerManager.WakeLock wakeLock = null;
	private boolean m_IsSlience = false;
	/**
	 * Only read by nativeGSensor; while it is false, every accelerometer reading is dropped.
	 */
	private static boolean m_bNavigationHidden = true;
	
	/**
	 * Display rotation read once in onCreate, so later rotations are not reflected here.
	 */
	private int m_disOrien = 0;
	/**
	 * Remaps accelerometer axes to the display rotation; for example, with ROTATION_0 a reading of
	 * (2, 9, 1) is sent as (9, -2, 1).
	 */
	protected void nativeGSensor(float x, float y, float z) {
	
		if (m_bNavigationHidden == false) {
			return;
		}
		
		switch (m_disOrien) {
		case Surface.ROTATION_0:
			Ideal.wrap_nativeGSensor(y, -x, z);
			break;
		case Surface.ROTATION_90:
			Ideal.wrap_nativeGSensor(x, y, z);
			break;
		case Surface.ROTATION_180:
			Ideal.wrap_nativeGSensor(-y, x, z);
			break;
		case Surface.ROTATION_270:
			Ideal.wrap_nativeGSensor(-x, -y, z);
			break;
		}
	
	}
	
	private SensorManager sensorMgr; 
	private SensorEventListener sensorLsner;
	
	private static Activity mActivity = null;
	private static EditTextViewFactory m_EditTextViewFactory = null;
	
	private static AdView adView = null;
	
	/**
	 * Lets onResume skip showing the banner on the first resume after start; later resumes show it
	 * when it is hidden.
	 */
	private static boolean bFirstCB = true;
	/**
	 * Set once an interstitial fails or closes; focus gain then shows the banner, and otherwise
	 * hides it.
	 */
	private static boolean bHasAd = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
    	ApplicationInfo ai = null;
    	// Stored statically so finishGame, called from the renderer, can reach this activity.
    	CrazyCurling.mActivity = this;
    	String apkPath = null;
       	String libpath = null;
    	String packageName = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		
		// The layout must provide MainLayout and adView, because the lookups below depend on them.
		setContentView(R.layout.main);

		mRootLayout = findViewById(R.id.MainLayout); 
	
		
        mGLView = new IdealGLSurfaceView(this);
		
		
        mRootLayout.addView(mGLView);
        adView = findViewById(R.id.adView);
        m_EditTextViewFactory = new EditTextViewFactory(this, mRootLayout);
        
        // Created before native setup, because wrap_SetSoundManager, the sound registration and
        // ProcessSilenceMode all use it.
        IdealGLSurfaceView.soundManager = new CSoundManager();
        IdealGLSurfaceView.soundManager.Init(this);
        
        
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

        sensorLsner = new SensorEventListener()  
        {  
            public void onSensorChanged(SensorEvent e)     
            {    
                // DATA_X, DATA_Y and DATA_Z index the first three values of the event.
                float x = e.values[SensorManager.DATA_X];     
                float y = e.values[SensorManager.DATA_Y];     
                float  z = e.values[SensorManager.DATA_Z];     
                nativeGSensor(x, y, z);
            }  
            public void onAccuracyChanged(Sensor s, int accuracy){}  
        };  
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
        sensorMgr.registerListener(sensorLsner,sensor,SensorManager.SENSOR_DELAY_GAME);  

    	PackageManager pm = getPackageManager();
    	
    	packageName = getPackageName();
    	
    	try {
    		ai = pm.getApplicationInfo(packageName, 0);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	 
    	apkPath = ai.sourceDir;
    	Log.i("idealx", "apkPath is " + apkPath );
    	// Built from the package name; for example, com.example.app gives
    	// /data/data/com.example.app/lib.
    	libpath = "/data/data/" + packageName + "/lib";
    	Log.i("idealx", "libpath is " + libpath );
    	
		Locale locale = getResources().getConfiguration().locale;
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();
		
		Log.i("idealx", "localeCountry is " + localeCountry + " localeLanguage is " + localeLanguage);
		
		// Only the language is checked, so every Chinese locale maps to ZHO and any other language
		// maps to ENG.
		if (localeLanguage.equals("zh")) {
			localeCountry = "ZHO";
		} else {
			localeCountry = "ENG";
		}
		
		Log.i("idealx", "convert locale is " + localeCountry);
		
		// Native setup returns 0 on failure. The sound manager is handed over only on success,
		// while the sound loading below runs either way.
		int resultCreate = Ideal.wrap_onCreate( libpath, apkPath, localeCountry );
		if (resultCreate == 0) {
			Log.e("idealx", "app initialize failed." );
		} else {
			if (Ideal.wrap_SetSoundManager(IdealGLSurfaceView.soundManager) == 0) { 
				Log.e("idealx", "sound man init failed." );	
			}
		}
		
		 
		
		LoadSoundFromRaw();
		
		// m_IsSlience starts false, so with a normal ringer nothing changes here, while any other
		// ringer mode sets the volume scale to 0.
		ProcessSilenceMode();
		
		Display display = getWindowManager().getDefaultDisplay();
		m_disOrien = display.getOrientation();
		
		Log.w( "idealx", "display.getRotation() = " + m_disOrien );

		
		m_EditTextViewFactory.Init();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Gives DorneTia this activity so its Aws and TalkingData calls have one to use.
		DorneTia.Init(this,this); 
	  
		
		ChartBoost cb = ChartBoost.getSharedChartBoost(this);
		cb.setDelegate(chartBoostDelegate);
        //Set your App ID & App Signature that earn from ChartBoost
        cb.setAppId("YOUR_CHARTBOOST_APP_ID");
        cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
		
		cb.install();   
		// When this interstitial fails or closes, the delegate sets bHasAd and shows the banner.
		cb.showInterstitial();
	}
	private void LoadSoundFromRaw() {
        RegisterSfx("sound_click", R.raw.click);
                RegisterSfx("sound_collide", R.raw.collide);
                RegisterSfx("sound_emit", R.raw.emit);
                RegisterSfx("sound_win", R.raw.win);
                RegisterSfx("sound_fail", R.raw.fail);
                RegisterSfx("sound_goal", R.raw.goal);
                RegisterSfx("sound_come_on", R.raw.come_on);
                RegisterSfx("sound_bird", R.raw.bird);	
                RegisterSfx("sound_wind", R.raw.wind);
                
                RegisterMusic("music_main", R.raw.main);
                 
		
	}
	/**
	 * Any ringer mode other than normal counts as silent. The scale changes only when that state
	 * flips, so a scale of 1.0 restored by Volume Up stays in place while the ringer remains
	 * silent.
	 */
	private void ProcessSilenceMode() {
		AudioManager audiamgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		boolean isSilence = true;
		
		if (audiamgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			isSilence = false;
		}
	
		if (m_IsSlience != isSilence) {
			m_IsSlience = isSilence;
			
			if (isSilence) {
				IdealGLSurfaceView.soundManager.setTotalVolueScale(0.0f);
				
			} else {
				IdealGLSurfaceView.soundManager.setTotalVolueScale(1.0f);
				
			}
		}
	}
	
	/**
	 * The resource id serves as both the sound id and the path key. Sound effects are preloaded
	 * with loadSfx, while music is only registered.
	 */
	private void RegisterSfx(String name, int id) {
		
		IdealGLSurfaceView.soundManager.RegisterSoundPath(id, id, null);
		IdealGLSurfaceView.soundManager.loadSfx(id);
		Ideal.wrap_RegisterSfx(name, id);
	}
	
	private void RegisterMusic(String name, int id) {
		IdealGLSurfaceView.soundManager.RegisterSoundPath(id, id, null);
		 
		Ideal.wrap_RegisterMusic(name, id);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Native start and unpausing happen only in game view, while onRestart does both
		// unconditionally.
		if (IdealGLSurfaceView.m_IsGameView) { 
			Ideal.wrap_onStart();
			bPaused = false;
		}
	}
	 
	@Override
	protected void onRestart() {
		super.onRestart();
		
		Ideal.wrap_onRestart();
		bPaused = false;
	}
	
	@Override
	protected void onStop() {
		Ideal.wrap_onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
	
		// Teardown stops sensors, sound, then the native surface and app. The process is killed
		// after super.onDestroy, so the next launch runs the static initializer again.
		FlurryAgent.onEndSession(this);
		
		sensorMgr.unregisterListener(sensorLsner);
		 
		IdealGLSurfaceView.soundManager.UnInit();
		Ideal.wrap_OnSurfaceDestroyed(); 
		Ideal.wrap_onDestroy();
		
		m_EditTextViewFactory.UnInit();
		
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onPause() {
    	super.onPause(); 	
		com.tendcloud.tenddata.TCAgent.onPause(this);
		sensorMgr.unregisterListener(sensorLsner);
		// Focus loss may already have paused everything; bPaused keeps the native pause, GL pause
		// and pauseAll from running twice.
		if (bPaused == false) {
			  
			Ideal.wrap_onPause();
			mGLView.onPause(); 
			IdealGLSurfaceView.soundManager.pauseAll();
			bPaused = true;
			releaseWakeLock();
		} 
	} 
	
	/**
	 * Starts true, so a pause before any start or resume skips the pause work; onStart, onRestart,
	 * onResume and focus gain clear it.
	 */
	private boolean bPaused = true;
	@Override
	protected void onResume() {
	    super.onResume();
	    ChartBoost.getSharedChartBoost(this); 
	    // On any resume but the first, a hidden banner is shown and bHasAd is set, so focus gain
	    // keeps it visible.
	    if(adView.isShown() == false && bFirstCB == false)
	    {
	    	adView.setVisibility(View.VISIBLE);
	    	bHasAd = true;
	    }
	    
	    if(bFirstCB)
	    	bFirstCB = false; 
	    com.tendcloud.tenddata.TCAgent.onResume(this);
	    sensorMgr.registerListener(sensorLsner, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	    if (IdealGLSurfaceView.m_IsGameView) { 
	    	  
	    	KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
	    	// While the lock screen restricts input, the game stays paused here; focus gain in
	    	// onWindowFocusChanged resumes it when focus arrives.
	    	if( !km.inKeyguardRestrictedInputMode() ){
	    		
	    		IdealGLSurfaceView.soundManager.resumeAll();
	    		ProcessSilenceMode();
	    		mGLView.onResume();
	    		
	    		
	    		Ideal.wrap_onResume();
	    		bPaused = false;
	    		
	    	}
	    } 
	}

	/**
	 * Both callbacks end the interstitial phase by setting bHasAd and showing the banner.
	 */
	private ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate() {

	  /**
	   * On failure of Chartboost to load ad
	   */
	  @Override
	  public void didFailToLoadInterstitial() {
	    // From here, admob will be called

	    Log.e("idealx", "INTERSTITIAL REQUEST FAILED");
	    bHasAd = true;
	    adView.setVisibility(View.VISIBLE);
	  }

	  /**
	   * On Chartboost interstitial ad close
	   */
	  @Override
	  public void didCloseInterstitial(View interstitialView) {
	    // From here, admob will be called

	    Log.e("idealx", "INSTERSTITIAL CLOSED");
	    bHasAd = true;
	    adView.setVisibility(View.VISIBLE);
	  }

	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (IdealGLSurfaceView.m_IsGameView) {
			
			if (hasFocus) { 
		    	// Focus gain resumes even if onResume already did, and takes the wake lock that
		    	// focus loss or pause releases.
		    	IdealGLSurfaceView.soundManager.resumeAll();
		    	ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
				acquireWakeLock();
		 		if(bHasAd)
		 		{

		 			adView.setVisibility(View.VISIBLE);
		 		}else{

		 			adView.setVisibility(View.GONE);
		 		}
				
			} else {
				// Loss of focus runs the same pause steps as onPause, once, and also hides the
				// banner.
				if (bPaused == false) {
					Ideal.wrap_onPause();  
					mGLView.onPause(); 	
					IdealGLSurfaceView.soundManager.pauseAll();
					bPaused = true;
					releaseWakeLock();
					adView.setVisibility(View.GONE);
				} 
			} 
		}
	}
	
	private void acquireWakeLock() {
	    // A new lock is made on each acquire after a release, since releaseWakeLock drops the
	    // reference; SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the game has focus.
	    if (wakeLock == null) {
	      Log.w("idealx", "Acquiring wake lock.");
	      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	      
	      wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
	      wakeLock.acquire();
	    }
	}
	
	private void releaseWakeLock() {
	    if (wakeLock != null && wakeLock.isHeld()) {
	      Log.w("idealx", "Releasing wake lock.");
	      
	      wakeLock.release();
	      wakeLock = null;
	    }
	}
	   
	/**
	 * Called from the renderer when the native update returns 0; it relies on onCreate having set
	 * mActivity.
	 */
	public static void finishGame() {
		
		mActivity.finish();
	}
	
	/**
	 * Reached through DorneTia.Aws; it forwards to MoreIdealGameActivity.MoreGame with this game's
	 * name.
	 */
	public void aws()
	{
		MoreIdealGameActivity.MoreGame(this, "CrazyCurling", "google");
	}

	 public void onClick(View v) {
	 	// The clicked view's tag must hold a URI string. It is opened with ACTION_VIEW, and a
	 	// failure to start it is only printed.
	 	String uriString = (String) v.getTag();
	 	Uri uriMarket = Uri.parse(uriString);
	 	Intent intent = new Intent(Intent.ACTION_VIEW, uriMarket);
	 	try {
	 		startActivity(intent);
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	 }
}
