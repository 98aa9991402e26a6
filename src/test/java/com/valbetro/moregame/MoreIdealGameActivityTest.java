/*
 * Tests the more-games list end to end: the game's button starts MoreIdealGameActivity, a local
 * HTTP server on the configured port answers the request, and the rows, the store link opened on a
 * tap, the analytics event, the failure toast with no server, and the TalkingData event are
 * checked.
 */
package com.valbetro.moregame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneTia.DorneTia;
import com.sun.net.httpserver.HttpServer;
import com.valbetro.CrazyCurling.Launch;
import com.valbetro.CrazyCurling.R;

import moregameserver.MoreGameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MoreIdealGameActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The game's more-games button, then the list it opens, once loading has ended. */
	private MoreIdealGameActivity openFromTheGame() throws InterruptedException {
		Launch.game();
		// The started intent is taken back from the application and built into the activity, so
		// the app name and channel extras are present.
		DorneTia.Aws();
		Intent intent = shadowOf(app).getNextStartedActivity();
		MoreIdealGameActivity list = Robolectric.buildActivity(MoreIdealGameActivity.class, intent).setup().get();
		View progress = list.findViewById(R.id.progressBar);
		// The worker thread posts ShowGames to the main looper, which runs only when idled, so
		// this polls up to 500 times 10 ms, about 5 seconds.
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		return list;
	}

	@Test
	public void moreGamesListsTheOtherGamesAndARowTapOpensItsStoreLink() throws Exception {
		// The server takes its port from the app's own server URL, so it listens exactly where the
		// activity asks.
		URL address = new URL(app.getString(R.string.moregame_server));
		// The data directory is relative to the working directory, the project's root.
		HttpServer server = MoreGameServer.start(address.getPort(), Paths.get("stubs", "server"));
		try {
			ListView games = openFromTheGame().findViewById(R.id.listViewGame);
			// Two rows, since the server leaves the requesting app out of its list.
			assertEquals(2, games.getAdapter().getCount());
			// A null convertView makes the adapter inflate fresh rows.
			View first = games.getAdapter().getView(0, null, games);
			View second = games.getAdapter().getView(1, null, games);
			assertEquals("market://details?id=com.valbetro.samplegameone", first.getTag());
			assertEquals("market://details?id=com.valbetro.samplegametwo", second.getTag());
			assertEquals("Sample Game One: a placeholder entry.",
					((TextView) first.findViewById(R.id.game_desc)).getText().toString());

			first.performClick();
			Intent store = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(Uri.parse("market://details?id=com.valbetro.samplegameone"), store.getData());
			// The click's analytics event is the second message logged under the TCAgent tag.
			assertEquals("onEvent MoreGame_click", ShadowLog.getLogsForTag("TCAgent").get(1).msg);
		} finally {
			// Stopping with no delay in finally frees the port for later tests even when an
			// assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void withNoServerTheProgressBarGoesAndTheFailureShows() throws Exception {
		// With no server running the connection fails, LoadGames throws, and ShowGames receives
		// null.
		openFromTheGame();
		assertEquals(app.getString(R.string.moregamefailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void talkingDataHandsTheEventToTheSdk() {
		Launch.game();
		// Clearing the launch's logs makes the event the first TCAgent message.
		ShadowLog.clear();
		DorneTia.TalkingData("Level_won");
		assertEquals("onEvent Level_won", ShadowLog.getLogsForTag("TCAgent").get(0).msg);
	}
}
