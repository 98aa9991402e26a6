/*
 * Launches the real launcher activity under Robolectric and checks, through the calls logged under
 * the IdealWrap tag and Robolectric shadows, what the game does at each stage. The tests cover
 * engine setup and locale, lifecycle and focus with the wake lock and banner, the keyguard,
 * teardown, tilt remapping, the hidden text entry view and sound loading with the ringer mute.
 */
package com.valbetro.CrazyCurling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selmeria.IdealGLSurfaceView;
import com.sound.CSoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrazyCurlingTest {

	@Test
	public void launchHandsTheEngineItsSetupAndShowsTheBannerAfterTheFailedInterstitial() {
		CrazyCurling game = Launch.game().get();

		List<String> engine = Launch.engine();
		String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
		// The library path is /data/data/<package>/lib, and the default locale reaches the engine
		// as ENG.
		assertEquals("wrap_onCreate(/data/data/com.valbetro.CrazyCurling/lib, " + apk + ", ENG)", engine.get(0));
		assertEquals("wrap_SetSoundManager(sound manager)", engine.get(1));
		// Entries 2 to 11 are nine effects and one music track, each name paired with its raw
		// resource id, in this order.
		assertEquals(Arrays.asList(
				"wrap_RegisterSfx(sound_click, " + R.raw.click + ")",
				"wrap_RegisterSfx(sound_collide, " + R.raw.collide + ")",
				"wrap_RegisterSfx(sound_emit, " + R.raw.emit + ")",
				"wrap_RegisterSfx(sound_win, " + R.raw.win + ")",
				"wrap_RegisterSfx(sound_fail, " + R.raw.fail + ")",
				"wrap_RegisterSfx(sound_goal, " + R.raw.goal + ")",
				"wrap_RegisterSfx(sound_come_on, " + R.raw.come_on + ")",
				"wrap_RegisterSfx(sound_bird, " + R.raw.bird + ")",
				"wrap_RegisterSfx(sound_wind, " + R.raw.wind + ")",
				"wrap_RegisterMusic(music_main, " + R.raw.main + ")"), engine.subList(2, 12));
		// showInterstitial reports a load failure to the delegate, and the banner is visible
		// afterwards.
		assertEquals(View.VISIBLE, game.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void aChineseLocaleOfAnyCountryGivesTheEngineZHO() {
		// A Taiwan qualifier still yields ZHO, so the country plays no part.
		RuntimeEnvironment.setQualifiers("zh-rTW");
		Launch.game();
		assertTrue(Launch.engine().get(0).endsWith(", ZHO)"));
	}

	@Test
	public void pauseAndResumeReachTheEngineOnceEachAndAPauseAfterFocusLossSendsNothing() {
		ActivityController<CrazyCurling> controller = Launch.game();
		Launch.forgetEngineCalls();
		controller.pause().resume();
		controller.get().onWindowFocusChanged(false);
		controller.pause();
		// The third wrap_onPause comes from the focus loss; the activity pause that follows adds
		// none, so the engine is paused once.
		assertEquals(Arrays.asList("wrap_onPause()", "wrap_onResume()", "wrap_onPause()"), Launch.engine());
	}

	@Test
	public void focusLossReleasesTheWakeLockAndHidesTheBannerThatResumeAndFocusGainShowAgain() {
		ActivityController<CrazyCurling> controller = Launch.game();
		CrazyCurling game = controller.get();
		View banner = game.findViewById(R.id.adView);
		game.onWindowFocusChanged(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The lock's flags are private, so they are read by reflection to check that it is a
		// bright-screen lock.
		assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));

		game.onWindowFocusChanged(false);
		assertFalse(lock.isHeld());
		assertEquals(View.GONE, banner.getVisibility());
		// Pause and resume bring the banner back after the focus loss hid it.
		controller.pause().resume();
		assertEquals(View.VISIBLE, banner.getVisibility());

		game.onWindowFocusChanged(false);
		// A focus loss followed by a gain ends with the banner shown and a fresh wake lock held.
		game.onWindowFocusChanged(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// After a pause, a focus loss still releases the latest lock.
		controller.pause();
		game.onWindowFocusChanged(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void withTheKeyguardUpResumeLeavesTheEnginePaused() {
		ActivityController<CrazyCurling> controller = Launch.game();
		// Restricted input mode stands for a raised keyguard; resume then sends no wrap_onResume,
		// so only the pause is logged.
		shadowOf(controller.get().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		Launch.forgetEngineCalls();
		controller.pause().resume();
		assertEquals(Arrays.asList("wrap_onPause()"), Launch.engine());
	}

	@Test
	public void destroyUnregistersTiltReleasesSoundTearsDownTheEngineAndEndsTheProcess() {
		ActivityController<CrazyCurling> controller = Launch.game();
		SensorManager sensors = controller.get().getSystemService(SensorManager.class);
		CSoundManager sound = IdealGLSurfaceView.soundManager;
		Launch.forgetEngineCalls();
		// The surface is destroyed for the engine between stop and destroy.
		controller.pause().stop().destroy();

		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		// A null pool shows that CSoundManager.UnInit ran.
		assertNull(ReflectionHelpers.getField(sound, "mSoundPool"));
		assertEquals(Arrays.asList("wrap_onPause()", "wrap_onStop()", "wrap_OnSurfaceDestroyed()", "wrap_onDestroy()"),
				Launch.engine());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void tiltReachesTheEngineRemappedByTheDisplayRotation() {
		// The sensor has to be added before launch, or the game has no accelerometer to register
		// with.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(accelerometer);
		CrazyCurling game = Launch.game().get();
		Launch.forgetEngineCalls();
		shadowOf(game.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());
		// Input (1, 2, 3) arrives as (2, -1, 3): the engine's x is the sensor's y, its y is the
		// sensor's negated x, and z is unchanged.
		assertEquals(Arrays.asList("wrap_nativeGSensor(2, -1, 3)"), Launch.engine());
	}

	@Test
	public void textEntryIsAHiddenEditTextInTheRootLayoutUntilDestroy() {
		ActivityController<CrazyCurling> controller = Launch.game();
		ViewGroup root = controller.get().findViewById(R.id.MainLayout);
		// The EditText is the root layout's last child, so it was added after the layout's own
		// views.
		View last = root.getChildAt(root.getChildCount() - 1);
		assertTrue(last instanceof EditText);
		assertEquals(View.GONE, last.getVisibility());
		controller.pause().stop().destroy();
		// -1 means the view has been removed from the layout.
		assertEquals(-1, root.indexOfChild(last));
	}

	@Test
	public void soundLoadsTheNineEffectsMutesOffNormalRingerAndVolumeUpRestoresIt() {
		ActivityController<CrazyCurling> controller = Launch.game();
		CSoundManager sound = IdealGLSurfaceView.soundManager;
		// mLoadedSfx is keyed by sound id, and here the sound ids are the raw resource ids the
		// effects were registered with.
		SparseIntArray loaded = ReflectionHelpers.getField(sound, "mLoadedSfx");
		int[] effects = {R.raw.click, R.raw.collide, R.raw.emit, R.raw.win, R.raw.fail, R.raw.goal,
				R.raw.come_on, R.raw.bird, R.raw.wind};
		// Exactly the nine effects are loaded; the music track is not among them.
		assertEquals(effects.length, loaded.size());
		for (int effect : effects) {
			assertTrue(loaded.get(effect) > 0);
		}

		// A vibrate ringer mode is applied at resume, which sets the total volume scale to 0.
		controller.get().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		controller.pause().resume();
		assertEquals(0f, (float) ReflectionHelpers.getField(sound, "mTotalVolumeScale"), 0f);
		// A volume-up key on the GL view sets the scale back to 1.
		Launch.glView(controller.get()).onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(1f, (float) ReflectionHelpers.getField(sound, "mTotalVolumeScale"), 0f);
	}
}
