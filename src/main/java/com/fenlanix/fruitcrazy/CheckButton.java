/*
 * Image button with two looks that runs a MyAction, with a click sound, when a touch is released
 * over it. Every constructor ends in the Drawable one, and setCheck swaps between the enable and
 * disable drawable.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CheckButton extends Image {
	MyAction action = null;
	boolean isActivited = false;
	CheckButton mybutton = this;
	Drawable enableDrawable;
	Drawable disableDrawable;
	
	public CheckButton(TextureAtlas.AtlasRegion image) {
		// One region serves both states, so setCheck never changes the look.
		this(new TextureRegionDrawable(image), new TextureRegionDrawable(image));
	}
	
	/**
	 * Only the first two regions are used; with one or two arguments Java picks the fixed-arity
	 * constructors instead.
	 */
	public CheckButton(TextureAtlas.AtlasRegion... images) { 
		this(new TextureRegionDrawable(images[0]), new TextureRegionDrawable(images[1]));
	}
	
	public CheckButton(TextureAtlas.AtlasRegion imageEnable, TextureAtlas.AtlasRegion imageDisable) {
		this(new TextureRegionDrawable(imageEnable), new TextureRegionDrawable(imageDisable));
	}

	public CheckButton(Drawable imageEnable, Drawable imageDisable) {
		super(imageEnable);
		enableDrawable = imageEnable;
		disableDrawable = imageDisable;
		addListener( new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Testing the release point lets a touch cancel by sliding off the button.
				if (mybutton.hit(x, y, true) != null && action != null) {
					Utilities.playSound(Assets.sound_buttonDown);
					action.doSomething();
				}
			}
		});
	}

	public void setAction(MyAction mAction) {
		this.action = mAction;
	}
	
	public void setCheck(boolean value) {
		isActivited = value;
		setDrawable(isActivited ? enableDrawable : disableDrawable);
	}
}
