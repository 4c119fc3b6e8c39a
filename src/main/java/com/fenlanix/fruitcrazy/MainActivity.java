/*
 * The Android host that starts the game with itself as the request handler. Every request goes to
 * one inner GameRequestHandler, which adds finish() and a market link for exit and rate. The
 * HP-full prompt is tied to the activity's life: onPause arms a stored flag and starts
 * NotificationService when HP is below the cap, and onResume clears the flag.
 */
package com.fenlanix.fruitcrazy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jallerel.mysdk.FullStartDialog;

/**
 * The Android start: hosts the game, serves its requests, shows the splash ad at launch, and while
 * the app is away with HP below the cap lets NotificationService tell when HP is full.
 */
public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
	/**
	 * The activity already extends AndroidApplication, so it cannot extend GameRequestHandler. It
	 * holds one instead and forwards each interface method to it below.
	 */
	final GameRequestHandler requests = new GameRequestHandler() {
		public void exit() {
			finish();
		}

		public void rate() {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing this activity makes the game's requests go through the forwarding methods below.
		initialize(new GameMain(this), new AndroidApplicationConfiguration());
		// The start dialog is shown after initialize has set up the game's view.
		new FullStartDialog(this).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		promptWhenHpFull();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// commit writes at once, so the flag is already cleared when the game resumes.
		getSharedPreferences(Settings.pref_file, MODE_PRIVATE).edit().putBoolean(Settings.SHOW_PROMPT, false).commit();
	}

	/** With HP below the cap, arms the prompt flag and starts the service that waits for HP to fill. */
	void promptWhenHpFull() {
		SharedPreferences prefs = getSharedPreferences(Settings.pref_file, MODE_PRIVATE);
		// A missing current HP reads as -1, below any cap, so it counts as not full. With 2 of 5
		// the prompt is armed. With 5 of 5 nothing happens.
		if (prefs.getInt(Settings.CURRENT_HP, -1) < prefs.getInt(Settings.MAX_LIFE, Settings.MAX_HP_5)) {
			// commit is synchronous, so the flag is stored before the service is started.
			prefs.edit().putBoolean(Settings.SHOW_PROMPT, true).commit();
			startService(new Intent(this, NotificationService.class));
		}
	}

	public void setGame(Game game) { requests.setGame(game); }
	public void showAds() { requests.showAds(); }
	public void hideAds() { requests.hideAds(); }
	public boolean isVideoAvaiable() { return requests.isVideoAvaiable(); }
	public void playVideoAd(boolean showVideoAd, GameData gameData) { requests.playVideoAd(showVideoAd, gameData); }
	public void gamePause(int state, int level) { requests.gamePause(state, level); }
	public void exit() { requests.exit(); }
	public void signIn(boolean showBoard) { requests.signIn(showBoard); }
	public boolean isSignIn() { return requests.isSignIn(); }
	public void submitScore(int score) { requests.submitScore(score); }
	public void gameResume() { requests.gameResume(); }
	public long getLoginTime() { return requests.getLoginTime(); }
	public void setLoginTime(long time) { requests.setLoginTime(time); }
	public void rate() { requests.rate(); }
	public void purchase(String type) { requests.purchase(type); }
}
