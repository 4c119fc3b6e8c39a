/*
 * Plays the final move of level 19 with the score set to win or lose, then waits for the result
 * stamp on the top stage. It checks progress, HP, the submitted score, saving and where each
 * window button leads. A separate case lets the clock run out on a timed level.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Before;
import org.junit.Test;

/** The last move of level 19 (the frontier level) wins or loses it; time running out loses. */
public class EndOfLevelTest {
	/**
	 * A zero-based level index: 18 is level 19, the highest level unlocked.
	 */
	static final int LEVEL = 18;
	GameScreen gs;

	@Before
	public void setUp() {
		HeadlessGame.start();
		// A fixed seed keeps the board's refills the same on every run.
		MathUtils.random.setSeed(7);
		Utilities.info.x_active_count = LEVEL;
		Utilities.info.x_HP = 4; // one spent on play
		// The HP timer starts now, so no HP regrows while the test runs.
		Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
	}

	/** The level opened, one move left, and that move makes a line. */
	void lastMoveMatches(boolean targetReached) {
		gs = TestKit.openLevel(LEVEL);
		TestKit.paint(gs);
		// Only one move is left.
		gs.mGameData.parameter = 1;
		// A score at the target wins; a score of 0 cannot.
		gs.mGameData.score = targetReached ? gs.mGameData.target : 0;
		gs.mGameData.brick = gs.mGameData.brickMax;
		// Cells 0, 1 and 10 hold the same candy. Swapping 10 up into 2 completes the row 0, 1, 2.
		for (int cell : new int[] { 0, 1, 10 }) TestKit.put(gs, cell, "candy4");
		TestKit.swap(gs, 10, 2);
	}

	Group shown(TextureRegion stamp) {
		// Steps the game until the stamp image appears, failing if it has not appeared within the
		// limit given to runUntil.
		assertTrue(TestKit.runUntil(() -> TestKit.image(gs.stageTop.getRoot(), stamp) != null, 15));
		return gs.stageTop.getRoot();
	}

	@Test
	public void winShowsSuccessUnlocksNextKeepsScoreAndSaves() {
		lastMoveMatches(true);
		Group top = shown(Assets.laught);
		int score = gs.mGameData.score;
		assertTrue(gs.mGameData.isFinish);
		// Winning the frontier level unlocks the next one.
		assertEquals(LEVEL + 1, Utilities.info.x_active_count);
		assertEquals(score, Utilities.info.getScoreInLevel(LEVEL));
		assertTrue(Utilities.info.getStarsInLevel(LEVEL) >= 1);
		assertEquals(5, Utilities.info.x_HP); // the HP spent comes back
		// The winning score is the first score sent to the store.
		assertEquals(Integer.valueOf(score), HeadlessGame.handler.store.scores.get(0));

		HeadlessGame.tap(TestKit.image(top, Assets.btn_next));
		MapScreen next = (MapScreen) HeadlessGame.game.getScreen();
		assertEquals(LEVEL + 1, next.mLevel);
		assertNotNull(next.stage.getRoot().findActor("start_window"));
		GameInfo saved = Utilities.getGameinfo();
		// Leaving through Next writes the progress to info.txt, and reading it back shows the new
		// level and score.
		assertTrue(Gdx.files.local("info.txt").exists());
		assertEquals(LEVEL + 1, saved.x_active_count);
		assertEquals(score, saved.getScoreInLevel(LEVEL));
	}

	@Test
	public void noMovesLeftShowsFailWindowAndRetryReopensTheLevel() {
		lastMoveMatches(false);
		Group top = shown(Assets.cry);
		assertTrue(gs.mGameData.isFinish);
		assertEquals(LEVEL, Utilities.info.x_active_count);
		assertEquals(0, Utilities.info.getScoreInLevel(LEVEL));
		// A loss keeps the HP already spent.
		assertEquals(4, Utilities.info.x_HP);
		assertTrue(HeadlessGame.handler.store.scores.isEmpty());
		HeadlessGame.tap(TestKit.image(top, Assets.btn_retry));
		MapScreen again = (MapScreen) HeadlessGame.game.getScreen();
		assertEquals(LEVEL, again.mLevel);
		assertNotNull(again.stage.getRoot().findActor("start_window"));
	}

	@Test
	public void timeRunningOutShowsFailWindow() {
		// Level index 8 is played against the clock.
		gs = TestKit.openLevel(8); // level 9 is in time mode
		// The remaining time is set to 2.
		gs.mGameData.parameter = 2;
		// After 1.5 s of play the time is not yet up, so no fail window is shown.
		HeadlessGame.run(1.5f);
		assertNull(TestKit.image(gs.stageTop.getRoot(), Assets.cry));
		shown(Assets.cry);
		assertTrue(gs.mGameData.isFinish);
	}
}
