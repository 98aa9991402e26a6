/*
 * Drives IdealGLSurfaceView through Robolectric and checks, through the calls logged under the
 * IdealWrap tag, what reaches the engine. The tests cover the surface and frame callbacks with the
 * end of the game after back, key routing including alt-back and process kill outside the game,
 * and touch handling queued to the GL thread.
 */
package com.selmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valbetro.CrazyCurling.CrazyCurling;
import com.valbetro.CrazyCurling.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IdealGLSurfaceViewTest {

	@Test
	public void rendererPairsSurfaceCallsPassesTheSizeAndEndsTheGameAfterBack() {
		CrazyCurling game = Launch.game().get();
		IdealGLSurfaceView view = Launch.glView(game);
		// Clears the launch's logged calls so that only this test's steps are compared.
		Launch.forgetEngineCalls();
		view.mRenderer.onSurfaceCreated(null, null);
		// A second create without a destroy in between; the expected list shows the view sending
		// wrap_OnSurfaceDestroyed before the new create, so creates and destroys stay paired.
		view.mRenderer.onSurfaceCreated(null, null);
		// The format reaches the engine as 0, as the expected "wrap_OnSurfaceChanged(0, 800, 480)"
		// shows.
		view.mRenderer.onSurfaceChanged(null, 800, 480);
		view.mRenderer.onDrawFrame(null);
		assertFalse(game.isFinishing());

		// The engine returns 1 for key code 4, so the view reports the back key as consumed.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		view.mRenderer.onDrawFrame(null);
		view.mRenderer.onDrawFrame(null);
		// After the two frames return 0, the activity is finishing.
		assertTrue(game.isFinishing());
		assertEquals(Arrays.asList("wrap_OnSurfaceCreated()", "wrap_OnSurfaceDestroyed()", "wrap_OnSurfaceCreated()",
				"wrap_OnSurfaceChanged(0, 800, 480)", "wrap_AppUpdate() = 1", "wrap_nativeKeyDn(4) = 1",
				"wrap_AppUpdate() = 0", "wrap_AppUpdate() = 0"), Launch.engine());
	}

	@Test
	public void altBackReachesTheEngineAs101AndUnconsumedKeysGoToTheViewAndBackOutsideTheGameKills() {
		IdealGLSurfaceView view = Launch.glView(Launch.game().get());
		Launch.forgetEngineCalls();
		// The same back key with META_ALT_ON reaches the engine as 101 instead of 4.
		KeyEvent altBack = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, altBack);
		view.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(altBack, KeyEvent.ACTION_UP));
		// The engine returns 0 for DPAD_CENTER, so the default View handling presses a clickable
		// view.
		view.setClickable(true);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertTrue(view.isPressed());
		assertEquals(Arrays.asList("wrap_nativeKeyDn(101) = 0", "wrap_nativeKeyUp(101) = 0", "wrap_nativeKeyDn(23) = 0"),
				Launch.engine());

		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// m_IsGameView is static and shared across tests, so it is restored in finally even if
		// onKeyDown throws.
		IdealGLSurfaceView.m_IsGameView = false;
		try {
			view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} finally {
			IdealGLSurfaceView.m_IsGameView = true;
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void touchesReachTheEngineOnTheGlThreadOnlyRealMovesAndCancelLiftsEveryFinger() throws Exception {
		IdealGLSurfaceView view = Launch.glView(Launch.game().get());
		Launch.forgetEngineCalls();
		// Puts pointer index 1 into the action's index bits; with the shift of 8,
		// ACTION_POINTER_DOWN (5) becomes 0x105.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
		// Touch calls are queued to the GL thread, so each batch is waited for before the next
		// events.
		glIdle(view);
		// Finger 0 keeps (10, 20) and finger 1 goes to (35, 45), so the expected list has a single
		// move, for id 1.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 20, 35, 45));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 10, 20, 35, 45));
		glIdle(view);
		// Cancel lifts the remaining finger 0 at its last known position.
		view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10, 20));
		glIdle(view);
		assertEquals(Arrays.asList("wrap_nativeActionDn(10, 20, 0)", "wrap_nativeActionDn(30, 40, 1)",
				"wrap_nativeActionMove(35, 45, 1)", "wrap_nativeActionUp(35, 45, 1)", "wrap_nativeActionUp(10, 20, 0)"),
				Launch.engine());
	}

	/** An event of fingers 0, 1, ... at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// Pairs of values make one finger each; an odd trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Waits until the GL thread has run every event queued so far. */
	private static void glIdle(IdealGLSurfaceView view) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// GL thread events run in the order they are queued, so once this one runs, every earlier
		// event has too.
		view.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
