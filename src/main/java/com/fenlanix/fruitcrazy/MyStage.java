/*
 * Stage stretched to Settings.WIDTH by Settings.HEIGHT, with an optional key hook that runs after
 * normal key handling, whatever that returns. setFocus makes every top-level actor untouchable
 * except the given one and re-adds it so it draws on top; removeFocus re-enables all top-level
 * actors.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MyStage extends Stage{
	interface MyKeyAction{
		void keyDownAction(int keyCode);
	}
	private MyKeyAction myKeyAction;
	public  void setFocus(Actor focusActor){
		for (Actor actor : getActors()) {
			actor.setTouchable(Touchable.disabled); 
		}
		if (focusActor != null){
			focusActor.setTouchable(Touchable.enabled); 
	 		pop(focusActor);
		}
	}
	public void removeFocus(){
		for (Actor actor : getActors()) {
			actor.setTouchable(Touchable.enabled); 
		} 
	}
	
	public void pop(Actor actor){
		addActor(actor);
	}
	public MyStage() { 
		super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT));
	}
	
	public void setMyKeyAction(MyKeyAction action){
		myKeyAction = action; 
	}
	
	@Override
    public boolean keyDown(int keyCode) {
        boolean handled = super.keyDown(keyCode); 
		if(myKeyAction!=null){
			myKeyAction.keyDownAction(keyCode); 
		}
	 
        return handled; 
    }
}
