/*
 * Declares the callbacks the game core calls for ads, rewarded video, pause and resume, sign-in,
 * score submission, rating and purchases, with setGame handing the implementation its Game. It
 * also holds six purchase-related string constants sharing the package's name prefix.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Game;

public interface IActivityRequestHandler {
	void setGame(Game game);
	void showAds();
	void hideAds();
	boolean isVideoAvaiable();
	void playVideoAd(boolean showVideoAd, GameData gameData);
	void gamePause(int state, int level);
	void exit();
	void signIn(boolean showBoard);
	boolean isSignIn();
	void submitScore(int score);
	void gameResume();
	long getLoginTime();
	void setLoginTime(long time);
	void rate();
	void purchase(String type);
	static final String BUY099 = "com.fenlanix.fruitcrazy.buy099";
	static final String BUY299 = "com.fenlanix.fruitcrazy.buy299";
	static final String BUY999 = "com.fenlanix.fruitcrazy.buy999";
	static final String BUY4999 = "com.fenlanix.fruitcrazy.buy4999";
	static final String BUY9999 = "com.fenlanix.fruitcrazy.buy9999";
	static final String BUY1999 = "com.fenlanix.fruitcrazy.buy1999";
}
