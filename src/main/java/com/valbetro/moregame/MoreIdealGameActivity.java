/*
 * Shows a list of other games fetched over HTTP. MoreGame stores the caller as the row listener
 * and starts this activity with the app name and channel as extras. onCreate builds the query URL
 * and loads on a worker thread, LoadGames parses the reply and downloads each icon, and ShowGames,
 * back on the UI thread, either shows a failure toast or fills the ListView.
 */
package com.valbetro.moregame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetro.CrazyCurling.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The maker's other games, from the more-games server (R.string.moregame_server): one game a line,
 * its text, its store URI and its icon's URL, tab-separated. A tap on a row goes to the listener
 * that MoreGame was given, with the store URI in the row's tag.
 */
public class MoreIdealGameActivity extends Activity {
	private static final String EXTRA_APP_NAME = "appName";
	private static final String EXTRA_CHANNEL = "channel";

	/**
	 * Static, so it is shared by every instance and stays set until the next MoreGame call; rows
	 * built without a prior MoreGame call get a null listener.
	 */
	private static View.OnClickListener mRowClickListener = null;

	private ListView mListView;
	private View mProgressBar;

	private static class Game {
		String desc;
		String uri;
		Bitmap icon;
	}

	/**
	 * Opens the list for that app and channel. The context is the rows' click listener.
	 */
	public static void MoreGame(Context context, String appName, String channel) {
		// The caller must implement View.OnClickListener, or this cast throws ClassCastException
		// before anything starts.
		mRowClickListener = (View.OnClickListener) context;
		Intent intent = new Intent(context, MoreIdealGameActivity.class);
		intent.putExtra(EXTRA_APP_NAME, appName);
		intent.putExtra(EXTRA_CHANNEL, channel);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		mListView = findViewById(R.id.listViewGame);
		mProgressBar = findViewById(R.id.progressBar);

		// Both values go through URLEncoder so spaces and '&' in them cannot break the query
		// string.
		final String address = getString(R.string.moregame_server)
				+ "?app=" + URLEncoder.encode(getIntent().getStringExtra(EXTRA_APP_NAME))
				+ "&channel=" + URLEncoder.encode(getIntent().getStringExtra(EXTRA_CHANNEL));
		// The fetch runs off the UI thread because Android rejects network access on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				ArrayList<Game> games = null;
				try {
					games = LoadGames(address);
				} catch (Exception e) {
					Log.e("idealx", "more games failed: " + e);
				}
				// A final copy is needed for the inner Runnable; null here carries the failure to
				// ShowGames.
				final ArrayList<Game> result = games;
				runOnUiThread(new Runnable() {
					public void run() {
						ShowGames(result);
					}
				});
			}
		}).start();
	}

	private static ArrayList<Game> LoadGames(String address) throws Exception {
		ArrayList<Game> games = new ArrayList<Game>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				// Lines with fewer than three tab-separated fields are skipped, and fields past
				// the third are ignored.
				if (fields.length < 3) {
					continue;
				}
				Game game = new Game();
				game.desc = fields[0];
				game.uri = fields[1];
				// Each icon is downloaded synchronously in the same loop, so one failed icon
				// download throws out of LoadGames and the whole list becomes a failure.
				InputStream icon = new URL(fields[2]).openStream();
				try {
					game.icon = BitmapFactory.decodeStream(icon);
				} finally {
					icon.close();
				}
				games.add(game);
			}
		} finally {
			reader.close();
		}
		return games;
	}

	/** A null list means it could not be had. */
	private void ShowGames(ArrayList<Game> games) {
		// Hidden in both outcomes, which is how the test detects that loading has ended.
		mProgressBar.setVisibility(View.GONE);
		if (games == null) {
			Toast.makeText(this, R.string.moregamefailed, Toast.LENGTH_LONG).show();
			return;
		}
		// getView is overridden, so the adapter's default text from toString is never used for
		// these rows.
		mListView.setAdapter(new ArrayAdapter<Game>(this, R.layout.item_more_game, games) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as is, and every field is set again below so no old
				// game shows through.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.item_more_game, parent, false);
				Game game = getItem(position);
				((ImageView) row.findViewById(R.id.game_icon)).setImageBitmap(game.icon);
				((TextView) row.findViewById(R.id.game_desc)).setText(game.desc);
				// The tag is the store URI that the shared listener reads from the tapped row.
				row.setTag(game.uri);
				row.setOnClickListener(mRowClickListener);
				return row;
			}
		});
	}
}
