/*
 * Draws a score bar that fills in proportion to the current score and three star markers that
 * light up as the score passes set multiples of a target. The constructor derives the full-bar
 * score from the target and reads the bar's full size from its texture. setScore updates the fill
 * fraction and the lit stars, and draw then renders both at the position given to setPos. For
 * example, with target 1000 the bar is full at 2500; score 1500 fills 60% and lights the first two
 * stars.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScoreProgressBar extends Actor
{
    float width, height, x, y;
	TextureRegion jindutiao;
	TextureRegion[] star=new TextureRegion[3];
	/**
	 * Anchor offsets of the three stars from the bar's origin; draw shifts each one by (-12, -22)
	 * before drawing it.
	 */
	int[][] gang_position={{90,16},{138,16},{203,16}};
	int starNum=0;
	float mProgress;
	int max_score,target_score;
	float  max_rate=2.5f;
	public ScoreProgressBar(int score)
	{
		target_score=score;
		max_score=(int) (max_rate*target_score);
		star=new TextureRegion[3];
		for(int i=0;i<star.length;i++)
			star[i]=new TextureRegion(Assets.gamestar[1]);
		jindutiao=new TextureRegion(Assets.starprogress);
		this.setSize(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		// Stores the full region size in width and height, because draw later shrinks the region's
		// own width.
		this.setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
	}
 
	public void draw(Batch batch,float alpha)
	  {   
		// Crops the region from the left to the filled fraction, e.g. width 240 at progress 0.5
		// gives 120 pixels.
		jindutiao.setRegionWidth((int) (width*mProgress));
	    batch.draw(jindutiao, x+1,y, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
	    for(int i=0;i<star.length;i++)
	      batch.draw(star[i], x+gang_position[i][0]-12, y+gang_position[i][1]-22);
	  }
	public void setScore(int score)
	{
		mProgress=score*1.0f/max_score;
		if(mProgress>1){mProgress=1;}
		float rate=score*1.0f/target_score;
		
		// The starNum guards make each star sound play once, and stars stay lit if the score later
		// drops; crossing several thresholds in one call plays one sound for each.
		if(rate>=Settings.starNumRate[0]&&starNum<1)
		{
			Utilities.playSound(Assets.sound_reachstar);
			starNum=1;
			star[0].setRegion(new TextureRegion(Assets.gamestar[0]));
		}
		if(rate>=Settings.starNumRate[1]&&starNum<2)
		{
			Utilities.playSound(Assets.sound_reachstar);
			starNum=2;
			star[1].setRegion(new TextureRegion(Assets.gamestar[0]));
		}
		if(rate>=Settings.starNumRate[2]&&starNum<3)
		{
			Utilities.playSound(Assets.sound_reachstar);
			starNum=3;
			star[2].setRegion(new TextureRegion(Assets.gamestar[0]));
		}

	    
	}
	public void setPos(float x,float y)
	{
		this.x=x;	
		this.y=y;	
	}
	public void setBounds(float w,float h){width=w;height=h;}
}
