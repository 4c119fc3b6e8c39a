/*
 * Builds a tall scrolling level map as a scene2d group: stacked 800-pixel background tiles, a
 * marker per level placed from a ten-spot layout repeated on each tile, and stars and click
 * handlers for unlocked levels. Clicking an unlocked marker opens the start window for that level
 * on the owning MapScreen. currentY is a scroll target for the screen.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class RouteLine extends Group{
	
	MapScreen mMapScreen;
	int[][] MAP_POS = {
		{126,-1},//spot 1~10
		{120,138},
		{230,217},
		{330,315},
		{182,337},
		{103,448},
		{260,471},
		{368,609},
		{207,640},
		{53,688}
	};
	
	float currentY;
	final int mapCap = 10;
	
	public RouteLine(MapScreen screen, int selectLevel){
		mMapScreen  = screen;
		// One tile per ten levels plus one extra; e.g. MAX_LEVEL 25 gives ceil(2.5)+1 = 4 tiles
		// and a height of 3200.
		int mapcount = MathUtils.ceil(Settings.MAX_LEVEL / (float) mapCap) + 1;
		setSize(480, mapcount*800);
		
		for(int i=0; i<mapcount; ++i){
			Image map = new Image(Assets.map_bg);
			map.setPosition(0, i*800);
			addActor(map);
		}
		
		int current_level = Utilities.info.x_active_count;
		for(int i=Settings.MAX_LEVEL-1; i>=0; --i){
			// Level index i uses spot i%10 on tile i/10; e.g. i = 23 uses spot (330,315) raised by
			// 1600, giving (330,1915).
			int offset = 800 * (i/mapCap); 
			final Group torch = new Group();
			addActor(torch);
			torch.setPosition(MAP_POS[i%mapCap][0], MAP_POS[i%mapCap][1]+offset);
			ImageFont levelLabel = new ImageFont(Assets.redHash, 2, 4, 0.8f);
			levelLabel.setText(""+(i+1));
			
			Image huoju;
			// Levels up to and including the active count are unlocked.
			if(i<=current_level){
				huoju = new Image(Assets.map_point[MapScreen.Level_Type[i]]);
				int starNum = Utilities.info.getStarsInLevel(i);
				for(int k=0; k<3; ++k){
					Image star;
					if(k<starNum){
						star = new Image(Assets.mapstar[0]);
					}else{
						star = new Image(Assets.mapstar[1]);
					}
					// Stars are placed in this group's coordinates, not inside torch, so actions
					// on torch don't move them.
					star.setPosition(torch.getX()+10+k*27, torch.getY());
					addActor(star);
				}
				final int current = i;
				ClickListener clickListener = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Utilities.playSound(Assets.sound_buttonDown);
						torch.addAction(Utilities.getJellyAction());
						PopWindow.showStartWindow(mMapScreen, mMapScreen.stage.getRoot(), current);
					}
				};
				torch.addListener(clickListener);
				
				if(i == current_level){
					BubbleGroup pop_window = new BubbleGroup(Assets.map_archor, true);
					pop_window.setPosition(torch.getX()+huoju.getWidth()/2 - pop_window.getWidth()/2, torch.getY()+70);
					addActor(pop_window);
					pop_window.addListener(clickListener);
					if(selectLevel == -1){
						// Distance from the map's top to the marker; an explicit selectLevel below
						// replaces this value.
						currentY = mapcount*800-torch.getY();
					}
				}
				
				if(selectLevel != -1 && i == selectLevel){
					currentY = mapcount*800-torch.getY();
				}
			}else{
				// Locked markers use the sprite three slots after the unlocked one of the same
				// type.
				huoju = new Image(Assets.map_point[MapScreen.Level_Type[i]+3]);
				addActor(huoju);
			}
			torch.addActor(huoju);
			torch.setSize(huoju.getWidth(), huoju.getHeight());
			// Bottom-center origin makes scale actions on the marker pivot at its base.
			torch.setOrigin(torch.getWidth()/2, 0);
			
			levelLabel.setPosition((huoju.getWidth()-levelLabel.getWidth())/2-6, 40);
			levelLabel.setTouchable(Touchable.disabled);
			torch.addActor(levelLabel);
		}
	}

}
