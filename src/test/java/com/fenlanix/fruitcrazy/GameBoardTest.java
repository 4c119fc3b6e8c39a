/*
 * Plays level 19 with a fixed seed, all props unlocked and 10000 gold. The tests place the pieces
 * they need with TestKit and step frames to check swaps, scoring, the pause window, props and the
 * king piece. The board is 8 cells wide, so cell n + 8 lies directly below cell n.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/**
 * The game board and its pause window on level 19 (move mode, 56 cells, no tutorial or unlock
 * window), its board repainted with plain candies where no swap matches, so each test sets only the
 * pieces it needs.
 */
public class GameBoardTest {
	static final int LEVEL = 18;
	GameScreen gs;

	@Before
	public void setUp() {
		HeadlessGame.start();
		MathUtils.random.setSeed(19);
		GameInfo info = Utilities.info;
		// All four props are made available so each test can use them at once.
		info.x_shovel_active = info.x_bomb_active = info.x_rocket_active = info.x_colorpen_active = 1;
		// Enough gold for any prop, so the only thing a test checks is the price taken.
		info.x_gold = 10000;
		gs = TestKit.openLevel(LEVEL);
		TestKit.paint(gs);
	}

	boolean gone(Actor piece) {
		// A piece is gone only when it has left the stage and also left its cell's stack.
		return !piece.hasParent() && !gs.allCandys.get(piece.getName()).contains(piece, true);
	}

	@Test
	public void swapThatMatchesScoresAndCostsOneMove() {
		int moves = gs.mGameData.parameter;
		Actor a = gs.allCandys.get("8").peek();
		// Cells 8 and 9 sit side by side, and on the repainted board swapping them makes no line.
		TestKit.swap(gs, 8, 9); // no line: swapped back, no move spent
		HeadlessGame.run(0.5f);
		assertSame(a, gs.allCandys.get("8").peek());
		assertEquals(moves, gs.mGameData.parameter);
		assertEquals(0, gs.mGameData.score);

		// Three matching candies: 0 and 1 in row 0, and 10 below cell 2.
		Actor[] line = { TestKit.put(gs, 0, "candy4"), TestKit.put(gs, 1, "candy4"), TestKit.put(gs, 10, "candy4") };
		TestKit.swap(gs, 10, 2);
		HeadlessGame.run(0.3f);
		assertEquals(moves - 1, gs.mGameData.parameter);
		// Three candies at 50 points each make 150.
		assertEquals(3 * 50, gs.mGameData.score);
		for (Actor piece : line) assertFalse(piece.hasParent());
	}

	@Test
	public void backKeyPausesThenResumesWithTouchBack() {
		gs.stageTop.keyDown(Input.Keys.BACK);
		assertTrue(gs.mGameData.isPause);
		assertFalse(gs.mGameData.isCanTouch);
		assertNotNull(gs.stageTop.getRoot().findActor("pause_window"));
		gs.stageTop.keyDown(Input.Keys.BACK);
		assertFalse(gs.mGameData.isPause);
		assertTrue(gs.mGameData.isCanTouch);
		assertNull(gs.stageTop.getRoot().findActor("pause_window"));
	}

	@Test
	public void pauseWindowTogglesSoundResumesAndExitsToTheMap() {
		// The pause button is pressed as a player would press it, not called directly.
		HeadlessGame.tap(TestKit.image(gs.mStage.getRoot(), Assets.btn_pause));
		Group window = gs.stageTop.getRoot().findActor("pause_window");
		// The sound toggle stores sound as off.
		HeadlessGame.tap(TestKit.toggle(window, Assets.sound[0]));
		assertFalse(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		HeadlessGame.tap(TestKit.image(window, Assets.btn_resume));
		assertFalse(gs.mGameData.isPause);
		assertTrue(gs.mGameData.isCanTouch);
		assertNull(window.getParent());

		// Calling the screen's pause, as the app does when it goes to the background, opens the
		// pause window again so Exit can be pressed.
		gs.pause(); // the app sent away
		HeadlessGame.tap(TestKit.image(gs.stageTop.getRoot(), Assets.btn_exit));
		assertTrue(HeadlessGame.game.getScreen() instanceof MapScreen);
	}

	@Test
	public void rocketBoughtWithGoldTakesAKingInItsColumn() {
		Actor king = TestKit.put(gs, 27, "candyking");
		// Cell 51 is three rows below 27 in the same column (51 - 27 = 24 = 3 × 8), so a rocket
		// fired there reaches the king.
		TestKit.useProp(gs, PropGroup.type_rocket, 51);
		HeadlessGame.run(2.5f);
		assertTrue(gone(king));
		assertEquals(10000 - PropGroup.price[PropGroup.type_rocket], Utilities.info.x_gold);
	}

	@Test
	public void bombNextToAKingTakesTheKing() {
		Actor king = TestKit.put(gs, 27, "candyking");
		// Cell 28 is right next to 27, so the king lies inside the blast.
		TestKit.useProp(gs, PropGroup.type_bomb, 28);
		HeadlessGame.run(1.5f);
		assertTrue(gone(king));
	}

	@Test
	public void colourPenReachesCellZero() {
		Actor zero = TestKit.put(gs, 0, "candy4");
		TestKit.put(gs, 27, "candy4");
		// The colour pen is used on a candy4, so every candy4 goes, down to cell 0.
		TestKit.useProp(gs, PropGroup.type_colorpen, 27);
		HeadlessGame.run(2.5f);
		assertTrue(gone(zero));
	}

	@Test
	public void kingClearReachesCellZero() throws Exception {
		MathUtils.random.setSeed(5);
		// Cell 0 gets a colour drawn with seed 5.
		Actor zero = TestKit.put(gs, 0, "candy" + MathUtils.random(0, 4)), king = TestKit.put(gs, 45, "candyking");
		MathUtils.random.setSeed(5); // the king now picks that colour
		// clearCandyKing is private, so it is called by reflection to avoid a swap.
		Method clear = GameScreen.class.getDeclaredMethod("clearCandyKing", Actor.class);
		clear.setAccessible(true);
		clear.invoke(gs, king);
		assertTrue(gone(zero));
		assertTrue(gone(king));
	}

	@Test
	public void twoKingsSwappedKeepTouchOffUntilTheirStagedClearEnds() {
		TestKit.put(gs, 27, "candyking");
		TestKit.put(gs, 28, "candyking");
		TestKit.swap(gs, 27, 28);
		HeadlessGame.run(0.5f); // swapped; one target falls every 0.2 s
		assertFalse(gs.mGameData.isCanTouch);
		// Touch has to come back once the staged clear ends, within the limit given to runUntil.
		assertTrue(TestKit.runUntil(() -> gs.mGameData.isCanTouch, 30));
	}

	@Test
	public void onAnEmptyCellOnlyTheRocketIsTaken() {
		for (Actor a : gs.allCandys.get("27")) a.remove();
		// The cell's stack is emptied too, so no piece is left in it for a prop to hit.
		gs.allCandys.get("27").clear(); // as under a stone, where nothing falls in
		TestKit.useProp(gs, PropGroup.type_bomb, 27);
		TestKit.useProp(gs, PropGroup.type_shovel, 27);
		// The bomb and the shovel are both refused on the empty cell and charge nothing.
		assertEquals(10000, Utilities.info.x_gold);
		// Cell 19 is the cell directly above 27.
		Actor above = gs.allCandys.get("19").peek();
		TestKit.useProp(gs, PropGroup.type_rocket, 27);
		HeadlessGame.run(2.5f);
		assertTrue(gone(above));
		assertEquals(10000 - PropGroup.price[PropGroup.type_rocket], Utilities.info.x_gold);
	}
}
