/*
 * Group that shows a background image, can bounce forever, and replays an optional action when a
 * touch is released on it. setBackground sizes the group to the image and centres the origin. The
 * constructor then reads that height to size the bounce, so the background must be set first.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BubbleGroup extends Group{
	private Action mAction = null;
	private float ratio = .15f;
	private float jumpTime = .5f;
	private Image background;
	TextureRegionDrawable normalDrawable;
	
	public BubbleGroup(TextureRegion textureRegion, final boolean jump) {
		setBackground(textureRegion);
		
		if (jump) {
			// A share of the group's height: a 200-tall group bounces 30, then 15, then 6.
			final float jumpHight = ratio * getHeight();
			// sineOut slows toward the top and sineIn speeds up on the way down, like a thrown
			// object.
			final Interpolation upInterpolation = Interpolation.sineOut;
			final Interpolation downInterpolation = Interpolation.sineIn;
			
			// Each bounce pairs a rise with an equal fall, so every cycle ends where it started
			// and the forever loop never drifts.
			Action upAction = Actions.moveBy(0, jumpHight, jumpTime, upInterpolation);
			Action downAction = Actions.moveBy(0, -jumpHight, jumpTime, downInterpolation);
			// Later bounces are lower and quicker: half the height in half the time, then a fifth
			// in a third, so one cycle lasts about 1.83 seconds.
			Action upAction1 = Actions.moveBy(0, jumpHight * 0.5f, jumpTime / 2, upInterpolation);
			Action downAction1 = Actions.moveBy(0, -jumpHight * 0.5f, jumpTime / 2, downInterpolation);
			Action upAction2 = Actions.moveBy(0, jumpHight * 0.2f, jumpTime / 3, upInterpolation);
			Action downAction2 = Actions.moveBy(0, -jumpHight * 0.2f, jumpTime / 3, downInterpolation);
			
			SequenceAction sequenceAction = new SequenceAction();
			sequenceAction.addAction(upAction); sequenceAction.addAction(downAction);
			sequenceAction.addAction(upAction1); sequenceAction.addAction(downAction1);
			sequenceAction.addAction(upAction2); sequenceAction.addAction(downAction2);		
			addAction(Actions.forever(sequenceAction));
		}
		
		addListener( new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// A running action isn't added twice. Kept out of its pool, so finishing doesn't
				// free and reset it, and restarted for each run.
				if (mAction != null && !BubbleGroup.this.getActions().contains(mAction, true)) {
					mAction.setPool(null);
					mAction.restart();
					BubbleGroup.this.addAction(mAction);
				}
			}
		});
	}
	
	public void setBackground(TextureRegion textureRegion) {
		// Each call adds another child Image, and the size follows the latest region.
		background = new Image(new TextureRegionDrawable(textureRegion));
		addActor(background);
		setSize(background.getWidth(), background.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
	
	public void setAction(Action action) {
		mAction = action;
	}
}
