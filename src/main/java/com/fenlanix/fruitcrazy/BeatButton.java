/*
 * An image that pulses without end and, on every click, plays the button sound and runs its stored
 * action again. The pulse and the click action run side by side on the same actor.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Image that beats (scales up and back forever) and runs the given action each time it is clicked.
 */
public class BeatButton extends Image {
	/**
	 * Reused on every click, so it must be an action that can be restarted and run again.
	 */
	private final Action mAction;

	public BeatButton(TextureRegion region, Action action) {
		super(region);
		mAction = action;
		// Scaling in scene2d happens about the actor's origin, so this call comes before the pulse
		// is added.
		Utilities.setCenterOrigin(this);
		// One beat takes 0.8 s: it grows to 1.08 in 0.4 s, then shrinks back to 1 in 0.4 s.
		addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.08f, 1.08f, 0.4f), Actions.scaleTo(1f, 1f, 0.4f))));
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Utilities.playSound(Assets.sound_buttonDown);
				// restart() resets an action that has already finished, so the second and later
				// clicks run it again.
				mAction.restart();
				addAction(mAction);
			}
		});
	}
}
