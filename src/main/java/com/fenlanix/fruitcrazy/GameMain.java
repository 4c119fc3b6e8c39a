/*
 * The game root, which first exposes itself and its handler through statics the screens read.
 * create then loads the HP cap, all assets and the saved progress, in that order, before the first
 * screen is shown. Progress is saved on every pause.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game: holds the instance and the platform's request handler that every screen reaches, loads
 * all assets and the saved progress, then shows the menu.
 */
public class GameMain extends Game {
	public static Game mGame;
	/**
	 * Static, so each new GameMain replaces the handler for every screen. The tests rely on this
	 * when they restart the game.
	 */
	public static IActivityRequestHandler myRequestHandler;

	public GameMain(IActivityRequestHandler handler) {
		myRequestHandler = handler;
		handler.setGame(this);
	}

	@Override
	public void create() {
		mGame = this;
		// The screens handle the back key themselves.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// With no stored cap, the five-HP cap is used.
		Settings.MAX_HP = Settings.prefs.getInteger(Settings.MAX_LIFE, Settings.MAX_HP_5);
		Assets.font = new BitmapFont();
		Assets.load();
		// Blocks until everything queued by load() has loaded, so the getters below have their
		// assets ready.
		Assets.assetManager.finishLoading();
		Assets.getLoading();
		Assets.getMap();
		Assets.getGamemain();
		Assets.getMusic();
		Utilities.info = Utilities.getGameinfo();
		setScreen(new MenuScreen());
	}

	@Override
	public void pause() {
		super.pause();
		// Saving on pause also covers the app being stopped, because libGDX calls pause before
		// dispose.
		Utilities.saveGameinfo();
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.dispose();
	}
}
