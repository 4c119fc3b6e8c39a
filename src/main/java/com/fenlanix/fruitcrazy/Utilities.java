/*
 * Static helpers that the rest of the game shares. They build scene2d widgets from image files or
 * the main atlas and provide ready-made scale and move animations. They also play sound and music
 * only when the preference flags allow it, and compute level scores and star counts. The static
 * info field holds the GameInfo that getGameinfo loads from local info.txt, padding it to
 * MAX_LEVEL levels, and that saveGameinfo and submitScore read back.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;

public class Utilities {
  
  public static GameInfo info;
  public static void log(String str) { Gdx.app.log(Settings.pref_file, str);}
  public static float getDistance(float x1, float y1, float x2, float y2) {
    return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  public static Label.LabelStyle getLabelStyle() {
    Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
    return style;
  }

  public static ColorLabel getColorLabel(String text) {
    return new ColorLabel(text, getLabelStyle());
  }
  
	public static Label getLabel(String text,float scale) {
		Label label = new Label(text, new Label.LabelStyle(Assets.font, Color.WHITE));
		label.setFontScale(scale);
		return label;
	}
  public static Button getButton(final String imageName){
	  // Each call loads a fresh Texture through getBgTexture, and nothing here disposes it.
	  final TextureRegionDrawable tex=new TextureRegionDrawable(getTextureRegion(imageName));
	  Button button=new Button(tex);
	  return button;
  }
  public static Button getButton(final String imageName,final Color color){
	  final Button button=getButton(imageName);
	  // touchDown must return true so that the matching touchUp reaches this listener and the tint
	  // is reset to white.
	  button.addListener(new InputListener(){
		  public boolean touchDown(InputEvent event,float x,float y,int pointer,int but){
			  button.setColor(color);
			  return true;
		  }
		  
		  public void touchUp(InputEvent event,float x,float y,int pointer,int but){
			  button.setColor(Color.WHITE);
		  }
	  });
	  return button;
  }
  
	public static Label getLabel(String text) {
		return new Label(text, new Label.LabelStyle(Assets.font, Color.WHITE));
	}
	public static Label getLabel(String text, Color color) {
		Label label=getLabel(text);
		label.setColor(color);
		return label;
	}
  
  
  
  public static CheckBox getCheckbox(final String downimgname,final String upimgname){
	  final TextureRegionDrawable tex = new TextureRegionDrawable(getTextureRegion(downimgname));
	  TextureRegionDrawable texup = new TextureRegionDrawable(getTextureRegion(upimgname));
	  // In CheckBoxStyle the first drawable is the unchecked box and the second the checked box,
	  // so downimgname shows while unchecked; the label text is empty.
	  return new CheckBox("", new CheckBox.CheckBoxStyle(tex, texup,Assets.font,null));
  }
  
  public static TextButton getRectColorTextButton(float width, float height, Color color,String text)
  {
	  TextureRegionDrawable up = getRectColorDrawable(width, height, color);
	  // Only the up drawable is set; the pressed look comes only from the grey tint in the
	  // listener.
	  final TextButton button = new TextButton(text, new TextButton.TextButtonStyle(up, null, null,Assets.font));
	  button.addListener(new InputListener()
	  {	  
		  	public boolean touchDown(InputEvent event,float x,float y,int pointer,int ub)
			{
				button.setColor(Color.GRAY);
				return true;
			}
			public void touchUp(InputEvent event,float x,float y,int pointer,int ub)
			{
				button.setColor(Color.WHITE);
			}
	  });
	  return button;
  }
  
  public static TextureRegionDrawable getRectColorDrawable(float width, float height, Color color)
  {
	  TextureRegion tex=new TextureRegion(getColorPointTexture(color));
	  // This is the float UV overload; on a 1×1 texture the region becomes width by height pixels
	  // (u2 = 200 gives 200 wide), and clamped sampling repeats the single pixel.
	  tex.setRegion(0, 0, width, height);
	  return new TextureRegionDrawable(tex);
  }
  
  public static Texture getColorPointTexture(Color color)
  {
	  // RGB888 stores no alpha, so the colour's alpha is dropped.
	  Pixmap pixmap=new Pixmap(1, 1, Pixmap.Format.RGB888);
	  pixmap.drawPixel(0, 0, Color.rgba8888(color));
	  Texture colorPoint=new Texture(pixmap);
	  // The texture keeps its own copy on the GPU, so the pixmap's native memory can go.
	  pixmap.dispose();
	  colorPoint.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
	  return colorPoint;
  }
  
  public static TextButton getTextButton(final String downimgname,String text)
  {
	  TextureRegionDrawable tex=getGameDrawable(downimgname);
	  // The same drawable is used for the up, down and checked states, so pressing changes nothing
	  // unless a tint listener is added.
	  return new TextButton(text, new TextButton.TextButtonStyle(tex, tex, tex,Assets.font));
  }
  
  public static TextButton getTextButton(final String imageName, final String text,final Color color)
  {
	  final TextButton button = getTextButton(imageName,text);
	  button.addListener(new InputListener(){
		  public boolean touchDown(InputEvent event,float x,float y,int pointer,int but){
			  button.setColor(color);
			  return true;
		  }
		  
		  public void touchUp(InputEvent event,float x,float y,int pointer,int but){
			  button.setColor(Color.WHITE);
		  }
	  });
	  return button;
  }
  
  public static void setTouchTrack(Actor actor)
  {
	  float x=0;float y=0;
	  setTouchTrack(actor, new Vector2(x,y));
  }
  
  /**
   * Removes every existing listener first, so any click handlers on the actor are lost. The touch
   * x and y are local to the actor, so after each moveBy the pointer falls back onto the touchDown
   * point, and the offset from that fixed start is the drag step. The log lines print the position
   * minus v.
   */
  public static void setTouchTrack(final Actor actor,final Vector2 v)
  {
	  actor.clearListeners();
	  actor.addListener(new InputListener()
	  {
		  float startx,starty;
		  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		  {
			 startx=x;
			 starty=y;
			  Gdx.app.log(Settings.pref_file, "down:" + "x="+(actor.getX()-v.x) + "  y="+(actor.getY()-v.y));
			  return true; 
		  }
		  public void touchDragged (InputEvent event, float x, float y, int pointer)
		  {
			  actor.moveBy(x-startx, y-starty);
		  }
		  public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		  {
			  Gdx.app.log(Settings.pref_file, "up:" + "x="+(actor.getX()-v.x)  + "  y="+(actor.getY()-v.y));
		  }
	  });
  }
  
  
/**
 * The random delay of 3 to 6 seconds is chosen once and reused on every loop. Each squash step
 * adds up to zero (x: -0.1+0.2-0.15+0.1-0.05), so the scale returns to where it started after each
 * cycle.
 */
public static  Action getBubbleShake()
  {
	  float delay=3+MathUtils.random()*3.0f;
	  return Actions.forever(
				Actions.delay(delay,Actions.sequence
				(
				Actions.scaleBy(-0.1f, 0.1f,0.2f,Interpolation.sine),
				Actions.scaleBy(0.2f, -0.2f,0.2f,Interpolation.sine),
				Actions.scaleBy(-0.15f, 0.15f,0.2f,Interpolation.sine),
				Actions.scaleBy(0.1f, -0.1f,0.1f,Interpolation.sine),
				Actions.scaleBy(-0.05f, 0.05f,0.1f,Interpolation.sine)
				)));
  }
  
  public static  Action getJellyAction()
  {
	  // Uses absolute scaleTo values and always ends at scale 1, whatever the starting scale.
	  return Actions.sequence(Actions.scaleTo(1.3f, 0.7f,0.1f),Actions.scaleTo(0.8f,1.3f,0.1f),
				Actions.scaleTo(1.1f,0.9f,0.1f),Actions.scaleTo(1.0f,1.0f,0.05f));
  }
  
  public static  Action getAnimalShake()
  {
	  // The delay is fixed at 3 to 13 seconds when the action is built. The steps add up to zero
	  // (-r+2r-r+r-r), so the loops do not drift.
	  float delay=3+MathUtils.random()*10.0f;
	  float rate=0.1f;
	  float time=0.2f;
	  return Actions.forever(Actions.delay(delay,Actions.sequence(Actions.scaleBy(-rate,rate,time*2,Interpolation.sine),
				Actions.scaleBy(2*rate,-2*rate,time*2,Interpolation.sine),
				Actions.scaleBy(-rate,rate,time*2,Interpolation.sine),
				Actions.scaleBy(rate,-rate,time,Interpolation.sine),
				Actions.scaleBy(-rate,rate,time,Interpolation.sine)
				)));
  }
  
  public static  void setCenterOrigin(Actor actor)
  {
	  // Scale and rotate actions pivot on the origin, so this makes them work from the centre.
	  actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
  }
  
  public static  Action getShineAction()
  {
	  float rate=0.1f;float time=0.5f;
	  // One-second loop: grow by 0.1 while fading in, then shrink by 0.1 while fading out, which
	  // returns to the starting scale.
	  return Actions.forever(Actions.sequence
			  (
			  Actions.parallel(Actions.scaleBy(rate,rate,time,Interpolation.sineIn),Actions.alpha(1,time,Interpolation.sineIn)),
			  Actions.parallel(Actions.scaleBy(-rate,-rate,time,Interpolation.sineOut),Actions.alpha(0,time,Interpolation.sineOut))
			  ));
  }
  
  public static  Action getBeatAction()
  {
	  float rate=0.1f;float time=0.5f;
	  return Actions.forever(Actions.sequence
			  (
			  Actions.scaleBy(rate,rate,time,Interpolation.sineIn),
			  Actions.scaleBy(-rate,-rate,time,Interpolation.sineOut)
			  ));
  }
  
public static  Action getBombShake()
{	
	// The int overload includes both bounds, so dx and dy are whole numbers from 3 to 7. The six
	// moves add up to zero on both axes, so the actor ends where it started after 0.3 seconds.
	float dx=MathUtils.random(3,7);
	float dy=MathUtils.random(3,7);
	float time=0.05f;
	return Actions.sequence
			(
						Actions.moveBy(-0.5f*dx, dy,time),
						Actions.moveBy(dx, -0.5f*dy,time),
						Actions.moveBy(-1.0f*dx, -1.0f*dy,time),
						Actions.moveBy(0.7f*dx, -0.7f*dy,time),
						Actions.moveBy(0.5f*dx, dy,time),
						Actions.moveBy(-0.7f*dx, 0.2f*dy,time)
			);
}

  public static void setParentCenterX(Actor actor, float y) {
	 // Needs the actor to already have a parent and uses the parent's current width.
	 actor.setPosition((actor.getParent().getWidth()-actor.getWidth())/2f,y);
  }
  
  public static void setParentCenterY(Actor actor, float x) {
	 actor.setPosition(x, (actor.getParent().getHeight()-actor.getHeight())/2f);
  }

  public static void setScreenCenter(Actor actor) {
    // Centres against the fixed 480×800 virtual size, not the parent.
    actor.setPosition(( Settings.WIDTH-actor.getWidth())/2f,( Settings.HEIGHT-actor.getHeight())/2f);
  }

  public static Image getImage(String name){
	  return getBgImage(name + ".png");
  }
	public static Image getGameImage(String name) {
		return new Image(getGameAtlasRegion(name));
	}
	
	public static TextureRegionDrawable getGameDrawable(String name) {
		return new TextureRegionDrawable(getGameAtlasRegion(name));
	}
  public static Action getScaleUpAction()
  {
	  // Assumes a starting scale of 1: it hides the actor and drops the scale to 0, shows it after
	  // 0.3 seconds, overshoots to 1.1 and settles at 1.
	  return Actions.sequence(Actions.visible(false),
			  Actions.scaleBy(-1, -1),
			   Actions.delay(0.3f,Actions.visible(true)) ,
			  Actions.scaleBy(1.1f, 1.1f,0.2f,Interpolation.sine),
			  Actions.scaleBy(-0.1f, -0.1f,0.1f,Interpolation.sine)
			  );
  }
  
  public static TextureAtlas.AtlasRegion getGameAtlasRegion(String name){
		int index=-1;
		// Scans back over the trailing digits; index ends at the first digit of that run, e.g.
		// "candy12" gives 5.
		for(int i=name.length()-1;i>=0;i--){
			if(name.charAt(i)>='0'&&name.charAt(i)<='9'){
				index=i;
			}
			else{
				break;
			}
		}
		if(index==-1){
			return Assets.gameMainAtlas.findRegion(name);
		}else{
			// Trailing digits become the atlas index, so "candy12" looks up region "candy" at
			// index 12, and "a07" uses index 7.
			return Assets.gameMainAtlas.findRegion(name.substring(0,index), Integer.parseInt(name.substring(index,name.length())));
		}
	  
  }

  
  public static TextureRegion getTextureRegion(String name){
	  return getBgTextureRegion(name+".png");
  }
  
  public static Image getBgImage(String path) {
    return new Image(getBgTextureRegion(path));
  }

  public static TextureRegion getBgTextureRegion(String path) {
    return new TextureRegion(getBgTexture(path));
  }

  public static Texture getBgTexture(String path) {
    // Every call creates a new linear-filtered Texture that the caller then owns.
    Texture texture = new Texture ( Gdx.files.internal( Settings.bgpath + path ));
    texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
    return texture;
  }
  
  public static int getRewardGold(int days)
  {
	  // Caps the day at the table length, so 7 days gives 2500 and 2 days gives 1000; days must be
	  // at least 1 or the index is negative.
	  int day=days>Settings.RewardGolds.length?Settings.RewardGolds.length:days;
	  return Settings.RewardGolds[day-1];
  }
  
  public static String convertTime(int time)
  {
	  // time is the elapsed count, so time 75 leaves 1125, shown as 18:45.
	  int lefttime=Settings.hpNeedTimes-time;
	  int left=lefttime/60;
	  int right=lefttime%60;
	  String leftString;
	  if(left<10)leftString="0"+left;
	  else leftString=""+left;
	  String rightString;
	  if(right<10) rightString="0"+right;
	  else rightString=""+right;
	  return leftString+":"+rightString;
  }
		public static void MEM_LOG()
		{
		}
     public static int goodTips(int num)
		{
			int linkPicNum=1;
		    // Counts below 4 also give 1; 4–5 give 1, and each further pair adds one, up to 6 for
		    // 14 and above.
		    if(num>=4&&num<=5){linkPicNum=1;}
		 	else if(num>=6&&num<=7){linkPicNum=2;}
		 	else if(num>=8&&num<=9){linkPicNum=3;}
		 	else if(num>=10&&num<=11){linkPicNum=4;}
		 	else if(num>=12&&num<=13){linkPicNum=5;}
		 	else if(num>=14){linkPicNum=6;}
			return linkPicNum;
		}
	 
		public static int ScoreToStars(int total_ball,int level,int score,boolean success)
		{
			  if(success)
			  {
					 int starnum=0;
					 // Checks from the highest threshold down, so the first match gives the star
					 // count. For example, 20 balls at level 5 gives a level score of 13000; 20000
					 // meets 1.5× (19500) but not 2.2× (28600), so the result is 2. A success
					 // below 1× still gives 0.
					 for(int i=Settings.starNumRate.length-1;i>=0;i--)
					 {
						 if(score>=getLevelScore(total_ball,level)*Settings.starNumRate[i])
						 {
							 starnum=i+1;
							 break;
						 }
					 }
					return starnum;
			  }
			  else
			  {
				 return 0;
			  }
		}
	 public static int getLevelScore(int totalball,int level)
	 {
		int rate;
		// Levels 0–19 use 60+level (19 gives 79), levels 20–99 use 67 plus 2 per full twenty (20
		// gives 69, 99 gives 75), and all other levels use 65 plus 3 per full fifty (100 gives
		// 71).
		if(level>=0&&level<20){ rate=60+level;}
		else if(level>=20&&level<100){rate=67+(level/20)*2;}
		else {rate=65+(level/50)*3;}
	 	return totalball*rate*10;
	 }
	   
		public static void saveGameinfo() {
		    Json json = new Json();
		    FileHandle infoFile = Gdx.files.local("info.txt");
		    // Nothing is written while info is null; otherwise the file is overwritten, not
		    // appended to.
		    if ( info != null ) {
		      infoFile.writeString(json.toJson(info),false);
		    }
		}
	  
	  public static void initSoundBtn(final CheckButton btn_sound){
		  	// A missing key counts as on.
		  	btn_sound.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON,true));
			btn_sound.setAction(new MyAction() {
				@Override
				public void doSomething() {
					// Flips the state, then stores the new value and flushes so it survives a
					// restart.
					btn_sound.setCheck(!btn_sound.isActivited);
					Settings.prefs.putBoolean(Settings.SOUND_ON, btn_sound.isActivited);
					Settings.prefs.flush();
				}
			});	  
		}
		
	  public static void initMusicBtn(final CheckButton btn_music){
		  	btn_music.setCheck(Settings.prefs.getBoolean(Settings.MUSIC_ON,true));
			btn_music.setAction(new MyAction() {
				@Override
				public void doSomething() {
					btn_music.setCheck(!btn_music.isActivited);
					Settings.prefs.putBoolean(Settings.MUSIC_ON, btn_music.isActivited);
					// Starts the looping main music at half volume when switched on, and stops it
					// only if it is playing.
					if (btn_music.isActivited) {
						Assets.music_bgmain.setLooping(true);
						Assets.music_bgmain.setVolume(0.5f);
						Assets.music_bgmain.play();
					} else if (Assets.music_bgmain.isPlaying()) {
						Assets.music_bgmain.pause();
						Assets.music_bgmain.stop();
					}
					Settings.prefs.flush();
				}
			});
	  }
	  
	  
	  public static void playSound(Sound sound){
		  	// The flag is read on every call, so a toggle takes effect for the very next sound.
		  	if(Settings.prefs.getBoolean(Settings.SOUND_ON,true)){
		  		sound.play();
		  	}
	  }
	  
	  public static void loopSound(Sound sound){
		  	if(Settings.prefs.getBoolean(Settings.SOUND_ON,true)){
		  		sound.loop();
		  	}
	  }
	  
	  public static void stopSound(Sound sound){
			  sound.stop();
	  }
	  
	  public static void playBgMusic(Music music){
		  if(Settings.prefs.getBoolean(Settings.MUSIC_ON,true)&&music!=null){
			  		// A track that is already playing is left alone, so repeated calls do not
			  		// restart it.
			  		if(!music.isPlaying()){
			  			music.setVolume(0.5f);
			  			music.setLooping(true);
			  			music.play();
			  		}
		  		}
	 }
	  
	  public static void stopMusic(Music music){
		  if(music!=null&&music.isPlaying()){
			  music.pause();
			  music.stop();
		  }
	  }
	  
	  public static void pauseMusic(Music music){
		  if(music!=null&&music.isPlaying()){
			  music.pause();
		  }
	  }
	  
	  
	  public static GameInfo getGameinfo() {	
		  FileHandle file = Gdx.files.local("info.txt");
		  // A missing file is read as empty text; the null check below then falls back to a new
		  // GameInfo.
		  String data=file.exists()?file.readString():"";
		  Json json=new Json();
		  GameInfo gameinfo=json.fromJson(GameInfo.class, data);
		  if(gameinfo==null)gameinfo=new GameInfo();
		      //如果文件为空，则新建一个关卡信息
		      if(gameinfo.levs==null){
		        // A save without level data gets MAX_LEVEL fresh entries, each built with its own
		        // index.
		        GameInfo.LevInfo[] newLevels=new GameInfo.LevInfo[Settings.MAX_LEVEL];
		        for(int i=0;i<Settings.MAX_LEVEL;i++)newLevels[i]=new GameInfo.LevInfo(i);
		        gameinfo.levs=newLevels;
		        return gameinfo;
		      }
		      //如果关卡数不够相应数量，则添加后面关卡信息
		      if(gameinfo.levs.length<Settings.MAX_LEVEL){
		        GameInfo.LevInfo[] newLevels=new GameInfo.LevInfo[Settings.MAX_LEVEL];
		        for(int i=0;i<Settings.MAX_LEVEL;i++)if(i<gameinfo.levs.length){newLevels[i]=gameinfo.levs[i];}
		        else newLevels[i]=new GameInfo.LevInfo(i);
		        gameinfo.levs=newLevels;
		        return gameinfo;
		      }
		      return gameinfo;
	  }
	  
	  public static void submitScore()
	  {	
			// Needs info to be loaded. The score is stored and sent through the request handler
			// only when it is strictly higher than the stored best.
			int old_score = Settings.prefs.getInteger(Settings.BEST_SCORE,0);
			int currentScore=info.getTotalScore();
			if(currentScore>old_score)
			{
				Settings.prefs.putInteger(Settings.BEST_SCORE, currentScore);
				Settings.prefs.flush();
				GameMain.myRequestHandler.submitScore(currentScore);
			}
	  }
	  
	  
	  public static void signin()
	  {
		  // Differs from showLeaderBoard only in the flag it passes to signIn.
		  GameMain.myRequestHandler.signIn(false);
	  }
	  
	  public static void showLeaderBoard()
	  {
		  GameMain.myRequestHandler.signIn(true);
	  }
	  
  
}
