/*
 * Builds the toolbar tile for one prop and handles dragging it onto the board. The constructor
 * reads the prop's unlock flag and count from Utilities.info to choose locked, stock (count badge)
 * or useup (price tag), and init builds the layers and touch listener. A drag shows a ghost that
 * follows the pointer and reports positions to PropHandMove; if HandUp accepts the drop, a stored
 * prop is spent or gold is deducted, and the new count is written back to Utilities.info.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PropGroup extends Group {
	/**
	 * HandUp returns whether the prop was applied; only then is stock or gold consumed.
	 */
	public interface PropHandMove
	{
		public boolean HandUp(int propType,float x,float y);
		public void    HandDragged(int propType,float x,float y);
		public void    NoEnoughGold();
	};
	
	static final int type_shovel   = 0;
	static final int type_bomb     = 1;
	static final int type_rocket   = 2;
	static final int type_colorpen = 3;
	
	/**
	 * Indexed by the type constants, so their order 0 to 3 must match this array and Assets.prop.
	 */
	static final int price[] = {500,1000,1500,2000};
	
	static final int useup = 0;
	static final int stock = 1;
	static final int locked= 2;
	
	int stock_state;
	
	Image  propImage;
	Group  propIndicator;
	Group price_group;
	Group propnum_group;
	
	ImageFont propNumFont;
	
	PropHandMove propHandMove;
	
	int prop_type;
	boolean enabled = true;
	
	/**
	 * Stays 0 unless the prop starts in stock.
	 */
	public int prop_count;
	
	public PropGroup(int type,PropHandMove propHandMove) {
		propIndicator = new Group();
		price_group = new Group();
		propnum_group = new Group();
		
		prop_type = type;
		// Every case follows one pattern: active flag 0 gives locked, otherwise a positive count
		// gives stock with that count, otherwise useup. A type outside 0 to 3 keeps the default 0,
		// which equals useup.
		switch(prop_type)
		{
			case type_colorpen:
			{
				if(Utilities.info.x_colorpen_active == 0)
					stock_state = locked;
				else
				{
					if(Utilities.info.x_colorpen_count > 0)
					{
						stock_state = stock;
						prop_count = Utilities.info.x_colorpen_count;
					}
					else
						stock_state = useup;
				}
			}break;
				
			case type_shovel:
			{				
				if(Utilities.info.x_shovel_active == 0)
					stock_state = locked;
				else
				{
					if(Utilities.info.x_shovel_count > 0)
					{
						stock_state = stock;
						prop_count = Utilities.info.x_shovel_count;
					}
					else
						stock_state = useup;
				}
			}break;
				
			case type_bomb:
			{				
				if(Utilities.info.x_bomb_active == 0)
					stock_state = locked;
				else
				{
					if(Utilities.info.x_bomb_count > 0)
					{
						stock_state = stock;
						prop_count = Utilities.info.x_bomb_count;
					}
					else
						stock_state = useup;
				}
			}break;
				
			case type_rocket:
			{			
				if(Utilities.info.x_rocket_active == 0)
					stock_state = locked;
				else
				{
					if(Utilities.info.x_rocket_count > 0)
					{
						stock_state = stock;
						prop_count = Utilities.info.x_rocket_count;
					}
					else
						stock_state = useup;
				}
			}break;
		}
		
		this.propHandMove = propHandMove;
		init();
	}
	
	public void init()
	{
		Image bg = new Image(Assets.prop_bg);
		addActor(bg);
		
		propImage = new Image(Assets.prop[prop_type]);
		addActor(propImage);
		
		switch(prop_type)
		{
			case type_bomb:
			{
				propImage.setPosition(16, 18);
			}break;
				
			case type_rocket:
			{
				propImage.setPosition(11, 18);
			}break;
				
			case type_shovel:
			{
				propImage.setPosition(22, 18);
			}break;
				
			case type_colorpen:
			{
				propImage.setPosition(23, 18);
			}break;
		}
		
		propIndicator.setPosition(propImage.getX(), propImage.getY());
		
		Image price_bar = new Image(Assets.priceBar);
		price_bar.setX(5);
		price_group.addActor(price_bar);
		
		ImageFont priceFont = new ImageFont(Assets.gameTargetHash, 0.6f);
		priceFont.setPosition(32, 10);
		priceFont.setText(""+price[prop_type]);
		price_group.addActor(priceFont);
		
		price_group.setVisible(false);
		addActor(price_group);

		Image propnum_bg = new Image(Assets.propnum_bg);
		propnum_bg.setPosition(65, 58);
		propnum_group.addActor(propnum_bg);
		
		propNumFont = new ImageFont(Assets.propNumHash, 0.7f);
		propNumFont.setPosition(72,  62);
		propNumFont.setText(""+prop_count);
		propnum_group.addActor(propNumFont);
		
		propnum_group.setVisible(false);
		addActor(propnum_group);
		
		// At most one overlay shows: the price tag, the count badge, or an added lock image that
		// covers the tile for good.
		switch(stock_state)
		{
			case useup:
			{
				price_group.setVisible(true);
			}break;
				
			case stock:
			{
				propnum_group.setVisible(true);
			}break;
				
			case locked:
			{
				 Image lockImage = new Image(Assets.prop_lock);
				 lockImage.setPosition(14, 13);
				 addActor(lockImage);
			}break;
		};

		// The ghost is a second copy of the prop image plus a finger, hidden until a touch is
		// accepted.
		propIndicator.addActor(new Image(Assets.prop[prop_type]));
		
		Image handImage = new Image(Assets.prop_finger);
		handImage.setPosition(-3, 26);
		propIndicator.addActor(handImage);
		
		addActor(propIndicator);
		propIndicator.setVisible(false);
		
		addListener( new InputListener() {
			
			float startX, startY;
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			
				boolean result = false;
				// Returning true claims the touch, so scene2d sends the later touchUp and
				// touchDragged events here; a locked prop returns false and gets no drag. A
				// used-up prop needs enough gold at touch time.
				if(stock_state == stock || (stock_state == useup && Utilities.info.x_gold >= price[prop_type]))
				{
					result = true;
					startX = x;
					startY = y;
					propIndicator.setVisible(true);
					// The tile fades to half alpha while dragging; touchUp doubles alpha to
					// restore it.
					propImage.setColor(propImage.getColor().r,  propImage.getColor().g,  propImage.getColor().b, propImage.getColor().a * 0.5f);
					PropGroup.this.toFront();
				}
				else if(stock_state == useup && Utilities.info.x_gold < price[prop_type])
					propHandMove.NoEnoughGold();
				
				return result;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				propImage.setColor(propImage.getColor().r,  propImage.getColor().g,  propImage.getColor().b, propImage.getColor().a * 2.0f);
				// The ghost snaps back to the tile so the next drag starts from there.
				propIndicator.setPosition(propImage.getX(), propImage.getY());
				propIndicator.setVisible(false);
				
				// Local touch coordinates plus the group position and a fixed offset of 5 and 160;
				// touchDragged applies the same offset so both callbacks report matching points.
				if(propHandMove.HandUp(prop_type, getX() + x + 5,getY() + y + 160))
				{
					// A used-up prop stays used up; each accepted drop costs the price again.
					if(stock_state == useup)
						Utilities.info.x_gold -= price[prop_type];
					else if(stock_state == stock)
					{
						--prop_count;
						// The new count is mirrored into the matching Utilities.info field so
						// other screens see it.
						switch(prop_type)
						{
							case type_shovel:
								Utilities.info.x_shovel_count = prop_count;break;
							case type_bomb:
								Utilities.info.x_bomb_count = prop_count;break;
							case type_rocket:
								Utilities.info.x_rocket_count = prop_count;break;
							case type_colorpen:
								Utilities.info.x_colorpen_count = prop_count;break;
						}
						
						if(prop_count > 0)
							propNumFont.setText(""+prop_count);
						else
						{
							// Example: count 1, drop accepted, count 0: the badge hides and the
							// price shows, so the next drag must be paid with gold.
							stock_state = useup;
							propnum_group.setVisible(false);
							price_group.setVisible(true);
						}
					}
				}
				
			}

			
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				// Moves the ghost by the delta since the last event, e.g. start x 10, now 14, so
				// it moves 4 right.
				propIndicator.moveBy(x - startX, y - startY);
				startX = x;
				startY = y;
				propHandMove.HandDragged(prop_type, propIndicator.getX() + getX() + 5,propIndicator.getY() + getY() + 160);
			}
		});
		
	}
}
