/*
 * Shows the level map: a scrollable level route under a fixed top bar with hearts, the countdown
 * to the next heart, gold, and buttons for buying hearts, the shop, going back and a free video.
 * show() must run before render(), which uses the stage and labels that show() creates. Each frame
 * acts and draws the stage, steps the shown gold toward the stored gold, and about every tenth
 * frame runs scheduleHpTime, which adds earned hearts to the shared game info. hide() disposes the
 * stage.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MapScreen implements Screen {

	static final int Level_Type[] = { 1, 1, 1, 1, 2, 1, 1, 0, 2, 2, 1, 0, // 1-12
			1, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1, 2, // 13-24
			0, 0, 1, 1, 2, 2, 1, 1, 2, 2, 0, 0, // 25-36
			1, 0, 0, 1, 0, 2, 2, 1, 1, 2, 0, 2, // 37-48
			0, 2, 1, 2, 0, 2, 0, 1, 0, 2, // 49-58
			1, 2, // 59-60
	};
	Group group;
	MyImageButton btn_mapback;
	ImageFont hpCount;
	ImageFont hpTimeLabel;
	ImageFont goldCount;
	Image word_full;
	MyStage stage;
	/**
	 * Starts at 0, so the label counts up to the stored gold after the screen opens.
	 */
	int current_display_gold; 
	int mLevel = -1;
	final int COLLECT_STAR = 0;
	final int COLLECT_FRUIT = 1;
	final int COLLECT_BRICK = 2;
	MapScreen mMapScreen; 
	boolean mShowStartDialog;
	boolean mSuccess;
	static final int INVALID = -1;
	static final int HIDE_TIME = -1;
	float timeProgress = 0; 
	
	
	// 每1200秒恢复一颗心，以秒为单位。
	// 返回值是距上一次加心已过去的秒数，生命已满时返回HIDE_TIME
	public static int scheduleHpTime(){
		// At full hearts no timer runs, so HIDE_TIME is returned without reading the clock.
		if(Utilities.info.x_HP == Settings.MAX_HP){
			return HIDE_TIME; 
		}
		long now = System.currentTimeMillis()/1000; 
		// 如果改时间，取现在为准
		if (now < Utilities.info.x_HP_second){
			// A clock set backwards would otherwise make the elapsed time negative and return a
			// negative countdown.
			Utilities.info.x_HP_second = now; 
		}
		// 开始计算
		int time = (int)(now - Utilities.info.x_HP_second);
		// Each full hpNeedTimes in the elapsed seconds earns one heart, and the remainder is
		// returned. With 1200 per heart and 2500 elapsed, two hearts are added and 100 is
		// returned, unless the hearts fill first, which returns HIDE_TIME.
		while (time - Settings.hpNeedTimes >= 0){
			time = time - Settings.hpNeedTimes;
			PopWindow.updateHpCount(1, null); 
			// 计算后，生命已满
			if(Utilities.info.x_HP == Settings.MAX_HP){
				return HIDE_TIME;
			}
		}
		return time;
	} 	
	
	public MapScreen(){
		this(INVALID);
	}
	
	public MapScreen(int level){
		this(level,false);
	}
	
	public MapScreen(int level,boolean play){
		mLevel = level;
		mMapScreen = this;
		mShowStartDialog = play;
	}
	
	@Override
	public void render(float delta) { 
		Utilities.MEM_LOG();
		stage.act();
		stage.draw();
		updateGoldLabel(); 
		updateTimeLabel();
	}
	private void updateGoldLabel(){
		// Steps shrink as the gap closes, one step per frame. From 0 toward 25000: +10000 twice to
		// 20000, then +1000 five times to 25000, where the first test clamps it. A drop in gold
		// snaps the label down at once.
		if (current_display_gold >= Utilities.info.x_gold){
			current_display_gold = Utilities.info.x_gold;
		}else if (current_display_gold <= Utilities.info.x_gold - 10000){
			current_display_gold += 10000; 
		}else if (current_display_gold <= Utilities.info.x_gold - 1000){
			current_display_gold += 1000;  
		}else if(current_display_gold <= Utilities.info.x_gold - 100){
			current_display_gold += 100;
		}else{
			current_display_gold ++;
		}
		goldCount.setText("" + current_display_gold);
		goldCount.setPosition(380 - goldCount.getWidth()/2f, 751);
	}
	
	public void updateTimeLabel(){
		// Counts render calls, not seconds: the clock is re-read roughly every tenth call, while
		// the heart count below is refreshed on every call.
		timeProgress += 0.1f; 
		if (timeProgress >= 1){
			timeProgress = 0; 
			// 更新生命到关卡，同时也会返回生命到下一次恢复的时间
			int time = scheduleHpTime();
			// 如果不需要显示时间表了
			if (time == HIDE_TIME){
				hpTimeLabel.setVisible(false); 
				word_full.setVisible(true);
			}else{
				hpTimeLabel.setVisible(true);
				word_full.setVisible(false); 
				hpTimeLabel.setText(Utilities.convertTime(time));
			}
		}  
		hpCount.setText("" + Utilities.info.x_HP);
	}
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		GameMain.myRequestHandler.gameResume();
		GameMain.myRequestHandler.hideAds();
		stage = new MyStage();
		group = new Group();
		stage.addActor(group);
		final RouteLine scrollLevelView = new RouteLine(this,mLevel );
		// The scroll offset is the route's currentY minus 400, half the pane's 800-unit height.
		float scrollY = scrollLevelView.currentY - 800 + 400;
		ScrollPane scrollPane = new ScrollPane(scrollLevelView);
		scrollPane.setOverscroll(false, false);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setSize(480, 800);
		// Layout before setScrollY gives the pane its scroll limits; updateVisualScroll then jumps
		// to the offset instead of scrolling there smoothly.
		scrollPane.validate();
		scrollPane.setScrollY(scrollY); 
		scrollPane.updateVisualScroll();
		group.addActor(scrollPane);

		// Actors draw in the order added, so the top bar and its buttons cover the scrolled route.
		Image map_top = new Image(Assets.map_top);
		map_top.setPosition(0, 800 - map_top.getHeight());
		stage.addActor(map_top);

		Image life_bar = new Image(Assets.life_bar);
		life_bar.setPosition(89, 741);
		stage.addActor(life_bar);
		MyImageButton life_plus = new MyImageButton(Assets.btn_plus);
		life_plus.setPosition(life_bar.getX() + 117, life_bar.getY() + 2);
		life_plus.setAction(new MyAction() {
			@Override
			void doSomething() {
				PopWindow.showBuyHpDialog(stage.getRoot());
			}
		});
		stage.addActor(life_plus);
		hpCount = new ImageFont(Assets.timeHash, 0.9f);
		hpCount.setPosition(105, 753);

		hpTimeLabel = new ImageFont(Assets.timeHash, 0.6f);
		hpTimeLabel.setPosition(137, 751);
		word_full = new Image(Assets.word_full);
		word_full.setPosition(141, 752); 
		stage.addActor(hpTimeLabel);
		stage.addActor(hpCount); 
		stage.addActor(word_full);
		Image gold_bar = new Image(Assets.gold_bar);
		gold_bar.setPosition(296, 741);
		stage.addActor(gold_bar);

		goldCount = new ImageFont(Assets.timeHash, 0.6f); 
		stage.addActor(goldCount);

		MyImageButton gold_plus = new MyImageButton(Assets.btn_plus);
		gold_plus.setPosition(gold_bar.getX() + 117, gold_bar.getY() + 2);
		gold_plus.setAction(new MyAction() {
			@Override
			void doSomething() { 
				PopWindow.showShopDialog(stage.getRoot());
			}
		});
		stage.addActor(gold_plus);

		btn_mapback = new MyImageButton(Assets.btn_back);
		btn_mapback.setPosition(4, 728);
		btn_mapback.setAction(new MyAction() {
			@Override
			public void doSomething() {
				GameMain.mGame.setScreen(new MenuScreen());
			}
		});
		stage.addActor(btn_mapback);

		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.DEL) {
					GameMain.mGame.setScreen(new MenuScreen());
				}
			}
		});

		final MyImageButton btn_free = new MyImageButton(Assets.btn_free);
		btn_free.setPosition(3, 612);
		Utilities.setCenterOrigin(btn_free);
		// Wobbles around the center forever: 20 degrees one way, 40 back, 40 forward, 20 back to
		// rest, then a 2-second pause.
		btn_free.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.1f), Actions.rotateBy(-40, 0.2f),
				Actions.rotateBy(40, 0.2f), Actions.rotateBy(-20, 0.1f), Actions.delay(2))));
		// Shown only when a video can play; it removes itself after one use.
		if (GameMain.myRequestHandler.isVideoAvaiable()){
			btn_free.setAction(new MyAction() {
				public void doSomething() {
					GameMain.myRequestHandler.playVideoAd(true,null);
					btn_free.remove();
				}
			});
			stage.addActor(btn_free);  
		}
		// While the start window is open the stage gets no input, so the map can't be touched
		// behind it.
		setInputEnable(!mShowStartDialog);
		if (mShowStartDialog){
			PopWindow.showStartWindow(this,stage.getRoot(),mLevel); 
		} 
		Utilities.playBgMusic(Assets.music_bgmain); 
	} 
	public void setInputEnable(boolean on){
		if (on){
			Gdx.input.setInputProcessor(stage); 
		}else{
			Gdx.input.setInputProcessor(null); 
		}
	}
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {
		Utilities.stopMusic(Assets.music_bgmain); 
	}

	@Override
	public void resume() { 
		Utilities.playBgMusic(Assets.music_bgmain); 
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
