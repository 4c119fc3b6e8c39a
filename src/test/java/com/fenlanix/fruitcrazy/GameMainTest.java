/*
 * Starts a fresh game and checks that the menu shows, the main assets and music are loaded, and
 * the default HP cap and a full level table are in place.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class GameMainTest {
	@Before
	public void setUp() {
		HeadlessGame.start();
	}

	@Test
	public void startLoadsAssetsAndProgressThenShowsTheMenu() {
		assertTrue(HeadlessGame.game.getScreen() instanceof MenuScreen);
		assertNotNull(Assets.menu_bg);
		assertNotNull(Assets.map_bg);
		assertNotNull(Assets.game_bg);
		assertNotNull(Assets.music_bgmain);
		assertNotNull(Assets.font);
		// With preferences cleared, the cap falls back to five.
		assertEquals(Settings.MAX_HP_5, Settings.MAX_HP);
		assertEquals(Settings.MAX_LEVEL, Utilities.info.levs.length);
		// Half a second of frames must render the menu without throwing.
		HeadlessGame.run(0.5f);
	}
}
