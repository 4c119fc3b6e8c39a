/*
 * Builds the game's popup windows as scene2d Groups: the daily reward, pause, level success and
 * fail, no-moves offer, prop unlock, level start, lives and shop dialogs. Each window stacks a
 * full-screen image from getZhezhao under a bgGroup that holds the dialog art, MyImageButton
 * buttons and ImageFont labels, all placed on a 480x800 layout and animated with Actions. Many
 * methods also change shared state as they build: gold, HP, streak and unlock fields in
 * Utilities.info, values in Settings.prefs, and the GameData flags isPause, isCanTouch and
 * isFinish. Buttons leave a window either by removing it or by switching screens through
 * GameMain.mGame.setScreen. Some methods return the window for the caller to add, while others add
 * it to a Group they are given.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * target_pos gives the x,y of each target icon on the start dialog. Row count-1 is used when count
 * targets are shown, for 1 to 5 targets, and every slot shares y 158.
 */
public class PopWindow {
	/**
	 * Logical screen size used for centering dialogs and for sizing the full-screen backdrop.
	 */
	private static final float ScreenWidth = 480;
	private static final float ScreenHeight = 800;

	//record the target candy  position 
	static final int [][][] target_pos = {
		{{186, 158}}, 
		{{160, 158}, {234, 158}},
		{{98, 158}, {186, 158}, {273, 158}},
		{{84, 158}, {160, 158}, {234, 158}, {309, 158}},
		{{54, 158}, {120, 158}, {186, 158}, {252, 158}, {318, 158}}
	};
	/**
	 * Grants the daily login reward and returns a self-removing dialog that the caller must add to
	 * a stage. The streak comes from whole days elapsed since LAST_LOGIN_TIME, with nowTime in
	 * seconds. Two or more days reset the streak to 1. Exactly one day extends the stored streak
	 * by 1. Less than a day leaves it at 1. Example: a stored streak of 4 and 30 hours elapsed
	 * give days 1, so the streak is 5. A first launch, with the stored time 0, gives a huge day
	 * count and therefore 1.
	 */
	public static Group showDailyReward(long nowTime) {
		Utilities.playSound(Assets.sound_use_prop);
		Group actors = new Group();
		actors.setSize(ScreenWidth, ScreenHeight);
		actors.addActor(getZhezhao());
		Group reward_dialog = new Group();
		actors.addActor(reward_dialog);
		Image bg_reward = new Image(Assets.reward_bg);
		reward_dialog.setSize(bg_reward.getWidth(), bg_reward.getHeight());
		Utilities.setScreenCenter(reward_dialog);
		reward_dialog.addActor(bg_reward);
		int LOGIN_DAY = 1; // store how much days the same as login
		long oldtime = Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0);
		// Integer division drops the partial day, so 100000 seconds elapsed counts as 1 day.
		long days = (nowTime - oldtime) / (24 * 3600L);
		int loginDays = 1;
		if(days >= 2) {
			loginDays = 1;
		} else if(days < 2 && days >= 1) {
			int lastdays = Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS, 0);
			// A negative stored streak is clamped to 0, which keeps loginDays at least 1.
			if(lastdays < 0) {
				lastdays = 0;
			}
			loginDays = lastdays + 1;
		}
		// LOGIN_DAY keeps the uncapped streak for storage. loginDays is capped at 5 because it
		// picks the reward and indexes the five day slots, 0 to 4.
		LOGIN_DAY = loginDays;
		if(loginDays >= 5) {
			loginDays = 5;//保持一直最高值
		}
		// The gold is added and the prefs flushed while the dialog is being built, before any
		// animation runs.
		int rewardGoldCount = Utilities.getRewardGold(loginDays);
		Utilities.info.x_gold += rewardGoldCount;
		Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, nowTime);
		Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, LOGIN_DAY);
		Settings.prefs.flush();
		
		// add light
		Image light = new Image(Assets.light);
		// The light starts fully transparent and spins 360 degrees every 4 seconds, forever.
		light.addAction(Actions.sequence(Actions.alpha(0),Actions.forever(Actions.rotateBy(360, 4))));
		// This second action runs in parallel with the spin. It fades the light in after 0.7s,
		// holds it for 1s, then fades it out.
		light.addAction(Actions.sequence(Actions.delay(0.7f, Actions.alpha(1, 0.5f)), Actions.delay(1f,Actions.alpha(0, 0.5f))));
		// Sets the point the light rotates around.
		light.setOrigin(153, 159);
		// add the gold actor
		for (int i = 0; i < 5; i++) {
			// if i == rewardday ,set visible zoom out
			Group reward = getRewardGroup(loginDays, i);
			// loginDays is always between 1 and 5, so exactly one of the five slots is named
			// "current". The findActor lookup below therefore always finds it.
			if (i == loginDays - 1) {
				reward.setName("current");
			} 
			
			// Slots run left to right from x 25, each offset by the slot width times its index,
			// all at y 50.
			reward.setPosition(25 + reward.getWidth() * (i), 50);
			reward_dialog.addActor(reward);
			
			if (i == loginDays - 1) {
				Utilities.setCenterOrigin(reward);
				// The current slot grows by 0.2 at 0.7s, in step with the light fading in. It then
				// plays a sound and shrinks back 1.4s later.
				reward.addAction(Actions.sequence(Actions.delay(0.7f, Actions.scaleBy(0.2f, 0.2f, 0.3f)), new Action() {
					@Override
					public boolean act(float delta) {
						Utilities.playSound(Assets.sound_booster_gain);
						return true;
					}
				}, Actions.delay(1.4f, Actions.scaleBy(-0.2f, -0.2f, 0.3f))));

				// Centers the light on the current slot, shifted 5 px to the right.
				light.setPosition(reward.getX() + ((reward.getWidth() - light.getWidth()) / 2) + 5, reward.getY() + ((reward.getHeight() - light.getHeight()) / 2));
			}
		}
		// The light is added after the slots so it draws above them.
		reward_dialog.addActor(light);
		// Group.setZIndex with an index past the last child moves the actor to the end. The
		// current slot therefore draws above the light and the other slots.
		reward_dialog.findActor("current").setZIndex(10);
		
		// add the action
		float dialogY = reward_dialog.getY();
		float overDistance = 80;
		reward_dialog.setY(ScreenHeight);
		// The dialog drops to 80 px below its rest, bounces back up 80, and waits 2s. It then
		// lifts 40, plays a sound and falls off the bottom. Finally it removes the whole actors
		// group, backdrop included. Example with rest 300: 800, then 220, then 300, then 340, then
		// 40 minus its height, so its top edge ends at y 40.
		reward_dialog.addAction(Actions.sequence(Actions.moveBy(0, dialogY - ScreenHeight - overDistance, 0.4f, Interpolation.sine),
				Actions.moveBy(0, overDistance, 0.3f, Interpolation.sine), Actions.delay(2f, Actions.moveBy(0, overDistance / 2, 0.3f, Interpolation.sine)),new Action() {
			
			@Override
			public boolean act(float delta) {
				Utilities.playSound(Assets.sound_use_prop);
				return true;
			}
		}, Actions.moveBy(0, -dialogY - reward_dialog.getHeight(), 0.2f, Interpolation.sineIn), Actions.removeActor(actors)));
		
		return actors;
	}

	/**
	 * Builds one day slot. Days up to and including currentDay use the received art, and later
	 * days use the unreceived art. Example: with currentDay 3, indices 0 to 2 are received and
	 * only index 2 gets the tick, while 3 and 4 are unreceived. dayIndex must be within the Assets
	 * arrays.
	 */
	public static Group getRewardGroup(int currentDay,int dayIndex) {
		Group group = new Group();
		Image reward;
		if(dayIndex <= currentDay -1) {
			reward = new Image(Assets.received[dayIndex]);
		}else {
			reward = new Image(Assets.unreceived[dayIndex]);
		}
		group.setSize(reward.getWidth(), reward.getHeight());
		group.addActor(reward);
		//add tick to current day
		if(dayIndex == currentDay -1) {
			Image reward_tick = new Image(Assets.tick);
			// The tick sits in the slot's top-right corner, 15 px below the top edge.
			reward_tick.setPosition(group.getWidth() - reward_tick.getWidth(), group.getHeight() -reward_tick.getHeight() - 15);
			group.addActor(reward_tick);
		}
		return group;
	}
	
	/**
	 * Pauses play by setting isPause and clearing isCanTouch, and reports the pause with the
	 * 1-based level. The window is named PAUSE_WINDOW so it can be looked up by name. It is
	 * returned for the caller to add.
	 */
	public static Group showPauseWindow(final GameData gameData) {
		GameMain.myRequestHandler.gamePause(Settings.GAME_PAUSE,gameData.level+1);
		gameData.isPause = true;
		gameData.isCanTouch = false;
		final Group window = new Group();
		window.addActor(getZhezhao());
		window.setName(Settings.PAUSE_WINDOW);
		Group bgGroup = new Group();
		window.addActor(bgGroup);
		//add bg
		Image bg = new Image(Assets.pause_bg);
		bgGroup.setSize(bg.getWidth(),bg.getHeight());
		bgGroup.addActor(bg);
		// Centers the dialog on the 480x800 screen.
		bgGroup.setPosition(ScreenWidth/2-bgGroup.getWidth()/2,ScreenHeight/2-bgGroup.getHeight()/2) ;
		Image word_pause=new Image(Assets.word_pause);
		word_pause.setPosition( (bgGroup.getWidth()-word_pause.getWidth())/2  ,355);
		bgGroup.addActor(word_pause);
		CheckButton btn_music = new CheckButton(Assets.music);
		Utilities.initMusicBtn(btn_music);
		btn_music.setPosition(144, 49);
		bgGroup.addActor(btn_music);
		CheckButton btn_sound = new CheckButton(Assets.sound);
		Utilities.initSoundBtn(btn_sound);
		btn_sound.setPosition(246, btn_music.getY());
		bgGroup.addActor(btn_sound);
			
		final MyImageButton btn_resume = new MyImageButton(Assets.btn_resume);
		btn_resume.setAction(new MyAction() {
			@Override
			void doSomething() {
				gameData.isPause = false;
				gameData.isCanTouch = true;
				gameData.start_time = System.currentTimeMillis();
				GameMain.myRequestHandler.gameResume();
				window.remove();
			}
		});
		btn_resume.setPosition((bgGroup.getWidth() - btn_resume.getWidth()) / 2, 250);
		bgGroup.addActor(btn_resume);
		
		final MyImageButton btn_exit = new MyImageButton(Assets.btn_exit);
		btn_exit.setAction(new MyAction() {
			@Override
			void doSomething() {
				// Exit replaces the whole screen with the map at this level instead of removing
				// the window.
				GameMain.mGame.setScreen(new MapScreen(gameData.level));
			}
		});
		btn_exit.setPosition((bgGroup.getWidth() - btn_exit.getWidth())/2, 140);
		bgGroup.addActor(btn_exit);
	return window;	
	}
	
	/**
	 * Settles a passed level before building the dialog. It adds one HP, stops the music, marks
	 * the game finished and blocks input. It then rates stars, records the best score, pays gold
	 * and may unlock the next level. Input comes back only when the button animation ends.
	 */
	public static Group showSuccessWindow(final GameScreen gameScreen, final GameData gameData) {
		GameMain.myRequestHandler.gamePause(Settings.GAME_PASS,gameData.level+1);
		// A positive count cannot take HP below zero while x_HP is at least 0, so the null group
		// is never handed to the buy dialog here.
		updateHpCount(1,null);
		Utilities.stopMusic(Assets.music_bgmain);
		gameData.isFinish = true;
		gameScreen.setInputAvailable(false);
		// The score-to-target ratio is compared against starNumRate from the highest entry down.
		// The first threshold it strictly exceeds sets starNum to index+1, and 1 is the default.
		// Example: a rate above starNumRate[1] but not above starNumRate[2] gives 2 stars.
		float rate = gameData.score * 1.0f/gameData.target;
		int starNum = 1;
		for(int i=Settings.starNumRate.length-1;i>=0;i--) {
			if(rate > Settings.starNumRate[i]) {
				starNum = i + 1;
				break;
			}
		}
		final int getStarNum = starNum;
		Utilities.info.getLevInfo(gameData.level).updateMaxScore(gameData.score, starNum);
		Utilities.submitScore();
		//gold, reduced when replaying an already passed level
		int gotGoldNum = (starNum == 1  ?50:70)*(gameData.level/30+1);
		if(gameData.level < Utilities.info.x_active_count) {
			gotGoldNum = (int)(gotGoldNum * 0.4f);
		}
		Utilities.info.x_gold += gotGoldNum;
		// The next level is unlocked only when this is the newest active level and the cap has not
		// been reached.
		if(gameData.level == Utilities.info.x_active_count && Utilities.info.x_active_count < Settings.MAX_LEVEL) {
			Utilities.info.x_active_count ++;
		}
		Utilities.playSound(Assets.sound_success);
		Group window = new Group();
		window.addActor(getZhezhao());
		final Group bgGroup = new Group();
		window.addActor(bgGroup);
		Image bg = new Image(Assets.dialog_bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		bgGroup.addActor(bg);

		//add the stamp
		Image laught=new Image(Assets.laught);
		laught.setPosition(173, 272);
		bgGroup.addActor(laught);
		
		//add word "complete"
		Image word_complete =new Image(Assets.word_complete);
		word_complete.setPosition(62,236);
		bgGroup.addActor(word_complete);
		//add the buttons
		final MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
		// Buttons scale about their bottom-center so the jelly effect grows upward.
		btn_menu.setOrigin(btn_menu.getWidth() / 2, 0);
		btn_menu.setAction(new MyAction() {
			@Override
			void doSomething() {
				GameMain.mGame.setScreen(new MapScreen(gameData.level));
			}
		});
		// Buttons start 260 px below the dialog. The later moveBy of 289 brings them to y 29.
		btn_menu.setPosition(35,-260);
		bgGroup.addActor(btn_menu);
		
		final MyImageButton btn_retry = new MyImageButton(Assets.btn_retry);
		btn_retry.setOrigin(btn_retry.getWidth() / 2, 0);
		btn_retry.setAction(new MyAction() {
			
			@Override
			void doSomething() {
				GameMain.mGame.setScreen(new MapScreen(gameData.level,true));
			}
		});
		btn_retry.setPosition(162,btn_menu.getY());
		bgGroup.addActor(btn_retry);
		
		final MyImageButton btn_next = new MyImageButton(Assets.btn_next);
		btn_next.setOrigin(btn_next.getWidth() / 2, 0);
		btn_next.setAction(new MyAction() {
			@Override
			void doSomething() {
				if(gameData.level +1 < Settings.MAX_LEVEL) {
					GameMain.mGame.setScreen(new MapScreen(gameData.level+1,true));
				}else {
					GameMain.mGame.setScreen(new MapScreen(gameData.level));
				}
			}
		});
		btn_next.setPosition(280, btn_menu.getY());
		// The next button is attached only below MAX_LEVEL. Its action also falls back to the map
		// at the same level when no next level exists.
		if(gameData.level < Settings.MAX_LEVEL) 
		bgGroup.addActor(btn_next);
		
		//add the level and score number
		ImageFont levelLabel = new ImageFont(Assets.dialoglevelHash, 0.9f);
		// Level numbers are shown 1-based. The label is centered on x 195.
		levelLabel.setText(gameData.level+1 + "");
		levelLabel.setPosition(195 - levelLabel.getWidth() / 2, 399);
		bgGroup.addActor(levelLabel);
		
		ImageFont scoreLabel = new ImageFont(Assets.dialogscoreHash, 0.9f);
		scoreLabel.setText(gameData.score + "");
		scoreLabel.setPosition(215 - scoreLabel.getWidth() / 2, 145);
		bgGroup.addActor(scoreLabel);
		
		//add the gold obtained
		final Group rewardGold = new Group();
		Image reward_bg = new Image(Assets.rewardGold);
		rewardGold.addActor(reward_bg);
		rewardGold.setSize(reward_bg.getWidth(), reward_bg.getHeight());
		ImageFont goldFont = new ImageFont(Assets.targetHash, 0.7f);
		goldFont.setText(gotGoldNum + "");
		goldFont.setPosition(36, 33);
		rewardGold.addActor(goldFont);
		rewardGold.setPosition(305,315);
		Utilities.setCenterOrigin(rewardGold);
		// The gold badge stays hidden until the delayed pop below.
		rewardGold.setVisible(false);
		bgGroup.addActor(rewardGold);
		//action
		bgGroup.setPosition(-bgGroup.getWidth(), (ScreenHeight - bgGroup.getHeight()) /2);
		// After 0.5s the dialog bounces into the horizontal center over 0.6s and then starts the
		// stars. It waits 0.5s per star, matching their stagger, before it pops the gold and
		// raises the buttons. Example: 3 stars wait 1.5s.
		bgGroup.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveTo((ScreenWidth - bgGroup.getWidth()) /2, bgGroup.getY(), 0.6f, Interpolation.bounceOut),
				new Action() {
					@Override
					public boolean act(float delta) {
						showGotStars(gameScreen, getStarNum,bgGroup);
						return true;
					}
				},
				Actions.delay(getStarNum * 0.5f, new Action() {
					@Override
					public boolean act(float delta) {
						// The badge shrinks to 0.1 before it becomes visible, so it pops from
						// small to full size over 0.5s with the coin sound.
						rewardGold.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.visible(true), new Action() {
							@Override
							public boolean act(float delta) {
								Utilities.playSound(Assets.sound_coin_added);
								return true;
							}
						}, Actions.scaleTo(1, 1, 0.5f)));
						btn_menu.addAction(Actions.sequence(Actions.moveBy(0, 289, 0.3f,Interpolation.sine),Utilities.getJellyAction()));
						btn_retry.addAction(Actions.sequence(Actions.moveBy(0, 289, 0.3f,Interpolation.sine),Utilities.getJellyAction()));
						// Input on the game screen is re-enabled only after the next button
						// finishes its slide and jelly.
						btn_next.addAction(Actions.sequence(Actions.moveBy(0, 289, 0.3f,Interpolation.sine),Utilities.getJellyAction(),new Action() {
							@Override
							public boolean act(float delta) {
								gameScreen.setInputAvailable(true);
								return true;
							}
						}));
						return true;
					}
				})));
		
		return window;
	}
	
	/**
	 * Draws the star row on the given group and returns starNum unchanged. It first places three
	 * dialogstar[1] slots in an arc with rotations 15, 0 and -15 degrees, with the middle one
	 * raised 10 px. It then overlays starNum dialogstar[0] stars at the same spots, each revealed
	 * 0.5s after the previous one.
	 */
	public static int showGotStars(GameScreen gameScreen,int starNum,final Group group) {
		for(int i=0;i<3;i++) {
			Image starImage = new Image(Assets.dialogstar[1]);
			starImage.setPosition(47+starImage.getWidth()*i, 433);
			Utilities.setCenterOrigin(starImage);
			starImage.setRotation(15-i*15);
			if(i==1) starImage.moveBy(0, 10);
			group.addActor(starImage);
		}
		for(int i=0;i<starNum;i++) {
			Image starImage = new Image(Assets.dialogstar[0]);
			starImage.setVisible(false);
			starImage.setPosition(47+starImage.getWidth()*i, 433);
			Utilities.setCenterOrigin(starImage);
			starImage.setRotation(15-i*15);
			if(i==1) starImage.moveBy(0, 10);
			group.addActor(starImage);
			
			// Each star starts at 5x scale (1+4) and hidden. After i*0.5s it appears and shrinks
			// to 1x over 0.5s. It then plays the star sound and shakes the whole dialog.
			starImage.addAction(Actions.sequence(Actions.scaleBy(4, 4),Actions.delay(i*0.5f),Actions.visible(true), Actions.scaleBy(-4, -4,0.5f,Interpolation.sineIn), new Action() {
			
				@Override
				public boolean act(float delta) {
					Utilities.playSound(Assets.sound_getstar);
					group.addAction(Utilities.getBombShake());
					return true;
				}
			}));
			
			group.addActor(starImage);
		}
		return starNum;
	}
	
	/**
	 * Unlocks a prop the first time levels 3, 8, 11 or 15 (1-based) are reached, covering props 0
	 * to 3 in that order, and flips the matching active flag from 0 to 1. It returns true only
	 * when it shows the unlock dialog. Other levels, or props that are already active, change
	 * nothing and return false.
	 */
	public static boolean showPropUnlock(Group root,final GameData gameData) {
		boolean flag = false;
		int current_level = gameData.level+1;
		Image propImage = null;
		switch (current_level) {
		case 3:
			if(Utilities.info.x_shovel_active == 0) {
			Utilities.info.x_shovel_active = 1;
			propImage = new Image(Assets.prop[0]);
			}
			break;
		case 8:
			if(Utilities.info.x_bomb_active == 0) {
			Utilities.info.x_bomb_active = 1;
			propImage = new Image(Assets.prop[1]);
			}
			break;
		case 11:
			if(Utilities.info.x_rocket_active == 0) {
			Utilities.info.x_rocket_active = 1;
			propImage = new Image(Assets.prop[2]);
			}
			break;
		case 15:
			if(Utilities.info.x_colorpen_active == 0) {
			Utilities.info.x_colorpen_active = 1;
			propImage = new Image(Assets.prop[3]);
			}
			break;

		default:
			break;
		}
		// add self
		if(propImage != null) {
			Utilities.playSound(Assets.sound_booster_unlocked);
			// Touch stays blocked until the light finishes one 2s turn. The dialog then restores
			// touch and removes itself from root.
			gameData.isCanTouch = false;
			final Group dialog = new Group();
			dialog.addActor(getZhezhao());
			
			Image light = new Image(Assets.light);
			light.setOrigin(153, 159);
			dialog.addActor(light);
			
			dialog.addActor(propImage);
			propImage.setPosition(213,412);
			// The light is centered on the screen, while the prop keeps its fixed position.
			Utilities.setScreenCenter(light);
			
			Image word = new Image(Assets.word_unlocked);
			word.setPosition(101,365);
			dialog.addActor(word);
			
			light.addAction(Actions.sequence(Actions.rotateBy(360, 2),new Action() {
				@Override
				public boolean act(float delta) {
					gameData.isCanTouch = true;
					dialog.remove();
					return true;
				}
			}));
			Utilities.setTouchTrack(propImage);
			root.addActor(dialog);
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * Ends a game with no moves left. The caller always gets a Group to add: either a video offer
	 * or, when no video is available, the fail window directly.
	 */
	public static Group showNoMoves(final GameScreen  gameScreen,final GameData gameData) {
		Group group;
		if(GameMain.myRequestHandler.isVideoAvaiable()) {
			gameData.isFinish = true;
			final Group window = new Group();
			group = window;
			window.addActor(getZhezhao());
			final Group bgGroup = new Group();
			window.addActor(bgGroup);
			Image bg = new Image(Assets.dialog_nomoves);
			bgGroup.setSize(bg.getWidth(), bg.getHeight());
			bgGroup.addActor(bg);
			MyImageButton btn_cancel = new MyImageButton(Assets.btn_cancel);
			btn_cancel.setPosition(53,-4);
			btn_cancel.setAction(new MyAction() {
				@Override
				void doSomething() {
					// The fail window is added to the parent before this window is removed,
					// because getParent returns null once the window is detached.
					window.getParent().addActor(showFailWindow(gameScreen, gameData));
					window.remove();
				}
			});
			bgGroup.addActor(btn_cancel);
			MyImageButton btn_watch = new MyImageButton(Assets.btn_watch);
			btn_watch.setPosition(214,-4);
			
			btn_watch.setAction(new MyAction() {
					@Override
					void doSomething() {
						// Availability is checked again at click time. The offer window is removed
						// only if a video can play, but playVideoAd is called either way.
						if(GameMain.myRequestHandler.isVideoAvaiable()) {
							window.remove();
						}
						GameMain.myRequestHandler.playVideoAd(false, gameData);
					}
				});
			bgGroup.addActor(btn_watch);
			Utilities.setScreenCenter(bgGroup);
		}else {
			//if no adv is avaiable ,execute the fail window
			group = showFailWindow(gameScreen, gameData);
		}
		return group;
	}
	
	/**
	 * Shows the fail dialog. It stops the music, reports the failure with the 1-based level, marks
	 * the game finished and blocks input. Unlike the success path, it gives no gold or HP. The
	 * dialog slides in from the left like the success dialog, and input returns 0.6s after it
	 * lands.
	 */
	public static Group showFailWindow(final GameScreen gameScreen,final GameData gameData) {
		Utilities.stopMusic(Assets.music_bgmain);
		GameMain.myRequestHandler.gamePause(Settings.GAME_FAIL,gameData.level+1);
		gameData.isFinish = true;
		gameScreen.setInputAvailable(false);
		
		Utilities.playSound(Assets.sound_fail);		
		Group window = new Group();
		window.addActor(getZhezhao());
		Group bgGroup = new Group();
		window.addActor(bgGroup);
		Image bg = new Image(Assets.dialog_bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		bgGroup.addActor(bg);
		
		Image cryImage = new Image(Assets.cry);
		cryImage.setPosition(173,273);
		bgGroup.addActor(cryImage);
		//add buttons
		MyImageButton btn_retry = new MyImageButton(Assets.btn_retry);
		btn_retry.setPosition(232, 33);
		btn_retry.setAction(new MyAction() {
			
			@Override
			void doSomething() {
				GameMain.mGame.setScreen(new MapScreen(gameData.level,true));
			}
		});
		bgGroup.addActor(btn_retry);
		MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
		btn_menu.setAction(new MyAction() {
			@Override
			void doSomething() {
				GameMain.mGame.setScreen(new MapScreen(gameData.level));
			}
		});
		btn_menu.setPosition(77, 32);
		bgGroup.addActor(btn_menu);
		//add label
		ImageFont levelLabel = new ImageFont(Assets.dialoglevelHash, 0.9f);
		levelLabel.setText(gameData.level+1 + "");
		levelLabel.setPosition(195 - levelLabel.getWidth() / 2, 399);
		bgGroup.addActor(levelLabel);
		
		ImageFont scoreLabel = new ImageFont(Assets.dialogscoreHash, 0.9f);
		scoreLabel.setText(gameData.score + "");
		scoreLabel.setPosition(215 - scoreLabel.getWidth() / 2, 145);
		bgGroup.addActor(scoreLabel);
		
		bgGroup.setPosition(-bgGroup.getWidth(), (ScreenHeight - bgGroup.getHeight()) /2);
		bgGroup.addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveTo((ScreenWidth - bgGroup.getWidth()) /2, bgGroup.getY(), 0.6f, Interpolation.bounceOut),
				Actions.delay(0.6f, new Action() {
					@Override
					public boolean act(float delta) {
						gameScreen.setInputAvailable(true);
						return true;
					}
				})));
		return window;
	}


	//free coin 
	public static void addFreeCoinBtn(Group bgGroup,final Group window) {
		//check weather we have the vedio
		final MyImageButton btn_free = new MyImageButton(Assets.btn_free);
		// Adds a one-shot free-coin button, but only when a video is available at the moment this
		// runs. The wiggle rotates +20, -40, +40, -20, which nets zero over 0.6s, then pauses 2s
		// and repeats forever.
		btn_free.setPosition(26, 262 + 12);
		Utilities.setCenterOrigin(btn_free);
		btn_free.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.1f), Actions.rotateBy(-40, 0.2f), Actions.rotateBy(40, 0.2f), Actions.rotateBy(-20, 0.1f), Actions.delay(2))));
		if(GameMain.myRequestHandler.isVideoAvaiable()) {
			btn_free.setAction(new MyAction() {
				@Override
				public void doSomething() {
					// Tapping the button opens the watch-video dialog on window and removes the
					// button, so it works once.
					PopWindow.showWatchVideo(window);
					btn_free.remove();
				}  
			});
			bgGroup.addActor(btn_free);
		}
	}

	/**
	 * Builds a dialog with the nogold art and only a close button, which removes the whole window,
	 * and adds it to group. The dialog is centered horizontally at y 400.
	 */
	public static void showWatchVideo(Group group) {
		Group window = new Group();
		window.addActor(PopWindow.getZhezhao());
		Group bgGroup = new Group();
		//add bg
		Image bg =  new Image(Assets.nogold_bg);
		bgGroup.addActor(bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		//add close
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(314, 133);
		bgGroup.addActor(btn_close);
		btn_close.setAction(MyAction.removeActor(window));
		
		bgGroup.setPosition((ScreenWidth - bgGroup.getWidth()) / 2, 400);
		window.addActor(bgGroup);
		group.addActor(window);
	}
	
	/**
	 * Fills a dialog with the level's mission: fruit counts when isFruit is set, otherwise the
	 * brick target. When showResultBarriefly is set, it also adds check or cross marks: the score
	 * mark at 1.2s and the mission mark at 1.5s.
	 */
	public static void showMission(Group bgGroup,GameData gameData,boolean showResultBarriefly) {
		if(showResultBarriefly) {
		Image score_result = showResult(gameData.score >= gameData.target, 1.2f);
		score_result.setPosition(50,216);
		bgGroup.addActor(score_result);
		}
		
		if(gameData.isFruit) {
			int[][] fruit_pos = {{80,120},{180,120},{280,120}};
			Image word_collect = new Image(Assets.word_collect);
			Utilities.setTouchTrack(word_collect);
			word_collect.setPosition(85,163);
			for(int i=0;i<3;i++) {
				// Only fruit types with a positive target get a half-scale icon and a count, each
				// in its fixed slot.
				if(gameData.fruits[i]>0) {
					Image fruit = Utilities.getGameImage("fruit"+i);
					fruit.setScale(0.5f);
					fruit.setPosition(fruit_pos[i][0],  fruit_pos[i][1]);
					bgGroup.addActor(fruit);
					//add the target fruit list
					ImageFont target_fruit = new ImageFont(Assets.dialoglevelHash, 0.8f);
					target_fruit.setText(gameData.fruits[i]+"");
					target_fruit.setPosition(fruit.getRight() - 30, fruit.getY() + 6);
					bgGroup.addActor(target_fruit);
				}
			}
			bgGroup.addActor(word_collect);
			
			if(showResultBarriefly) {
			// The fruit mission passes only when every fruits[i] equals fruitsFinsh[i] exactly.
			Image fruit_result = showResult(gameData.fruits[0] == gameData.fruitsFinsh[0] && gameData.fruits[1] == gameData.fruitsFinsh[1] && gameData.fruits[2] == gameData.fruitsFinsh[2], 1.5f);
			fruit_result.setPosition(50,165);
			bgGroup.addActor(fruit_result);
			}
		}else {
			//bg of mission
			Image word_brick = new Image(Assets.word_clear_brick);
			word_brick.setPosition(87,147);
			Utilities.setTouchTrack(word_brick);
			ImageFont target_brick = new ImageFont(Assets.dialoglevelHash, 0.8f);
			target_brick.setText(gameData.brickMax+"");
			target_brick.setPosition(word_brick.getRight(),word_brick.getY() + 10);
			bgGroup.addActor(word_brick);
			bgGroup.addActor(target_brick);
			if(showResultBarriefly) {
				// The brick mission passes once brick reaches brickMax.
				Image brick_result = showResult(gameData.brick >= gameData.brickMax, 1.5f);
				brick_result.setPosition(50,152);
				bgGroup.addActor(brick_result);
			}
		}
	}
	
	/**
	 * Returns the gou image for true and the cha image for false. The image starts at scale 0,
	 * waits the given delay, grows to 1.2 in 0.2s and settles to 1.0 in 0.1s.
	 */
	public static Image showResult(boolean value,float delay) {
		Image chaImage = new Image(value ? Assets.gou : Assets.cha);
		Utilities.setCenterOrigin(chaImage);
		chaImage.setScale(0);
		chaImage.addAction(Actions.sequence(Actions.delay(delay , new Action() {
			
			@Override
			public boolean act(float delta) {
				return true;
			}
		}), Actions.scaleBy(1.2f, 1.2f, 0.2f), Actions.scaleBy(-0.2f, -0.2f, 0.1f)));
		return chaImage;
	}
	
	/**
	 * Builds the level start dialog from the data of this level and adds it to root itself. Play
	 * spends one HP and switches to GameScreen, or opens the buy-HP dialog on root when HP is 0.
	 * Once the dialog has popped in, mapScreen input is turned back on.
	 */
	static public void showStartWindow(final MapScreen mapScreen,final Group root, final int level) {
		//get current level data
		final Group window = new Group();
		window.setName(Settings.START_WINDOW);
		window.addActor(getZhezhao());	
		final Group bgGroup = new Group();
		window.addActor(bgGroup);
		//add bg
		Image bg = new Image(Assets.start_bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		bgGroup.setPosition((ScreenWidth - bgGroup.getWidth()) / 2, 150);
		bgGroup.addActor(bg);
		GameData gameData = GameTool.readLevelData(level);
		//add level and score
		ImageFont levelFont = new ImageFont(Assets.levelHash,0.7f);
		levelFont.setText(level+1 + "");
		levelFont.setPosition(302 - levelFont.getWidth() / 2, 383);
		Utilities.setTouchTrack(levelFont);
		bgGroup.addActor(levelFont);
		ImageFont scoreFont = new ImageFont(Assets.dialogScoreHash,0.7f);
		scoreFont.setText(Utilities.info.getScoreInLevel(level)+"");
		scoreFont.setPosition(238 - scoreFont.getWidth() / 2, 310);
		bgGroup.addActor(scoreFont);
		Utilities.setTouchTrack(scoreFont);
		//show target
		if(gameData.isCandy) {
			int index = 0;
			int count = 0;
			// The non-zero candies are counted first, because the target_pos row depends on the
			// total before any icon is placed. At most five may be non-zero, since the table has
			// rows only for 1 to 5. Example: {3,0,5} gives count 2, so the icons go to (160,150)
			// and (234,150).
			for(int i=0;i<gameData.candies.length;i++) {
				if(gameData.candies[i] != 0) {
					count++;
				}
			}
			for(int i=0;i<gameData.candies.length;i++) {
				if(gameData.candies[i] != 0) {
					Image target_candy = new Image(Utilities.getGameAtlasRegion("candy"+i));
					// The number of non-zero candies, 1 to 5, picks the row of target_pos.
					target_candy.setPosition(target_pos[count-1][index][0], target_pos[count-1][index][1]-8);
					index++;
					bgGroup.addActor(target_candy);
					ImageFont target_count = new ImageFont(Assets.targetHash, 0.9f);
					target_count.setText("x"+gameData.candies[i]);
					target_count.setPosition(target_candy.getX()+30-target_count.getWidth()/2, target_candy.getY() -25);
					bgGroup.addActor(target_count);
				}
			}
		}else if(gameData.isFruit){
			// Fruit levels show only the count for fruit 0, in the single-target slot.
			Image target_fruit = new Image(Utilities.getGameAtlasRegion("fruit"+0));
			target_fruit.setPosition(target_pos[0][0][0], target_pos[0][0][1]-13);
			bgGroup.addActor(target_fruit);
			ImageFont target_count = new ImageFont(Assets.targetHash, 0.9f);
			target_count.setText("x"+gameData.fruits[0]);
			target_count.setPosition(target_fruit.getX()+38-target_count.getWidth()/2, target_fruit.getY() -30);
			bgGroup.addActor(target_count);
		
		} else {
			Image target_brick = new Image(Utilities.getGameAtlasRegion("brick1"));
			target_brick.setPosition(target_pos[0][0][0]+7, target_pos[0][0][1]-13);
			bgGroup.addActor(target_brick);
			ImageFont target_count = new ImageFont(Assets.targetHash, 0.9f);
			target_count.setText("x"+gameData.brickMax);
			target_count.setPosition(target_brick.getX()+32-target_count.getWidth()/2, target_brick.getY() -30);
			bgGroup.addActor(target_count);
		}
		
		//add play
		MyImageButton btn_play = new MyImageButton(Assets.btn_play);
		Utilities.setCenterOrigin(btn_play);
		btn_play.setScale(0.9f);
		// After 0.8s the play button pulses twice between 0.9 and 1.1 scale, then rests 0.5s,
		// forever.
		btn_play.addAction(Actions.delay(0.8f,Actions.forever(
				Actions.sequence(
						Actions.scaleTo(1.1f,1.1f,0.1f,Interpolation.sine),
						Actions.scaleTo(0.9f,0.9f,0.05f),
						Actions.scaleTo(1.1f,1.1f,0.21f,Interpolation.sine),
						Actions.scaleTo(0.9f,0.9f,0.05f),
						Actions.delay(0.5f)))));
		btn_play.setPosition((bg.getWidth() - btn_play.getWidth()) / 2, 28);
		bgGroup.addActor(btn_play);
		
		btn_play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//play
				if(Utilities.info.x_HP>0){
					// HP is above 0 here, so subtracting one cannot trigger the null-group buy
					// dialog.
					updateHpCount(-1,null);
					GameMain.mGame.setScreen(new GameScreen(level));
					window.remove();
				}else {
					showBuyHpDialog(root);
				}
			}
		});
		//add close button
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setAction(new MyAction() {
			@Override
			void doSomething() {
				// Close detaches the window and also clears its children.
				window.remove();
				window.clear();
			}
		});
		btn_close.setPosition(369, 403);
		bgGroup.addActor(btn_close);
		
		//add the action of showing
		Utilities.setCenterOrigin(bgGroup);
		// The dialog pops from 0.1 to 1.2, dips to 0.9 and settles at 1.0, about 0.35s in all,
		// before input is enabled.
		bgGroup.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
				Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineIn),
				Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.sineOut),
				Actions.scaleTo(1f, 1f, 0.05f, Interpolation.sineOut),
				new Action() {
					@Override
					public boolean act(float delta) {
						mapScreen.setInputEnable(true);
						return true;
					}
				}));
		root.addActor(window);
	}
	
	/**
	 * Adds count to HP, capped at MAX_HP. Example: MAX_HP 5, HP 4 and count 3 give 5. A result
	 * below zero changes nothing, opens the buy dialog on group and returns false. group must
	 * therefore be non-null whenever count can drop HP below zero. On success, x_HP_second is
	 * stamped with the current second, and both values are flushed to prefs.
	 */
	public static boolean updateHpCount(int count,Group group) {
		boolean success = true;
		if (Utilities.info.x_HP + count >= Settings.MAX_HP) {
			Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
			Utilities.info.x_HP = Settings.MAX_HP;
		} else if (Utilities.info.x_HP + count < 0) {
			PopWindow.showBuyHpDialog(group);
			success = false;
		} else {
			Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
			Utilities.info.x_HP += count;
		}
		if (success) {
			Settings.prefs.putInteger(Settings.CURRENT_HP, Utilities.info.x_HP);
			Settings.prefs.putLong(Settings.HP_SECOND, Utilities.info.x_HP_second);
			Settings.prefs.flush();
		}
		return success;
	}

	/**
	 * Shows the lives dialog on group. The dialog sits higher, at y 200, when MAX_HP is still
	 * MAX_HP_5, which leaves room for the upgrade button beneath it.
	 */
	public static void showBuyHpDialog(final Group group) {
		// add zhezhao
		final Group window = new Group();
		window.addActor(getZhezhao());
		// add bg
		Group bgGroup = new Group();
		window.addActor(bgGroup);
		Image bg = new Image(Assets.nolife_bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		if (Settings.MAX_HP == Settings.MAX_HP_5) {
			bgGroup.setPosition((ScreenWidth - bgGroup.getWidth()) / 2, 200);
		} else {
			bgGroup.setPosition((ScreenWidth - bgGroup.getWidth()) / 2, 140);
		}
		bgGroup.addActor(bg);
		// add button
		MyImageButton btn_buylife = new MyImageButton(Assets.btn_buylife);
		btn_buylife.setPosition((bgGroup.getWidth() - btn_buylife.getWidth()) / 2, 40);
		bgGroup.addActor(btn_buylife);
		btn_buylife.setAction(new MyAction() {
			@Override
			void doSomething() {
				// A purchase costs 3000 gold and only happens below max HP. Passing MAX_HP as the
				// count lets updateHpCount clamp HP to full. With too little gold, the shop opens
				// on top and this window stays.
				if (Utilities.info.x_HP < Settings.MAX_HP) {
					if (Utilities.info.x_gold - 3000 >= 0) {
						Utilities.info.x_gold -= 3000;
						updateHpCount(Settings.MAX_HP,null);
						window.remove();
					} else {
						showShopDialog(group);
					}
				}
			}
		});
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(368, 406);
		btn_close.setAction(new MyAction() {
			@Override
			void doSomething() {
				window.clear();
				window.remove();
			}
		});

		bgGroup.addActor(btn_close);
		if (Settings.MAX_HP == Settings.MAX_HP_5) {
			MyImageButton upgrade_hp = new MyImageButton(Assets.upgrade_life, Assets.upgrade_life);
			// Offsetting by -bgGroup.getX() lines the upgrade button up with the screen's left
			// edge. It sits 103 px below the dialog.
			upgrade_hp.setPosition(-bgGroup.getX(), -103);
			upgrade_hp.setAction(new MyAction() {

				@Override
				void doSomething() {
					// The upgrade costs 5000 gold. It saves MAX_LIFE, raises the static MAX_HP to
					// MAX_HP_8 and then refills HP to the new cap.
					if (Utilities.info.x_gold >= 5000) {
						Utilities.info.x_gold -= 5000;
						Settings.prefs.putInteger(Settings.MAX_LIFE, Settings.MAX_HP_8);
						Settings.prefs.flush();
						Settings.MAX_HP = Settings.MAX_HP_8;
						updateHpCount(Settings.MAX_HP_8,null);
						window.remove();
					} else {
						showShopDialog(group);
					}
				}

			});
			bgGroup.addActor(upgrade_hp);
		}

		group.addActor(window);
	}

	/**
	 * Builds the out-of-gold dialog on group. Watch removes the window only if a video is
	 * available, but calls playVideoAd(true, null) either way. Cancel removes the window.
	 */
	public static void showShopDialog(Group group) {
		final Group window = new Group();
		window.addActor(getZhezhao());
		final Group bgGroup = new Group();
		Image bg = new Image(Assets.nogold_bg);
		bgGroup.addActor(bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());

		MyImageButton btn_cancel = new MyImageButton(Assets.btn_cancel);
		btn_cancel.setPosition(56, -8);
		bgGroup.addActor(btn_cancel);

		MyImageButton btn_watch = new MyImageButton(Assets.btn_watch);
		btn_watch.setAction(new MyAction() {
			@Override
			void doSomething() {
				if (GameMain.myRequestHandler.isVideoAvaiable()) {
					window.remove();
				}
				GameMain.myRequestHandler.playVideoAd(true, null);

			}
		});
		btn_watch.setPosition(207, -8);

		bgGroup.addActor(btn_watch);

		btn_cancel.setAction(MyAction.removeActor(window));

		bgGroup.setPosition((ScreenWidth - bgGroup.getWidth()) / 2, 400);
		window.addActor(bgGroup);

		group.addActor(window);
	}
	
	/**
	 * Creates the 480x800 backdrop image. Each window adds it first so it draws behind the dialog
	 * content.
	 */
	public static Image getZhezhao() {
		Image zhezhao = new Image(Assets.zhezhao);
		zhezhao.setSize(ScreenWidth, ScreenHeight);
		return zhezhao;
	}

}
