/*
 * Image actor that plays a frame animation by swapping the region of its own drawable as it is
 * drawn, looping unless the play mode is changed. Frame time advances only in draw(), from the
 * global frame delta, so an actor that isn't drawn doesn't advance. When clickable, a touch scales
 * it up while pressed; on release over it, a stored Action is started. With setRemoveWhenFinish it
 * removes and clears itself once the animation reports finished.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class MyAnimation extends Image{
	Animation<TextureRegion> animation;
	float stateTime;
	TextureRegionDrawable drawable;
	boolean STOP_ANIMATION = false;
	boolean mRemove = false;
	boolean isClickable = false; 
	Action mAction;

	public MyAnimation(float frameDuration, Array<TextureRegion> keyFrames){
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0f; 
		init(animation.getKeyFrame(stateTime));
	} 
	
	public MyAnimation(float frameDuration, TextureRegion...keyFrames ){
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0f; 
		// The size comes from the first frame, so at least one frame is required.
		init(keyFrames[0]);
	} 
	
	private void init(TextureRegion background){
		// A throwaway Image gives the region's natural size, which becomes this actor's size.
		Image img = new Image(background);
		drawable = new TextureRegionDrawable(background);
		setDrawable(drawable);  
		setSize(img.getWidth(),img.getHeight());
		Utilities.setCenterOrigin(this);
		setPlayMode(Animation.PlayMode.LOOP);
		this.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button); 
				if (isClickable){
					addAction(Actions.scaleBy(0.1f,0.1f,0.1f));
				}
				// Returning true claims the touch, so this listener also receives touchUp.
				return true;
			}
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				Actor target = hit(x,y,true); 
				// A running action isn't added twice. Kept out of its pool, so finishing doesn't free
				// and reset it, and restarted for each run.
				if (target != null && mAction != null && !getActions().contains(mAction, true)){
					Utilities.playSound(Assets.sound_buttonDown);
					mAction.setPool(null);
					mAction.restart();
					addAction(mAction); 
				}
				// Undoes the scale-up of touchDown, so only for a clickable actor.
				if (isClickable)
					addAction(Actions.scaleBy(-0.1f,-0.1f,0.1f));
			}
		});
	}
	
	public void setSize(float width,float height){
		this.setWidth(width);
		this.setHeight(height);
	}
	
	public void setPlayMode(Animation.PlayMode playMode){
		animation.setPlayMode(playMode);
	}
	 
	public void draw(Batch batch,float parentAlpha){
		// The parent draws the region set on the previous call before it is advanced, so each
		// frame shows the region chosen one draw earlier.
		super.draw(batch, parentAlpha); 
		if (!STOP_ANIMATION){
			stateTime += Gdx.graphics.getDeltaTime();
			drawable.setRegion(animation.getKeyFrame(stateTime)); 
		}
		if (mRemove){
			if (isFinish()){
				// remove() takes it off the stage and clear() drops its actions and listeners, so
				// it no longer reacts after finishing.
				remove();
				clear(); 
			}
		}
	}
	public void setClickable(boolean clickable){
		isClickable = clickable; 
	}
	public void setAction(Action action){
		mAction = action; 
	}
	
	public void reset(){  
		// Shows the first frame immediately rather than waiting for the next draw.
		stateTime = 0f;
		drawable.setRegion(animation.getKeyFrame(stateTime));
	}
	
	public boolean isFinish() {
		return animation.isAnimationFinished(stateTime);
	}

	public boolean isAnimationFinished(float stateTime) {
		return animation.isAnimationFinished(stateTime);
	}

	public TextureRegion getKeyFrame(float stateTime) {
		return animation.getKeyFrame(stateTime);
	}

	public int getKeyFrameIndex(float stateTime) {
		return animation.getKeyFrameIndex(stateTime);
	}
	public void setStop(boolean value){
		STOP_ANIMATION = value; 
	}
	public boolean isStop(){
		return STOP_ANIMATION; 
	}
	
	public void setRemoveWhenFinish(boolean isRemove){
		mRemove = isRemove; 
	}
}
