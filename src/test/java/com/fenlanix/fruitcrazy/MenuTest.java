/*
 * Drives the menu of a headless game: each test starts the game, runs it with HeadlessGame.run(1)
 * and takes the menu then showing, then taps an image or toggle, sends a key, or relaunches, and
 * checks the handler, the saved preferences and the gold. The reward test carries state across
 * relaunches through Settings.prefs, which TestKit.relaunch keeps, so its steps depend on running
 * in the order written.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Before;
import org.junit.Test;

/** The menu's buttons, back key and daily login reward. */
public class MenuTest {
	/**
	 * Only valid for the first screen; after a relaunch or setScreen it is stale, which is why
	 * rewardShown reads the game's current screen instead.
	 */
	MenuScreen menu;

	@Before
	public void setUp() {
		HeadlessGame.start();
		HeadlessGame.run(1);
		menu = (MenuScreen) HeadlessGame.game.getScreen();
	}

	/**
	 * True while an actor named current is anywhere under the current menu's stage root, which the
	 * tests take as the reward popup being up; the cast throws if another screen is showing.
	 */
	static boolean rewardShown() {
		return ((MenuScreen) HeadlessGame.game.getScreen()).mStage.getRoot().findActor("current") != null;
	}

	/**
	 * Backdates the stored login time in epoch seconds and flushes so the next relaunch reads it;
	 * 36 * 3600 puts it a day and a half back.
	 */
	static void lastLogin(long secondsAgo) {
		Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, System.currentTimeMillis() / 1000 - secondsAgo).flush();
	}

	@Test
	public void dailyRewardIsGrantedOnceADayAndKeepsTheStreak() {
		assertTrue(rewardShown());
		assertEquals(Settings.RewardGolds[0], Utilities.info.x_gold);
		// Checked within 5 seconds of now to allow for the test's own running time.
		assertEquals(System.currentTimeMillis() / 1000, Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0), 5);
		assertEquals(1, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));

		GameMain.mGame.setScreen(new MenuScreen()); // back on the menu in the same run
		assertFalse(rewardShown());
		TestKit.relaunch(); // started again the same day
		// The test expects the handler's login time to stay at -1 on a launch the same day.
		assertEquals(-1, HeadlessGame.handler.getLoginTime());
		assertFalse(rewardShown());
		assertEquals(Settings.RewardGolds[0], Utilities.info.x_gold);

		lastLogin(36 * 3600); // the next day: the streak goes on
		TestKit.relaunch();
		assertTrue(rewardShown());
		assertEquals(2, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		// Day two pays the second reward on top of the first: RewardGolds[0] + RewardGolds[1].
		assertEquals(Settings.RewardGolds[0] + Settings.RewardGolds[1], Utilities.info.x_gold);

		lastLogin(3 * 24 * 3600); // a day missed: the streak starts over
		TestKit.relaunch();
		assertEquals(1, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		// Starting over pays the first day's reward again, so gold is twice RewardGolds[0] plus
		// the earlier RewardGolds[1].
		assertEquals(2 * Settings.RewardGolds[0] + Settings.RewardGolds[1], Utilities.info.x_gold);
	}

	@Test
	public void rankSignsInAndRateOpensTheStore() {
		HeadlessGame.tap(TestKit.image(menu.mStage.getRoot(), Assets.rank));
		// store is the host's StoreServices, whose signIn only sets this flag.
		assertTrue(HeadlessGame.handler.store.signedIn);
		HeadlessGame.tap(TestKit.image(menu.mStage.getRoot(), Assets.rate));
		assertEquals(1, HeadlessGame.handler.rates);
	}

	@Test
	public void playOpensTheMap() {
		// The play button is taken as the first BeatButton in the depth-first walk, so another
		// BeatButton earlier in the tree would be tapped instead.
		HeadlessGame.tap(TestKit.all(menu.mStage.getRoot(), BeatButton.class).get(0));
		HeadlessGame.run(0.05f);
		assertTrue(HeadlessGame.game.getScreen() instanceof MapScreen);
	}

	@Test
	public void soundAndMusicTogglesFlipAndAreSaved() {
		Group root = menu.mStage.getRoot();
		HeadlessGame.tap(TestKit.toggle(root, Assets.sound[0]));
		HeadlessGame.tap(TestKit.toggle(root, Assets.music[0]));
		// Each default is the opposite of the expected value, so a missing key fails the check
		// instead of passing it.
		assertFalse(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		assertFalse(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		// A second tap turning sound back on shows the flag flips rather than only being cleared.
		HeadlessGame.tap(TestKit.toggle(root, Assets.sound[0]));
		assertTrue(Settings.prefs.getBoolean(Settings.SOUND_ON, false));
	}

	@Test
	public void backKeyExits() {
		// The key goes straight to the stage; exits counts the handler's exit calls.
		menu.mStage.keyDown(Input.Keys.BACK);
		assertEquals(1, HeadlessGame.handler.exits);
	}
}
