/*
 * Callback run by buttons; removeActor makes one that detaches the given actor from its parent.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.Actor;

abstract class MyAction{
	abstract void doSomething(); 
	static MyAction removeActor(final Actor actor){
		return new MyAction(){
			@Override
			void doSomething() {
				actor.remove();
			}
		};
	}
}
