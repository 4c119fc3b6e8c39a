/*
 * Builds the main menu and routes from it: play opens the map screen, a desktop-only button opens
 * the editor, and further buttons show the leaderboard, ask for a rating and toggle sound and
 * music. The back or delete key exits the app. A pending daily reward is shown once per login,
 * since the login time is then set to -1. hide() disposes the stage and saves the game info, so
 * leaving the menu persists progress.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuScreen implements Screen {
	MyStage mStage;
	
	@Override
	public void render(float delta) {
		mStage.act();
		mStage.draw();
	}
	public void getLevelTypes(){
		String levels="";
		// Logs one code per level for levels 0 to MAX_LEVEL - 1: 1 when the level data is candy,
		// else 0 when fruit, else 2. Candy is checked first, so a level with both flags logs 1.
		// The string ends with a trailing comma, so three levels give "1,0,2,".
		for (int i=0;i<Settings.MAX_LEVEL;i++){
			GameData data = GameTool.readLevelData(i);
			if (data.isCandy){
				levels+="1,";
			}else if (data.isFruit){
				levels+="0,";
			}else{
				levels+="2,";
			}
		}
		Utilities.log(levels);
	}
	
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		GameMain.myRequestHandler.showAds(); 
		mStage = new MyStage();
		Gdx.input.setInputProcessor(mStage);
		Image background = new Image(Assets.menu_bg);
		mStage.addActor(background);
		
		BubbleButton title = new BubbleButton(Assets.title);
		// Centers the title horizontally on the 480-unit-wide screen.
		title.setFirstPosition((480-title.getWidth())/2,520);
		title.setBubbleLike(true);
		title.setRatio(0.003f);
		mStage.addActor(title); 
		
		BeatButton btn_play = new BeatButton(Assets.play, new Action() {
			public boolean act(float delta) {
				// Returning true ends this action after one run.
				GameMain.mGame.setScreen(new MapScreen());
				return true;
			}
		});
		btn_play.setPosition((480-btn_play.getWidth())/2, 280);
		mStage.addActor(btn_play); 
		
		MyImageButton edit = new MyImageButton(Assets.music);
		edit.setAction(new MyAction(){
			@Override
			void doSomething() {
				GameMain.mGame.setScreen(new EditScreen());
			}}); 
		mStage.addActor(edit); 
		// The edit button keeps its default position at the origin and is hidden except on
		// desktop.
		edit.setVisible(Gdx.app.getType() == Application.ApplicationType.Desktop);
		
		MyImageButton btn_rank = new MyImageButton(Assets.rank);
		btn_rank.setPosition(62, 100);
		btn_rank.setAction(new MyAction() {
			@Override
			public void doSomething() {
				Utilities.showLeaderBoard();
			}
		});
		
		MyImageButton btn_rate = new MyImageButton(Assets.rate);
		btn_rate.setPosition(btn_rank.getRight()+25, btn_rank.getY());
		btn_rate.setAction(new MyAction() {
			@Override
			void doSomething() {
				GameMain.myRequestHandler.rate();
			}
		});
		
		mStage.addActor(btn_play);
		mStage.addActor(btn_rate);
		mStage.addActor(btn_rank);
		
		CheckButton soundButton = new CheckButton(Assets.sound);
		Utilities.initSoundBtn(soundButton);
		soundButton.setPosition(btn_rate.getRight()+25,btn_rank.getY());
		CheckButton musicButton = new CheckButton(Assets.music);
		Utilities.initMusicBtn(musicButton);
		musicButton.setPosition(soundButton.getRight()+25, soundButton.getY());
		mStage.addActor(soundButton);
		mStage.addActor(musicButton);

		
		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.DEL) {
					GameMain.myRequestHandler.exit(); 
				}
			}
		});
		
		Utilities.setCenterOrigin(btn_rank);
		Utilities.setCenterOrigin(btn_rate);
		Utilities.setCenterOrigin(soundButton);
		Utilities.setCenterOrigin(musicButton);
		btn_rank.addAction(Utilities.getScaleUpAction());
		btn_rate.addAction(Utilities.getScaleUpAction());
		soundButton.addAction(Utilities.getScaleUpAction()); 
		musicButton.addAction(Utilities.getScaleUpAction());
		
		Gdx.input.setInputProcessor(mStage);
		
		// Shown only for a positive login time; setting it to -1 afterwards stops the reward from
		// appearing again on the next visit to the menu.
		if (GameMain.myRequestHandler.getLoginTime()>0)
		{
			Actor daily =PopWindow.showDailyReward(GameMain.myRequestHandler.getLoginTime());
			mStage.addActor(daily);
			GameMain.myRequestHandler.setLoginTime(-1);
		}
		Utilities.playBgMusic(Assets.music_bgmain); 
	}

	@Override
	public void hide() {
		dispose();
		Utilities.saveGameinfo();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		mStage.dispose();
	}

}
