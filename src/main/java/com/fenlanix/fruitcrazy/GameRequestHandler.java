/*
 * Shared answers to the game's platform requests, forwarded to one StoreServices instance. It also
 * runs the daily login check once per run against the stored last-login time. Subclasses supply
 * exit and rate.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import store.StoreServices;

/**
 * The requests both platforms answer alike: ads, sign-in, scores and purchases go to the store
 * services, and the login time that lets the menu grant the daily reward once a day. Each platform
 * adds exit and rate.
 */
public abstract class GameRequestHandler implements IActivityRequestHandler {
	/**
	 * Public, so tests can read what was sent to the store, such as submitted scores.
	 */
	public final StoreServices store = new StoreServices();
	/** The launch time in seconds; -1 once less than a day has passed since the last reward. */
	long loginTime = System.currentTimeMillis() / 1000;
	/**
	 * Set on the first getLoginTime or on any setLoginTime, so the stored time is read at most
	 * once per run.
	 */
	private boolean loginChecked;

	/** The screens reach the game through GameMain.mGame, so nothing is kept here. */
	public void setGame(Game game) {
	}

	public void showAds() {
		store.showBanner(true);
	}

	public void hideAds() {
		store.showBanner(false);
	}

	public boolean isVideoAvaiable() {
		return store.isVideoAvailable();
	}

	/** The screens offer a video only when one is available, and none ever is. */
	public void playVideoAd(boolean showVideoAd, GameData gameData) {
	}

	public void gamePause(int state, int level) {
		// The state and level are not passed on. Pausing shows the interstitial and resuming hides
		// it.
		store.showInterstitial(true);
	}

	public void gameResume() {
		store.showInterstitial(false);
	}

	/** Signs in; with showBoard set (the rank button) the leaderboard is shown too. */
	public void signIn(boolean showBoard) {
		store.signIn();
		if (showBoard) {
			// The leaderboard is written to the log, not drawn on screen.
			Gdx.app.log(Settings.TAG, "Leaderboard: " + store.leaderboard());
		}
	}

	public boolean isSignIn() {
		return store.signedIn;
	}

	public void submitScore(int score) {
		store.submitScore(score);
	}

	/**
	 * Example: launched at 100000 s with 20000 stored gives 80000 < 86400, so -1 is returned. With
	 * 0 stored it returns 100000. With nothing stored (-1) it also returns the launch time.
	 */
	public long getLoginTime() {
		if (!loginChecked) {
			loginChecked = true;
			long last = Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, -1);
			if (last >= 0 && loginTime - last < 24 * 3600L) {
				loginTime = -1;
			}
		}
		return loginTime;
	}

	/**
	 * Once set, this value wins over the stored time for the rest of the run.
	 */
	public void setLoginTime(long time) {
		loginChecked = true;
		loginTime = time;
	}

	/** Billing answers unpaid, so nothing is granted. */
	public void purchase(String type) {
		store.purchase(type);
	}
}
