package com.valbetro.CrazyCurling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrazyCurlingTest {

	@Test
	public void launchHandsTheEngineItsSetupAndShowsTheBannerAfterTheFailedInterstitial() {
		CrazyCurling game = Launch.game().get();

		List<String> engine = Launch.engine();
		String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
		assertEquals("wrap_onCreate(/data/data/com.valbetro.CrazyCurling/lib, " + apk + ", ENG)", engine.get(0));
		assertEquals("wrap_SetSoundManager(sound manager)", engine.get(1));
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
		assertEquals(View.VISIBLE, game.findViewById(R.id.adView).getVisibility());
	}
}
