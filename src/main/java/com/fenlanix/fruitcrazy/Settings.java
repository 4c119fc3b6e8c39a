/*
 * Shared game constants: preference keys, window and level identifiers, screen layout, asset
 * folders, daily gold rewards and the score multiples that earn stars. prefs is opened when the
 * class is first loaded and calls Gdx.app, so the libGDX application must already be running by
 * then.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

	  public final static String TAG = "CandyCrush";
	  public static final String pref_file = "Candy";
	  
	  static public Preferences prefs = Gdx.app.getPreferences(pref_file);

	  public static final String SOUND_ON = "sound_on";
	  public static final String MUSIC_ON = "music_on";
	  public static final String BEST_SCORE = "best_score";
	  
	  public static final String SHOW_PROMPT = "lock_hp_prompt";
	  public static final String CONTINUE_LOGIN_DAYS = "continue_login_days";

	  public static final String PAUSE_WINDOW = "pause_window";
	  public static final String START_WINDOW = "start_window";
	  public static final String EXIT_WINDOW = "exit_window";
	  public static final String LEVEL_WINDOW = "level_window";

	  public static final String HP_SECOND = "hp_second";
	  public static final String MAX_LIFE = "max_hp";
	  
	  public static final String CURRENT_HP = "current_hp";
	  public static final String LAST_LOGIN_TIME = "last_login_time";
	  
	  public static final String HELP_WINDOW = "help_window";
	  
	  public static final String FIRST_PROMPT = "first_prompt";
	  
	  public static final String HAS_BUY = "has_buy";
	  /**
	   * Indexed by getRewardGold with the login day count minus one; counts beyond the last entry
	   * get 2500.
	   */
	  public static final int[] RewardGolds={500,1000,1500,2000,2500};

	public static int MAX_HP;
	public static final int MAX_HP_5 = 5;
	public static final int MAX_HP_8 = 8;
	/**
	 * Countdown length that convertTime splits into a two-digit "mm:ss" string, so 1200 shows as
	 * 20:00.
	 */
	public static final int hpNeedTimes=1200;

	public static final int ACHIEVEMENTS = 3;
	public static final int LEADERBOARD = 2;

	public static final int GAME_PAUSE = 1;
	public static final int GAME_PASS = 2;
	public static final int GAME_FAIL = 4;
	public static final int DONOTHING = 1;

	public static final int MAX_LEVEL = 60;
	public static final int LEVEL_PER_WORLD = 40;

	/**
	 * Virtual screen size that setScreenCenter centres actors against.
	 */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final int BOTTOM_MARGIN = 79;

	public static final int HORIZONTAL_MARGIN = 0;
	public static final int CANDY_PADDING = 0;

	/**
	 * Folder prefix that getBgTexture puts before every internal image path.
	 */
	public static final String bgpath = "image/";
	public static final String atlapath = "atlas/";

	public static final boolean TEST_MODE = true;
	
	/**
	 * Multiples of the target or level score needed for one, two and three stars; read by
	 * ScoreProgressBar and by Utilities.ScoreToStars.
	 */
	public static final float []starNumRate={1.0f,1.50f,2.2f};
	
	
}
