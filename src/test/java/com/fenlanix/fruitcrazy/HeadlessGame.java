/*
 * Starts the game for tests on a headless libGDX app. Graphics gives a fixed 1/60 s delta, and GL
 * is a proxy that does nothing and reports shaders as compiled and linked. The app is made once
 * per JVM. Every start wipes saved progress and preferences, then builds a new GameMain with a
 * counting handler and calls create directly. run and tap then drive the current screen frame by
 * frame and by touch.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test helper: a headless libGDX app with a GL stand-in (every call does nothing, shaders report
 * compiled and linked), and the game started through GameMain on the test thread.
 */
final class HeadlessGame {
	/**
	 * The GL query names for compile and link status, used by the proxy below.
	 */
	static final int GL_COMPILE_STATUS = 0x8B81, GL_LINK_STATUS = 0x8B82;
	static HeadlessApplication app;
	static GameMain game;

	/** The desktop's requests, counting exits and rates. */
	static class Handler extends GameRequestHandler {
		int exits, rates;

		public void exit() {
			exits++;
		}

		public void rate() {
			rates++;
		}
	}

	/**
	 * Replaced on every start, so counts and store data never carry over from one test to the
	 * next.
	 */
	static Handler handler;

	/** A fresh game: no saved progress, no preferences, started up to the menu. */
	static GameMain start() {
		// Only one headless app is made. Later starts reuse it and only reset the game.
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// Preferences go to their own folder, away from a real install's.
			config.preferencesDirectory = ".prefs/fruitcrazy-test/";
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			// Stages and animations move by Gdx.graphics' delta: the 1/60 s frame run() counts in, not the backend thread's clock.
			Gdx.graphics = new MockGraphics() {
				public float getDeltaTime() {
					return 1 / 60f;
				}
			};
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
					(proxy, method, args) -> {
						String name = method.getName();
						// A shader or program status query writes 1, success, at index 0 of the
						// output buffer.
						if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
								&& ((int) args[1] == GL_COMPILE_STATUS || (int) args[1] == GL_LINK_STATUS)) {
							((IntBuffer) args[2]).put(0, 1);
						}
						Class<?> type = method.getReturnType();
						// Every int call returns 1, so any created GL object gets a non-zero id.
						if (type == int.class) return 1;
						if (type == boolean.class) return false;
						if (type == float.class) return 0f;
						if (type == String.class) return "";
						return null;
					});
		}
		Gdx.files.local("info.txt").delete();
		// Clearing and flushing makes the empty preferences stick before create reads the HP cap.
		Settings.prefs.clear();
		Settings.prefs.flush();
		handler = new Handler();
		game = new GameMain(handler);
		// create runs on the test thread, so a screen is ready as soon as start returns.
		game.create();
		return game;
	}

	/** Runs the screen for the given seconds, in frames of 1/60 s. */
	static void run(float seconds) {
		// Float addition of 1/60 can add one frame. For example, 0.5 s renders about 30 frames.
		for (float t = 0; t < seconds; t += 1 / 60f) {
			game.getScreen().render(1 / 60f);
		}
	}

	/** A tap on the actor's centre: touch down, then up. */
	static void tap(Actor actor) {
		// The actor's centre is turned into stage coordinates, since the touch events are given in
		// stage space.
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		TestKit.touch(actor, InputEvent.Type.touchDown, at.x, at.y);
		TestKit.touch(actor, InputEvent.Type.touchUp, at.x, at.y);
	}
}
