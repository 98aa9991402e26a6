/*
 * Test helper: game starts the activity from the package's own launcher intent, glView finds the
 * GL view in the main layout, and engine and forgetEngineCalls read and clear the calls logged
 * under the IdealWrap tag.
 */
package com.valbetro.CrazyCurling;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.selmeria.IdealGLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the game the way Android does, and reads what reached the engine stand-in. */
public final class Launch {
	private Launch() {
	}

	public static ActivityController<CrazyCurling> game() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher activity is anything but CrazyCurling.
		assertEquals(CrazyCurling.class.getName(), launcher.getComponent().getClassName());
		// setup runs the activity through create, start, resume and becoming visible, as a real
		// launch does.
		return Robolectric.buildActivity(CrazyCurling.class, launcher).setup();
	}

	public static IdealGLSurfaceView glView(CrazyCurling game) {
		ViewGroup root = game.findViewById(R.id.MainLayout);
		// Only direct children of MainLayout are searched.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof IdealGLSurfaceView) {
				return (IdealGLSurfaceView) root.getChildAt(i);
			}
		}
		throw new AssertionError("no IdealGLSurfaceView in MainLayout");
	}

	/** What the engine stand-in logged so far in this test, a call a line. */
	public static List<String> engine() {
		List<String> calls = new ArrayList<String>();
		// Each engine call is one log message under the IdealWrap tag, in call order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IdealWrap")) {
			calls.add(item.msg);
		}
		return calls;
	}

	public static void forgetEngineCalls() {
		// This clears the logs of every tag, not only IdealWrap.
		ShadowLog.clear();
	}
}
