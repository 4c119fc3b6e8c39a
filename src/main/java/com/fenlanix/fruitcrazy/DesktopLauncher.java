/*
 * Opens the desktop window and starts the game. The launcher is also the game's request handler,
 * answering exit and rate for the desktop.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: a 480x800 window with the game, and the desktop's request handler.
 */
public class DesktopLauncher extends GameRequestHandler {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match-3");
		config.setWindowedMode(Settings.WIDTH, Settings.HEIGHT);
		// The launcher goes in as the handler. GameMain stores it in a static and calls setGame
		// back on it.
		new Lwjgl3Application(new GameMain(new DesktopLauncher()), config);
	}

	public void exit() {
		Gdx.app.exit();
	}

	public void rate() {
		// The store page's id is taken from BuildConfig's package name, so it follows the app's
		// package.
		Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + BuildConfig.class.getPackage().getName());
	}
}
