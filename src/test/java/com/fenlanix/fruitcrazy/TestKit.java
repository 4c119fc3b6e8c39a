/*
 * Finds scene2d actors by walking a stage tree depth first and matching the TextureRegion they
 * draw, fires hand-built input events at actors, steps the current screen frame by frame, and
 * relaunches the game with its preferences kept. The board helpers work on a GameScreen's
 * allCandys stacks and allBoxs cells, so a level must be open first; cells are indices 0 to 79,
 * which paint treats as rows of 8.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test steps: finding actors by their art, touches, and board set-up on a GameScreen. */
final class TestKit {
	/**
	 * Parents come before their children, so a Group that is itself of the type precedes its
	 * descendants; sibling order follows getChildren.
	 */
	static <T extends Actor> List<T> all(Group root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Actor a : root.getChildren()) {
			if (type.isInstance(a)) found.add(type.cast(a));
			if (a instanceof Group) found.addAll(all((Group) a, type));
		}
		return found;
	}

	static boolean shows(Drawable d, TextureRegion region) {
		// Regions are compared by identity, so a different TextureRegion object over the same
		// pixels doesn't match.
		return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == region;
	}

	/** The first image under root drawn with the region, or null. */
	static <T extends Image> T image(Group root, TextureRegion region) {
		// The cast to T is unchecked, so asking for a subtype the found Image isn't fails only at
		// the caller.
		for (Image i : all(root, Image.class))
			if (shows(i.getDrawable(), region)) return (T) i;
		return null;
	}

	/** The toggle whose "on" art is the region. */
	static CheckButton toggle(Group root, TextureRegion on) {
		for (CheckButton b : all(root, CheckButton.class))
			if (shows(b.enableDrawable, on)) return b;
		return null;
	}

	/** The text an ImageFont shows, read back through its glyph map; '?' for a glyph not in it. */
	static String text(ImageFont font, Map<String, TextureRegionDrawable> glyphs) {
		StringBuilder s = new StringBuilder();
		for (Actor a : font.getChildren()) {
			String ch = "?";
			for (Map.Entry<String, TextureRegionDrawable> e : glyphs.entrySet())
				if (e.getValue() == ((Image) a).getDrawable()) ch = e.getKey();
			s.append(ch);
		}
		return s.toString();
	}

	/**
	 * Fires only at the target, with no stage hit test, so the target and its ancestors' listeners
	 * see the event whatever lies under the coordinates.
	 */
	static void touch(Actor target, InputEvent.Type type, float stageX, float stageY) {
		InputEvent e = new InputEvent();
		e.setType(type);
		e.setStage(target.getStage());
		e.setStageX(stageX);
		e.setStageY(stageY);
		e.setPointer(0);
		e.setButton(0);
		target.fire(e);
	}

	/** Runs frames until the condition holds, at most the given seconds; returns whether it held. */
	static boolean runUntil(BooleanSupplier done, float seconds) {
		// The condition is checked before each fixed 1/60 s frame, so one second allows about 60
		// frames; the screen is read anew each frame, so a screen switch mid-run is followed.
		for (float t = 0; t < seconds && !done.getAsBoolean(); t += 1 / 60f)
			HeadlessGame.game.getScreen().render(1 / 60f);
		return done.getAsBoolean();
	}

	/** The app closed (progress saved as on pause) and started again, preferences kept. */
	static void relaunch() {
		// Pausing first lets the old game store its progress before a new Handler and GameMain
		// replace it; create is then called as a launch would.
		HeadlessGame.game.pause();
		HeadlessGame.handler = new HeadlessGame.Handler();
		HeadlessGame.game = new GameMain(HeadlessGame.handler);
		HeadlessGame.game.create();
	}

	static GameScreen openLevel(int level) {
		GameScreen gs = new GameScreen(level);
		GameMain.mGame.setScreen(gs);
		// The new screen gets 0.05 s of frames before the board helpers touch it.
		HeadlessGame.run(0.05f);
		return gs;
	}

	/** Replaces a cell's whole stack with one piece, built the way GameTool.readCandys builds it. */
	static Actor put(GameScreen gs, int cell, String type) {
		Array<Actor> stack = gs.allCandys.get(cell + "");
		// Old pieces leave the stage as well as the stack, so nothing stale stays drawn or hit.
		for (Actor a : stack) a.remove();
		stack.clear();
		Actor piece = GameTool.getMapItem(type);
		piece.setUserObject(type);
		piece.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
		piece.setOrigin(Align.center);
		piece.setPosition(gs.allBoxs.get(cell).getX(), gs.allBoxs.get(cell).getY());
		// Named by the cell index, the same string as its allCandys key.
		piece.setName(cell + "");
		gs.mStage.addActor(piece);
		stack.add(piece);
		return piece;
	}

	/** Every playable cell gets a plain candy0..3 in a pattern where neither a line nor a swap matches. */
	static void paint(GameScreen gs) {
		for (int i = 0; i < 80; i++)
			if (gs.allBoxs.get(i).isVisible()) put(gs, i, "candy" + (i % 8 % 2 + 2 * (i / 8 % 2)));
	}

	static Vector2 centre(GameScreen gs, int cell) {
		Image box = gs.allBoxs.get(cell);
		// The centre is in the box's parent coordinates, which swap uses as stage coordinates.
		return new Vector2(box.getX(Align.center), box.getY(Align.center));
	}

	/** A finger pressed on one cell and released over the other. */
	static void swap(GameScreen gs, int from, int to) {
		Vector2 a = centre(gs, from), b = centre(gs, to);
		// Both events go to the stage root, with no touchDragged between them, so the root's
		// listener has to find both cells from the coordinates.
		touch(gs.mStage.getRoot(), InputEvent.Type.touchDown, a.x, a.y);
		touch(gs.mStage.getRoot(), InputEvent.Type.touchUp, b.x, b.y);
	}

	/** Drags the prop of the given type from the bottom bar and drops it on the cell. */
	static void useProp(GameScreen gs, int type, int cell) {
		PropGroup prop = null;
		// If several PropGroups share the type, the last one found is used.
		for (PropGroup p : all(gs.stageTop.getRoot(), PropGroup.class))
			if (p.prop_type == type) prop = p;
		Vector2 from = prop.localToStageCoordinates(new Vector2()), to = centre(gs, cell);
		// The drag point is the target centre moved by the prop's stage origin less its own and
		// its image's offsets and the fixed 5 and 160; with the prop at stage (100, 20), target
		// (240, 400), prop at (90, 10) and image at (0, 0), x = 100 + 240 - 5 - 90 - 0 = 245 and y
		// = 20 + 400 - 160 - 10 - 0 = 250.
		float x = from.x + to.x - 5 - prop.getX() - prop.propImage.getX();
		float y = from.y + to.y - 160 - prop.getY() - prop.propImage.getY();
		touch(prop, InputEvent.Type.touchDown, from.x, from.y);
		touch(prop, InputEvent.Type.touchDragged, x, y);
		touch(prop, InputEvent.Type.touchUp, x, y);
	}
}
