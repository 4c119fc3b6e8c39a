/*
 * Drives the map screen with HP set to 3 and its timer starting now. It checks the counters and
 * the back key, the life and gold plus buttons, buying and upgrading life, paying HP to start a
 * level, and the HP that regrows over time.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Before;
import org.junit.Test;

/** The map's HP, gold, life and shop dialogs, and a level's start window. */
public class MapTest {
	MapScreen map;

	@Before
	public void setUp() {
		HeadlessGame.start();
		hp(3);
	}

	static void hp(int hp) {
		Utilities.info.x_HP = hp;
		// Starting the timer now means no HP grows back during a test.
		Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
	}

	MapScreen show(MapScreen screen) {
		GameMain.mGame.setScreen(map = screen);
		return map;
	}

	MyImageButton plus(boolean gold) {
		// The map has two plus buttons. The leftmost belongs to life and the rightmost to gold.
		MyImageButton life = null, shop = null;
		for (MyImageButton b : TestKit.all(map.stage.getRoot(), MyImageButton.class))
			if (TestKit.shows(b.touchup, Assets.btn_plus)) {
				if (life == null || b.getX() < life.getX()) life = b;
				if (shop == null || b.getX() > shop.getX()) shop = b;
			}
		return gold ? shop : life;
	}

	@Test
	public void mapShowsHpAndGoldAndBackReturnsToTheMenu() {
		Utilities.info.x_gold = 2500;
		show(new MapScreen());
		HeadlessGame.run(0.25f);
		assertEquals("3", TestKit.text(map.hpCount, Assets.timeHash));
		// 1200 s is 20:00, so just after opening the countdown reads 20:00 or 19:5x.
		assertTrue(TestKit.text(map.hpTimeLabel, Assets.timeHash).matches("19:5\\d|20:00"));
		assertFalse(map.word_full.isVisible());
		assertEquals("2500", TestKit.text(map.goldCount, Assets.timeHash));
		map.stage.keyDown(Input.Keys.BACK);
		assertTrue(HeadlessGame.game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void goldPlusOpensTheShop() {
		show(new MapScreen());
		HeadlessGame.tap(plus(true));
		assertNotNull(TestKit.image(map.stage.getRoot(), Assets.nogold_bg));
	}

	@Test
	public void buyLifeCosts3000GoldOrOpensTheShop() {
		// One gold short of the 3000 price opens the shop instead and leaves HP at 3.
		Utilities.info.x_gold = 2999;
		show(new MapScreen());
		HeadlessGame.tap(plus(false));
		MyImageButton buy = TestKit.image(map.stage.getRoot(), Assets.btn_buylife);
		HeadlessGame.tap(buy);
		assertNotNull(TestKit.image(map.stage.getRoot(), Assets.nogold_bg));
		assertEquals(3, Utilities.info.x_HP);
		Utilities.info.x_gold = 3000;
		HeadlessGame.tap(buy);
		// Buying refills HP to the five cap and spends all 3000 gold.
		assertEquals(Settings.MAX_HP_5, Utilities.info.x_HP);
		assertEquals(0, Utilities.info.x_gold);
	}

	@Test
	public void upgradeRaisesTheCapTo8For5000GoldAndKeepsIt() {
		Utilities.info.x_gold = 5000;
		show(new MapScreen());
		HeadlessGame.tap(plus(false));
		HeadlessGame.tap(TestKit.image(map.stage.getRoot(), Assets.upgrade_life));
		assertEquals(Settings.MAX_HP_8, Settings.MAX_HP);
		assertEquals(Settings.MAX_HP_8, Utilities.info.x_HP);
		assertEquals(0, Utilities.info.x_gold);
		// The new cap is stored in preferences, which GameMain reads at create, so a relaunch
		// keeps it.
		assertEquals(Settings.MAX_HP_8, Settings.prefs.getInteger(Settings.MAX_LIFE));
		TestKit.relaunch();
		assertEquals(Settings.MAX_HP_8, Settings.MAX_HP);
	}

	@Test
	public void playInTheStartWindowCostsOneHpAndOpensTheLevel() {
		// Opens level index 5 with its start window already showing.
		show(new MapScreen(5, true));
		Group window = map.stage.getRoot().findActor("start_window");
		HeadlessGame.tap(TestKit.image(window, Assets.btn_play));
		assertEquals(2, Utilities.info.x_HP);
		assertTrue(HeadlessGame.game.getScreen() instanceof GameScreen);
		assertEquals(5, ((GameScreen) HeadlessGame.game.getScreen()).mGameData.level);
	}

	@Test
	public void playWithNoHpOpensBuyLife() {
		hp(0);
		show(new MapScreen(5, true));
		HeadlessGame.tap(TestKit.image(map.stage.getRoot(), Assets.btn_play));
		// With no HP the level does not open. The map stays and offers more life.
		assertSame(map, HeadlessGame.game.getScreen());
		assertNotNull(TestKit.image(map.stage.getRoot(), Assets.nolife_bg));
	}

	@Test
	public void oneHpComesBackEvery1200Seconds() {
		long now = System.currentTimeMillis() / 1000;
		Utilities.info.x_HP_second = now - 1300;
		// 1300 s gives one HP (3 to 4), and the 100 s left over, plus the test's own run time,
		// carry into the next one.
		int since = MapScreen.scheduleHpTime();
		assertEquals(4, Utilities.info.x_HP);
		assertTrue(since >= 100 && since < 110);
		// 3000 s makes two HP, and 4 + 2 goes one past the cap of 5. HP stops at the cap, the
		// extra time is dropped, and HIDE_TIME is returned.
		Utilities.info.x_HP_second = now - 2 * 1200 - 600; // one more than fits: full, leftover dropped
		assertEquals(MapScreen.HIDE_TIME, MapScreen.scheduleHpTime());
		assertEquals(Settings.MAX_HP_5, Utilities.info.x_HP);
	}
}
