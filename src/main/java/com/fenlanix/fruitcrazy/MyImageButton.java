/*
 * Image that acts as a push button with separate up and down drawables. Every press plays the
 * click sound. When enabled, the button also shows its down image tinted slightly grey, follows
 * the pointer on drag, and on release runs its MyAction only if the pointer is still over it.
 * setDisable shows a given texture and ignores presses apart from the sound until setEnable
 * restores the up image.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends Image{
	/**
	 * A 0.9 tint on each color channel slightly darkens the pressed image.
	 */
	final Color GREY_COLOR = new Color(0.9f,0.9f,0.9f,1);
	Drawable touchup,touchdown;
	MyAction action = null;
	boolean enable = true;
	MyImageButton mybutton = this;
	public MyImageButton(Drawable imageUp,Drawable imageDown){
		super(imageUp);
		touchup = imageUp;
		touchdown = imageDown;
		addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				Utilities.playSound(Assets.sound_buttonDown);
				if (enable){
					setDrawable(touchdown); 
					setColor(GREY_COLOR);
				}
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) { 
				super.touchUp(event, x, y, pointer, button);
				if (enable){
					// hit() gets listener coordinates local to this button and returns null
					// outside its bounds, so sliding off before release cancels the action.
					Actor target = mybutton.hit(x,y,true);
					if (target != null && action != null){
						action.doSomething();
					}
					setDrawable(touchup);
					setColor(Color.WHITE);
				}
			}
			public void touchDragged(InputEvent event, float x, float y, int pointer) {  
				super.touchDragged(event, x, y, pointer);
				if (enable){
					Actor target = mybutton.hit(x,y,true);
					if (target != null){
						setDrawable(touchdown);
					}else{
						setDrawable(touchup);
						setColor(Color.WHITE);
					}
				}
			}
		});
	}
	public MyImageButton(TextureAtlas.AtlasRegion...images){
		// Needs at least two regions: the first is the up image, the second the down image.
		this(new TextureRegionDrawable(images[0]), 
				new TextureRegionDrawable(images[1]));
	}

	public MyImageButton(TextureRegion imageUp){  
		// Both states use the same region, so pressing changes only the tint.
		this(new TextureRegionDrawable(imageUp), 
				new TextureRegionDrawable(imageUp));
	}
	
	public MyImageButton(TextureAtlas.AtlasRegion imageUp){  
		this(new TextureRegionDrawable(imageUp), 
				new TextureRegionDrawable(imageUp));
	}
	public MyImageButton(TextureAtlas.AtlasRegion imageUp,TextureAtlas.AtlasRegion imageDown){  
		this(new TextureRegionDrawable(imageUp), 
				new TextureRegionDrawable(imageDown));
	}
	
	public void setAction(MyAction mAction){
		action = mAction;  
	}
	
	public void setDisable(TextureRegion texture){
		enable = false;
		setDrawable(new TextureRegionDrawable(texture)); 
	}
	
	public void setEnable(){
		enable = true;
		setDrawable(touchup);
	}
}
