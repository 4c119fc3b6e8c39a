/*
 * Drives the level editor through key presses on its stage, opened from the menu's edit button. It
 * reads the cells back from private fields by reflection and checks the saved level.txt file and
 * the save label. Each test deletes the saved file afterwards.
 */
package com.fenlanix.fruitcrazy;

import static com.badlogic.gdx.Input.Keys.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The level editor, driven by its keys (the Swing mode dialog, key M, is left out: it opens a JFrame). */
public class EditorTest {
	EditScreen editor;

	@Before
	public void setUp() {
		HeadlessGame.start();
		MenuScreen menu = (MenuScreen) HeadlessGame.game.getScreen();
		// The button is found by the drawable it shows when up. If it is missing, the call below
		// throws.
		MyImageButton edit = null; // the menu's desktop-only edit button
		for (MyImageButton b : TestKit.all(menu.mStage.getRoot(), MyImageButton.class))
			if (TestKit.shows(b.touchup, Assets.music[0])) edit = b;
		edit.action.doSomething();
		editor = (EditScreen) HeadlessGame.game.getScreen();
	}

	@After
	public void tearDown() {
		saved().delete();
	}

	static FileHandle saved() {
		// The editor saves here, under local storage, and tearDown deletes the file so no test
		// sees another's level.
		return Gdx.files.absolute(Gdx.files.getLocalStoragePath() + "level.txt");
	}

	void keys(int... codes) {
		for (int k : codes) editor.mStage.keyDown(k);
	}

	/** Each cell's piece names bottom first, with "-" for a hole. */
	List<String> cells() throws Exception {
		// The pieces stacked in each cell and the cell boxes are private to EditScreen, so they
		// are read by reflection.
		Field stacks = EditScreen.class.getDeclaredField("outcandys"), boxes = EditScreen.class.getDeclaredField("allBoxs");
		stacks.setAccessible(true);
		boxes.setAccessible(true);
		List<String> cells = new ArrayList<>();
		// The board has 56 cells.
		for (int i = 0; i < 56; i++) {
			// A box drawn with alpha below 1 marks a hole, written as "-".
			StringBuilder s = new StringBuilder(((Array<Image>) boxes.get(editor)).get(i).getColor().a < 1 ? "-" : "");
			for (Image piece : ((Array<Array<Image>>) stacks.get(editor)).get(i)) s.append(piece.getUserObject()).append(' ');
			cells.add(s.toString().trim());
		}
		return cells;
	}

	@Test
	public void savesTheLevelFormatAndLoadsTheSameCells() throws Exception {
		keys(N, NUM_6, NUM_1, NUM_9, NUM_8); // cell 0: brick, candy, lock; no ice over a lock
		keys(RIGHT, R, RIGHT, NUM_7, NUM_8); // cell 1 a hole; cell 2: stone, no ice over a stone
		keys(RIGHT, K, DOWN, T, D, F); // cell 3 king; cell 11 candy0c then removed; the rest filled
		List<String> made = cells();
		assertEquals("brick1 candy0 lock", made.get(0));
		assertEquals("-", made.get(1));
		assertEquals("stone1", made.get(2));
		assertEquals("candyking", made.get(3));
		assertEquals("star", made.get(11));

		keys(S);
		String text = saved().readString();
		// The saved text must parse into 7 entries.
		assertEquals(7, GameTool.parseJSONString(text).size());
		JSONObject level = new JSONObject(text);
		// The box map stores 0 for the hole in cell 1 and 1 for a normal cell.
		assertEquals(0, level.getJSONObject("box").getInt("1"));
		assertEquals(1, level.getJSONObject("box").getInt("0"));
		assertFalse(level.getJSONObject("candy").has("1"));
		// The hole gets no candy entry, so 55 of the 56 cells have one.
		assertEquals(55, level.getJSONObject("candy").length());
		assertEquals("lock", level.getJSONObject("candy").getJSONArray("0").getString(2));

		// N empties the board, so the load that follows has to restore every cell from the file.
		keys(N);
		assertEquals("", cells().get(0));
		keys(L);
		assertEquals(made, cells());

		keys(BACK);
		assertTrue(HeadlessGame.game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void aSaveThatFailsKeepsTheEarlierFileAndSaysSo() {
		// A first good save gives a file to compare against.
		keys(F, S);
		String before = saved().readString();
		// A non-numeric fruit count makes the next save fail.
		Gdx.app.getPreferences("level_temp").putString("fruits0", "two"); // as the mode dialog's OK stores it
		try {
			keys(S);
			assertEquals(before, saved().readString());
			assertEquals("Not saved[S]", editor.saveLevel.getText().toString());
		} finally {
			// Removed in finally, so the bad value cannot reach later saves or tests.
			Gdx.app.getPreferences("level_temp").remove("fruits0");
		}
		// With the bad value gone, saving works again and the label returns to its normal text.
		keys(S);
		assertEquals("Save[S]", editor.saveLevel.getText().toString());
	}
}
