/*
 * Candy tile drawn as an image, an optional prop animation above it and a number label at its
 * corner. The type string picks both: its first six characters name the candy image and an
 * optional seventh names the prop. setSize keeps the image and props in scale with the tile, while
 * rotation and clearActions go to the candy image alone.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class CandyGroup extends Group{
	private int count;
	private ImageFont numFont = new ImageFont(Assets.gameTargetHash, 1.0f);
	private Image candy;
	private boolean elimateByProp = false;
	/**
	 * Width of the image before any resize, the base for prop scaling.
	 */
	private float origin_size;
	
	private Array<Image> prop_image = new Array<Image>();
		
	public CandyGroup(String type) {
		//color candy
		candy = Utilities.getGameImage(type.substring(0, 6));
		Utilities.setCenterOrigin(candy);
		addActor(candy);
		origin_size = candy.getWidth();
		
		//prop 
		if (type.length() == 7)
			setProp(type);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		//count
		if (count > 0)
			numFont.draw(batch, parentAlpha);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		candy.setSize(width, height);
		Utilities.setCenterOrigin(candy);
		for(int i = 0; i < prop_image.size; ++i) {
			// Props scale by the new width over the original, e.g. 60 over 80 gives 0.75.
			prop_image.get(i).setScale(width / origin_size);
		}
	}
	
	public Image getCandy() {
		return candy;
	}
	
	public void setProp(String type) {
		// Clearing first keeps at most one prop image at a time.
		removeProp();
		
		String prop_type = type.substring(6, 7);
		if(prop_type.equals("a")) {
			MyAnimation prop_light = new MyAnimation(0.1f,Assets.arrow);
			Utilities.setCenterOrigin(prop_light);
			prop_light.setPosition(candy.getX(Align.center) - prop_light.getWidth() / 2, candy.getY(Align.center) - prop_light.getHeight() / 2);
			// Placed just after the candy in drawing order, so the prop draws on top.
			addActorAfter(candy, prop_light);
			prop_image.add(prop_light);
			// Touches pass through to the candy.
			prop_light.setTouchable(Touchable.disabled);
		} else if (prop_type.equals("b")) {
			MyAnimation prop_light = new MyAnimation(0.1f,Assets.arrow);
			Utilities.setCenterOrigin(prop_light);
			prop_light.setPosition(candy.getX(Align.center) - prop_light.getWidth() / 2, candy.getY(Align.center) - prop_light.getHeight() / 2);
			prop_light.setRotation(90);
			addActorAfter(candy, prop_light);
			prop_image.add(prop_light);
			prop_light.setTouchable(Touchable.disabled);
		} else {
			//bomb
			MyAnimation prop_light = new MyAnimation(0.1f,Assets.bomb);
			Utilities.setCenterOrigin(prop_light);
			// The bomb sits in the candy's bottom right corner rather than its centre.
			prop_light.setPosition(candy.getRight() - prop_light.getWidth(), candy.getY());
			addActorAfter(candy, prop_light);
			prop_image.add(prop_light);
			prop_light.setTouchable(Touchable.disabled);
		}	
	}
	
	public void removeProp() {
		for(int i = 0; i < prop_image.size; ++i) {
			prop_image.get(i).remove();
		}
		prop_image.clear();
	}
	
	public void setCount(int value) {
		count = value;
		// The label is no child: draw() draws it, in the parent's coordinates given here, only
		// while the count is positive.
		numFont.setText(count + "");
		numFont.setPosition(getRight() - numFont.getWidth(), getY());
	}
	
	public int getCount() {
		return count;
	}

	
	
	public void setElimateByProp() {
		// Only set to true; nothing here clears it.
		elimateByProp = true;
	}
	
	public boolean getElimateByProp() {
		return elimateByProp;
	}
	
	@Override
	public void clearActions() {
		candy.clearActions();
	}
	
	@Override
	public void setRotation(float degrees) {
		// Rotating the candy alone leaves the prop and label upright.
		candy.setRotation(degrees);
	}
}
