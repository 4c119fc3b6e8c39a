/*
 * Draws a string as a row of images, one per character, taking each character's drawable from a
 * map keyed by that character as a one-character string. The character images are UnitImage
 * instances lent by an ImagePool. setText returns the current ones to the pool before laying out
 * new ones, and remove discards the images the pool holds free.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

public class ImageFont extends Group
{

	private HashMap<String, TextureRegionDrawable> mCharacterHashMap;

	private float  HorizontalSpace = 1.0f;//文字间隔,为1.0f时间隔为字符宽度
	private ImagePool imagePool;
	/**
	 * Pool that creates UnitImage instances when empty; the two-argument form sets the initial
	 * capacity and the largest number of free images kept.
	 */
	public class ImagePool extends Pool<UnitImage>{
		public ImagePool(){}
		public ImagePool(int initialCapacity, int max){
			super(initialCapacity, max);
		}

		@Override
		protected UnitImage newObject() {
			return new UnitImage();
		}
	}
	public static class UnitImage extends Image implements Pool.Poolable{

		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			if(drawable!=null){
				setWidth(drawable.getMinWidth());
				setHeight(drawable.getMinHeight());
			}
		}

		@Override
		public void reset() {
			this.clear();
		}
	}
	public ImageFont (HashMap< String , TextureRegionDrawable> characterHashMap,float horizontal) {
		mCharacterHashMap   = characterHashMap;
		imagePool           = new ImagePool();
		setHorizontalSpace(horizontal);
	}
	/**
	 * This form leaves HorizontalSpace at its default of 1.0.
	 */
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap, int initialCapacity, int max){
		mCharacterHashMap = characterHashMap;
		imagePool = new ImagePool(initialCapacity,max);
	}
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap, int initialCapacity, int max,float horizontal){
		this(characterHashMap, initialCapacity, max);
		setHorizontalSpace(horizontal);
	}

	public void setHorizontalSpace(float horizontal) {
		HorizontalSpace=horizontal;
	}

	/**
	 * Each character's x is the running sum of the previous widths times HorizontalSpace, and the
	 * group width is the final sum. Because width is an int, each step is truncated: three 15-wide
	 * characters at 0.9 land at 0, 13 and 26, and the width is 39, not 40.5.
	 */
	public void setText( String str){
		this.clearChildrenDeeply();
		int width = 0;
		for(int i = 0; i < str.length(); i++){
			Image image = imagePool.obtain();
			image.setDrawable( mCharacterHashMap.get( str.charAt(i)+"" ) );
			image.setPosition(width, 0);
			width += image.getWidth()*HorizontalSpace;
			addActor(image);
		}
		setWidth( width );
	}

	public void clearChildrenDeeply(){
		// Every child is cast to UnitImage, so only pooled images may be added to this group.
		// begin and end hold the child snapshot steady while freeing.
		Actor[] actors = getChildren().begin();
		for(int i = 0; i < getChildren().size; i++){
			imagePool.free((UnitImage) actors[i]);
		}
		getChildren().end();
		super.clearChildren();
	}

	@Override
	public boolean remove() {
		imagePool.clear();
		return super.remove();
	}
	
	public static int getAsc(String text){
		// Returns the first byte of the text in the platform default charset, so it equals the
		// character code only for single-byte characters and is negative above 127; an empty
		// string throws.
		return text.getBytes()[0];
	}
	
	public static char backchar(int asc){
		return (char) asc;
	}

}
