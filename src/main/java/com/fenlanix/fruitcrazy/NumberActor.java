/*
 * Draws an integer using a texture strip of ten equal glyphs, glyph i showing digit i. setNumber
 * stores the decimal text and resizes the actor to one glyph width per digit, and draw lays the
 * glyphs left to right from the actor's position.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NumberActor extends Actor
{
    private TextureRegion[] texs;
    private float fontWidth;
    private float fontHeight;
    private String num = "";

    public NumberActor(TextureRegion tex)
    {
        // A 200-pixel-wide strip yields ten 20-pixel regions, all in row 0.
        texs = tex.split((int)(tex.getRegionWidth()/10.0f), tex.getRegionHeight())[0];
        fontWidth = texs[0].getRegionWidth();
        fontHeight = texs[0].getRegionHeight();
		setSize(fontWidth, fontHeight);
    }

    public void setFontSize(float width, float height)
    {
        fontWidth = width;
        fontHeight = height;
		setSize(fontWidth * num.length(), height);
    }

	public void setNumber(int number)
	{
		num = "" +  number;
		setSize(fontWidth * num.length(), fontHeight);
	}

	@Override
	public void draw(Batch batch,float alpha)
	{
		for(int i=0;i<num.length();i++)
		{
			// Each character is parsed as a glyph index, so the number must be non-negative.
			TextureRegion tex = texs[Integer.parseInt(num.substring(i,i+1))];
			float x = getX();
			batch.draw(tex,x + i * fontWidth, getY(), fontWidth, fontHeight);
		}
	}
}
