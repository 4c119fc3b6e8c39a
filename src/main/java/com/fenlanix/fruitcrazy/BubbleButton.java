/*
 * Image button that drifts on a small circle around an anchor point and replays an optional action
 * when a touch is released on it. setFirstPosition stores the anchor and derives the radius from
 * the width, and act moves the button around that anchor each frame. Call setFirstPosition before
 * the first act, or the circle is centred on the origin with zero radius.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BubbleButton extends Image{
	TextureRegionDrawable normalDrawable = new TextureRegionDrawable();
	private Action mAction = null;
	private float radius, circlex, circley;
	private float ratio = 0.05f;
	/**
	 * The int overload of random picks 0 or 1, so buttons start out of phase.
	 */
	private float totalTime = MathUtils.random(1);
	private boolean bubbleLike = false;
	
	public BubbleButton(TextureRegion imageNormal) {
		super(imageNormal);
		normalDrawable.setRegion(imageNormal);
		Utilities.setCenterOrigin(this);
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
				if (mAction != null && !BubbleButton.this.getActions().contains(mAction, true)) {
					mAction.setPool(null);
					mAction.restart();
					BubbleButton.this.addAction(mAction);
				}
			}
		});
	}
	
	public void setFirstPosition(float x, float y) {
		super.setPosition(x, y);
		// For example, a 100-wide button with ratio 0.05 gets a radius of 5.
		radius = this.getWidth() * ratio;
		circlex = x;
		circley = y;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		totalTime += delta;
		// Sine on x and cosine on y trace one full circle every 2π seconds; at time 0 the button
		// sits radius above the anchor.
		setPosition( circlex + radius * MathUtils.sin(totalTime),  circley + radius * MathUtils.cos(totalTime));
		if (bubbleLike) {
			this.setScale(1 + 0.02f * MathUtils.sin(totalTime) , 1);
		}
	}
	
	public void setRatio(float value) {
		ratio = value;
		setFirstPosition(circlex, circley);
	}
	
	public void setAction(Action action) {
		mAction = action;
	}
	
	public void setBubbleLike(boolean value) {
		bubbleLike = value;
		// Scale is reset here because act stops touching it, which would otherwise leave the last
		// stretch in place.
		if (!bubbleLike)
			this.setScale(1);
	}
}
