/*
 * Checks every level file against the map's goal type and against what the start window and the
 * board show. It also checks one edited file, which the level loader reads from the working folder
 * before the class path.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The 60 level files: their goal as the map, the start window and the board read it. */
public class LevelsTest {
	@Before
	public void setUp() {
		HeadlessGame.start();
		MathUtils.random.setSeed(1);
	}

	static int code(GameData d) {
		// Candy goals give 1 and fruit goals give 0. Anything else is a brick level and gives 2,
		// the same codes as MapScreen.Level_Type.
		return d.isCandy ? 1 : d.isFruit ? 0 : 2;
	}

	@Test
	public void everyLevelHasTheGoalTypeTheMapShows() {
		for (int i = 0; i < Settings.MAX_LEVEL; i++) {
			GameData d = GameTool.readLevelData(i);
			assertEquals("level " + (i + 1), MapScreen.Level_Type[i], code(d));
			// A brick level must have at least one brick to clear.
			if (code(d) == 2) assertTrue("level " + (i + 1), d.brickMax > 0);
		}
	}

	/** Each start window lists the level's targets; each board opens with the same goal. */
	@Test
	public void everyLevelOpensInItsStartWindowAndOnTheBoard() {
		for (int i = 0; i < Settings.MAX_LEVEL; i++) {
			String at = "level " + (i + 1);
			GameData d = GameTool.readLevelData(i);
			List<String> want = new ArrayList<>();
			if (d.isCandy) {
				// Only candy goals with a count above zero appear, each as "x" followed by its
				// count.
				for (int n : d.candies) if (n != 0) want.add("x" + n);
			} else want.add("x" + (d.isFruit ? d.fruits[0] : d.brickMax));

			MapScreen map = new MapScreen(i, true);
			GameMain.mGame.setScreen(map);
			// The start window's child 1 is the group that holds the goal labels.
			Group bg = (Group) ((Group) map.stage.getRoot().findActor("start_window")).getChild(1);
			List<String> shown = new ArrayList<>();
			for (ImageFont f : TestKit.all(bg, ImageFont.class)) {
				String s = TestKit.text(f, Assets.targetHash);
				// Labels whose text reads with a "?" are skipped and not compared.
				if (!s.contains("?")) shown.add(s);
			}
			assertEquals(at, want, shown);

			GameScreen gs = TestKit.openLevel(i);
			HeadlessGame.run(0.1f);
			assertEquals(at, code(d), code(gs.mGameData));
			assertEquals(at, d.brickMax, gs.mGameData.brickMax);
		}
	}

	/** Level 19's file with other goals, put in the working folder, where it is read before the class path's. */
	static FileHandle level19With(String goals) {
		String text = Gdx.files.classpath("data/level19.txt").readString();
		FileHandle file = Gdx.files.local("data/level19.txt");
		// Only the text from "fruit" through the end of the target_candy array is replaced. Each
		// array runs to its first "]", so the rest of the file stays the same.
		file.writeString(text.replaceFirst("\"fruit\":\\[[^]]*],\"target_candy\":\\[[^]]*]", goals), false);
		return file;
	}

	@Test
	public void aLevelWithFiveCandyGoalsOrAFourthFruitEntryOpens() {
		FileHandle file = level19With("\"fruit\":[0,0,0],\"target_candy\":[3,3,3,3,3]");
		try {
			MapScreen map = new MapScreen(18, true);
			GameMain.mGame.setScreen(map);
			Group bg = (Group) ((Group) map.stage.getRoot().findActor("start_window")).getChild(1);
			int shown = 0;
			for (ImageFont f : TestKit.all(bg, ImageFont.class))
				if (TestKit.text(f, Assets.targetHash).equals("x3")) shown++;
			assertEquals(5, shown);
			GameScreen gs = TestKit.openLevel(18);
			for (int i = 1; i < 5; i++)
				assertTrue(gs.current_candy_pos[i][0] > gs.current_candy_pos[i - 1][0]);

			// The same local file is overwritten, now with four fruit entries and no candy goals.
			level19With("\"fruit\":[2,0,0,1],\"target_candy\":[0,0,0,0,0]");
			assertEquals(2, GameTool.readLevelData(18).fruits[0]);
			gs = TestKit.openLevel(18);
			assertTrue(gs.mGameData.isFruit);
			assertEquals(2, gs.mGameData.fruits[0]);
		} finally {
			// Deleting the local copy brings back the class path file for the other tests.
			file.delete();
		}
	}
}
