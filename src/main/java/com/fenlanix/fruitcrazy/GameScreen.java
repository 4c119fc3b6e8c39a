/*
 * Runs one level of a match-three game on a 10-row, 8-column board: it loads the layout from a
 * level file, turns drags into neighbour swaps, clears lines, refills gaps and decides the result.
 * Boxes are named by id, row*8+column with row 0 on top, and allCandys maps each name to a stack
 * whose last entry is the piece in play, typed by its user-object string. After any swap or prop,
 * automatic() fills gaps, clears matches and fires queued props step by step, rescheduling itself
 * through stage actions until the board settles. mStage holds the board, stageTop effects, popups
 * and the prop bar; mGameData flags gate input.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.laragames.json.JSONArray;
import com.laragames.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the screen lifecycle and the PropGroup.PropHandMove callbacks, so the four prop
 * buttons report drags, drops and a lack of gold back here; HandDragged and HandUp reuse the same
 * rect marker that normal swaps use.
 */
public class GameScreen implements Screen, PropGroup.PropHandMove {

	MyStage mStage;//游戏主舞台

	MyStage stageTop;//游戏模态窗口层
	Array<Image> allBoxs;//所有box对象集合
	Array<Image> allTiles;//游戏底盘集合
	Array<Image> allFruits;//所有水果对象集合
	/**
	 * Maps each box name (its id as a string) to the stack of pieces in that box; index size-1 is
	 * the piece in play, and a lock or brick can sit above or below a candy in the same stack.
	 */
	HashMap<String, Array<Actor>> allCandys;
	Image rect;//表示所选中的格子
	GameTool gameTool;

	ImageFont brickLabel;
	/**
	 * Counters for the three fruit targets and five candy targets, indexed by the type digit; an
	 * entry stays null when the level sets no target for that type, so callers check the target
	 * before touching a label.
	 */
	ImageFont[] fruitLabel = new ImageFont[3];
	ImageFont[] candyLabel = new ImageFont[5];
	ImageFont parameterLabel;
	ImageFont goldFont;
	ScoreProgressBar mScoreProgressBar;

	/**
	 * Number of pieces currently falling; addBounceAction lowers it on each landing and calls
	 * automatic() when it returns to zero, so it must be raised once for every drop that
	 * arrangement() starts.
	 */
	int drop_candy = 0;
	/**
	 * Number of consecutive eliminateAll rounds in the current cascade that found a match;
	 * showLink reads it for the combo word and then resets it.
	 */
	int link = 0;
	/**
	 * Set while the hint pair candy1/candy2 is swinging, so refushNextShowMethodTime knows to stop
	 * them and straighten them.
	 */
	boolean isSwing = false;
	/**
	 * Set by arrangement() whenever it starts drops; while it is set, each landing retries
	 * arrangement() so gaps opened during the fall are filled in the same batch.
	 */
	boolean start_arrangement = false;
	final int[][] FRUIT_POS = new int[][] { { 300, 700 }, { 380, 700 }, { 300, 740 } };
	/**
	 * Slots for the candy target icons, filled left to right only for colours the level asks for;
	 * targets for colours 1 and 3, for example, put colour 1 in the first slot and colour 3 in the
	 * second.
	 */
	final int[][] CANDY_POS = new int[][] { { 110, 750 }, { 168, 750 }, { 226, 750 }, { 284, 750 }, { 342, 750 }, };
	int[][] current_fruit_pos = new int[3][2];
	/**
	 * Slot taken from CANDY_POS for each candy colour, used later as the fly-to point and label
	 * anchor when a candy of that colour is collected.
	 */
	int[][] current_candy_pos = new int[5][2];

	/**
	 * Y offset of the bottom prop bar group on stageTop.
	 */
	int bottom_pos = 80;

	/**
	 * Seconds of idle time left before a hint or shuffle; needToTip lowers it once a second and
	 * any touch or landing resets it to 8.
	 */
	int timer = 8;
	/**
	 * The two pieces of the last move found by isCanEliminate, stored as a side effect of
	 * returnBox or hasAdjacentProps and swung as the hint.
	 */
	Actor candy1;
	Actor candy2;
	/**
	 * Queue of props due to fire; putBlastPrepare adds without duplicates and autoBlasting pops
	 * one per automatic() step, last added first.
	 */
	Array<Actor> waitBlast = new Array<Actor>();

	/**
	 * Score shown on the progress bar, which trails mGameData.score and catches up a little each
	 * frame in updateScore.
	 */
	int display_score;

	/**
	 * Spawn counter for AddCandy that cycles from 0 to 13; a fruit can only be released when it is
	 * 0, so at most one fruit per 14 spawns.
	 */
	private int count = 0;
	GameData mGameData = new GameData();
	InputMultiplexer inputMultiplexer;

	/**
	 * The level index is zero-based (the level file and the level label use i+1), and the world
	 * index is the integer quotient of i by LEVEL_PER_WORLD.
	 */
	public GameScreen(int i) {
		mGameData.scene = i / Settings.LEVEL_PER_WORLD;
		mGameData.level = i;
	}

	@Override
	public void render(float delta) {
		// The moves or seconds label is refreshed and re-centred on x 57 every frame, even while
		// paused, because parameter is changed by several timers and actions and its width changes
		// with the digit count.
		parameterLabel.setText(mGameData.parameter + "");
		parameterLabel.setX(57 - parameterLabel.getWidth() / 2);
		// Pausing only stops act(); drawing goes on so the pause window and frozen board stay
		// visible, and because the countdown and hint timers are stage actions they freeze too.
		if (!mGameData.isPause) {
			mStage.act();
			stageTop.act();
			updateScore();
		}
		mStage.draw();
		stageTop.draw();
	}

	@Override
	public void show() {
		Utilities.playBgMusic(Assets.music_bgmain);
		GameMain.myRequestHandler.gameResume();
		GameMain.myRequestHandler.showAds();
		// init() creates both stages, so the multiplexer and the key handler can only be attached
		// after it.
		init();
		inputMultiplexer = new InputMultiplexer();
		// stageTop goes first so popup windows and the prop bar get input before the board beneath
		// them.
		inputMultiplexer.addProcessor(stageTop);
		inputMultiplexer.addProcessor(mStage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		stageTop.setMyKeyAction(new MyStage.MyKeyAction() {
			public void keyDownAction(int keyCode) {
				// Back or Delete toggles pause, but only after the level has started and while no
				// help or end window is up; resuming removes the pause window and gives touch
				// back.
				if (keyCode == Keys.BACK || keyCode == Keys.DEL) {
					if (!mGameData.isFinish && !mGameData.isHelpShow && mGameData.isStart) {
						if (mGameData.isPause) {
							mGameData.isPause = false;
							mGameData.isCanTouch = true;
							mGameData.start_time = System.currentTimeMillis();
							if (stageTop.getRoot().findActor(Settings.PAUSE_WINDOW) != null) {
								stageTop.getRoot().findActor(Settings.PAUSE_WINDOW).remove();
							}
							GameMain.myRequestHandler.gameResume();
						} else {
							stageTop.addActor(PopWindow.showPauseWindow(mGameData));
						}
					}
				}
			}
		});
		mGameData.start_time = System.currentTimeMillis();
	}

	/**
	 * Moves the shown score toward the real one by 100 per frame when more than 100 behind, by 10
	 * when more than 10 behind, then snaps to it. Example: from 200 to 250 it shows 210, 220, 230,
	 * 240, then 250.
	 */
	public void updateScore() {
		if (display_score < mGameData.score - 100) {
			display_score += 100;
		} else if (display_score < mGameData.score - 10) {
			display_score += 10;
		} else
			display_score = mGameData.score;
		// The gold label is re-centred on x 246 every frame because its width changes with the
		// number of digits.
		goldFont.setText(Utilities.info.x_gold + "");
		goldFont.setPosition(246 - goldFont.getWidth() / 2, 656);
		mScoreProgressBar.setScore(display_score);
	}

	/**
	 * Turns all input off by clearing the processor, or restores the multiplexer built in show(),
	 * so it needs show() to have run first.
	 */
	public void setInputAvailable(boolean value) {
		if (value) {
			Gdx.input.setInputProcessor(inputMultiplexer);
		} else {
			Gdx.input.setInputProcessor(null);
		}
	}

	@Override
	public void pause() {
		// The platform's pause and the pause button open the pause window under the same
		// conditions as the Back key, and never open a second one while already paused.
		if (!mGameData.isFinish && !mGameData.isHelpShow && mGameData.isStart && !mGameData.isPause) {
			stageTop.addActor(PopWindow.showPauseWindow(mGameData));
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Builds the whole level: both stages, the board from the level file, the goal counters, the
	 * prop bar, the swap listener and the once-a-second hint timer. Play only becomes possible
	 * when start() runs after the optional unlock popup delay.
	 */
	public void init() {
		mStage = new MyStage();
		stageTop = new MyStage();

		gameTool = new GameTool(mStage);
		allBoxs = new Array<Image>();
		allTiles = new Array<Image>();
		allFruits = new Array<Image>();

		mStage.addActor(new Image(Assets.game_bg));

		Image game_top = new Image(Assets.game_top);
		game_top.setPosition(0, 800 - game_top.getHeight());
		mStage.addActor(game_top);

		// Level files are numbered from 1, so level index 0 reads data/level1.txt; its JSON is
		// parsed into a key map that the goal and board setup below read from.
		FileHandle file = Gdx.files.internal("data/level" + (mGameData.level + 1) + ".txt");
		String jsonFile = file.readString();
		HashMap<String, Object> gameMap = GameTool.parseJSONString(jsonFile);

		mGameData.mode = gameMap.get("type").toString();
		mGameData.target = Integer.parseInt(gameMap.get("target").toString());
		mGameData.highScore = Utilities.info.getScoreInLevel(mGameData.level);
		// Touch stays off until start() turns it on.
		mGameData.isCanTouch = false;
		Image title;
		if (mGameData.mode.equals("time")) {
			title = new Image(Assets.titletime);
			title.setPosition(12, 763);
		} else {
			title = new Image(Assets.titlemove);
			title.setPosition(12, 763);
		}
		mStage.addActor(title);

		// parameter is seconds in time mode and moves in move mode, and the score target is
		// recomputed from it. Time mode: 60 seconds on level index 9 gives 60/2.5*150*1.09 = 3924;
		// move mode: 20 moves on level index 0 gives 20*150 = 3000.
		mGameData.parameter = Integer.parseInt(gameMap.get("parameter").toString());
		if (mGameData.mode.equals("time"))
			mGameData.target = (int) (mGameData.parameter / 2.5f * 150 * (1 + (mGameData.level * 1.0f / 100)));
		else
			mGameData.target = (int) (mGameData.parameter * 150 * (1 + (mGameData.level * 1.0f / 100)));
		parameterLabel = new ImageFont(Assets.dialoglevelHash, 0.8f);
		parameterLabel.setText(mGameData.parameter + "");
		parameterLabel.setPosition(57 - parameterLabel.getWidth() / 2, 729);
		mStage.addActor(parameterLabel);

		mScoreProgressBar = new ScoreProgressBar(mGameData.target);
		mScoreProgressBar.setPos(202, 702);
		mStage.addActor(mScoreProgressBar);

		// The boxes must exist before GameTool configures them and before readCandys builds
		// allCandys keyed by their names.
		createBoxs();
		gameTool.setBoxs(allBoxs, allTiles, gameMap);
		gameTool.autoCreateEdge(allBoxs);
		allCandys = gameTool.readCandys(allBoxs, gameMap);

		JSONArray fruitArray = (JSONArray) gameMap.get("fruit");
		JSONArray candyArray = (JSONArray) gameMap.get("target_candy");
		// A missing or unreadable entry leaves 0, which means no target for that fruit type; the
		// same holds for candies below.
		int i;
		int[] fruits = new int[3];
		mGameData.fruitsFinsh = new int[3];
		for (i = 0; i < fruitArray.length(); i++) {
			try {
				fruits[i] = fruitArray.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mGameData.fruits = fruits;

		int[] candies = new int[5];
		mGameData.candiesFinsh = new int[5];
		for (i = 0; i < candyArray.length(); i++) {
			try {
				candies[i] = candyArray.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mGameData.candies = candies;
		// The goal is chosen in priority order: any candy target makes a candy level, otherwise
		// any fruit target makes a fruit level, otherwise the level counts bricks.
		if (candies[0] != 0 || candies[1] != 0 || candies[2] != 0 || candies[3] != 0 || candies[4] != 0) {
			mGameData.isCandy = true;
			int size = 0;
			for (i = 0; i < candies.length; i++) {
				if (candies[i] != 0) {
					Image candy = Utilities.getGameImage("candy" + i);
					candy.setScale(0.8f);
					candy.setPosition(CANDY_POS[size][0], CANDY_POS[size][1]);
					// Remembers the slot so playGetCandy can fly collected candies of this colour
					// to it and re-centre the label 30 px right of the slot.
					current_candy_pos[i] = CANDY_POS[size];
					candyLabel[i] = new ImageFont(Assets.gameTargetHash, 0.6f);
					candyLabel[i].setText("0/" + mGameData.candies[i]);
					candyLabel[i].setScale(0.7f);
					candyLabel[i].setPosition(current_candy_pos[i][0] + 30 - candyLabel[i].getWidth() / 2, current_candy_pos[i][1] - 16);
					mStage.addActor(candy);
					mStage.addActor(candyLabel[i]);
					size++;
				}
			}
		} else if (fruits[0] != 0 || fruits[1] != 0 || fruits[2] != 0) {
			mGameData.isFruit = true;
			int size = 0;
			for (i = 0; i < fruits.length; i++) {
				if (fruits[i] != 0) {
					Image fruit = Utilities.getGameImage("fruit" + i);
					fruit.setScale(0.8f);
					fruit.setPosition(200, 731);
					current_fruit_pos[i] = CANDY_POS[size];
					fruitLabel[i] = new ImageFont(Assets.gameTargetHash, 0.6f);
					fruitLabel[i].setText("0/" + mGameData.fruits[i]);
					fruitLabel[i].setPosition(262, 745);
					mStage.addActor(fruit);
					mStage.addActor(fruitLabel[i]);
					size++;
				}
			}
			// Builds the pool of fruit actors that AddCandy releases onto the board, fruits[i]
			// copies of type i, each sized to one cell with a centred origin so it can swing.
			int j;
			for (i = 0; i < 3; i++) {
				for (j = 0; j < fruits[i]; j++) {
					Image fruit = Utilities.getGameImage("fruit" + i);
					fruit.setUserObject("fruit" + i);
					fruit.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
					Utilities.setCenterOrigin(fruit);
					allFruits.add(fruit);
				}
			}
		} else {
			Image brick = Utilities.getGameImage("brick1");
			brick.setScale(0.7f);
			brick.setPosition(211, 739);
			mStage.addActor(brick);
			// Brick levels need every brick1 on the board at the start, counted at any depth of
			// each stack.
			mGameData.brickMax = getBrickNumber();
			brickLabel = new ImageFont(Assets.gameTargetHash, 0.6f);
			brickLabel.setText(mGameData.brick + "/" + mGameData.brickMax);
			brickLabel.setPosition(265, 747);
			mStage.addActor(brickLabel);
		}
		// Shared selection marker for swaps and prop drags; its name records the chosen box id and
		// its visibility tells HandUp whether a valid target is selected.
		rect = new Image(Assets.game_box_select);
		rect.setVisible(false);
		rect.setTouchable(Touchable.disabled);
		mStage.addActor(rect);

		MyImageButton btn_pause = new MyImageButton(Assets.btn_pause);
		btn_pause.setPosition(400, 724);
		mStage.addActor(btn_pause);
		btn_pause.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				pause();
			}
		});

		ImageFont levelLabel = new ImageFont(Assets.gamelevelHash, 0.8f);
		levelLabel.setText((mGameData.level + 1) + "");
		levelLabel.setPosition(163 - levelLabel.getWidth() / 2, 700);
		mStage.addActor(levelLabel);
		// When the unlock popup shows, start() waits 2 seconds; the anonymous Action returns true
		// so it runs only once.
		boolean showUnlockProp = PopWindow.showPropUnlock(mStage.getRoot(), mGameData);
		initBottomProp();
		mStage.addAction(Actions.delay(showUnlockProp ? 2 : 0, new Action() {
			@Override
			public boolean act(float delta) {
				start();
				return true;
			}
		}));

		mStage.addListener(new InputListener() {
			private Image box1 = null;
			private Image box2 = null;

			// Returning true only when a box is hit is what makes scene2d deliver the matching
			// touchUp to this listener.
			public boolean touchDown(InputEvent event, float px, float py, int pointer, int but) {
				if (mGameData.isCanTouch && !mGameData.isFinish) {
					box1 = gameTool.returnClickBox(allBoxs, px, py);
					if (box1 != null) {
						mStage.pop(rect);
						rect.setPosition(box1.getX(Align.center) - rect.getWidth() / 2, box1.getY(Align.center) - rect.getHeight() / 2);
						rect.setName(box1.getName());
						rect.setVisible(true);
						refushNextShowMethodTime();
						return true;
					}
				}
				return false;
			}

			public void touchUp(InputEvent event, float px, float py, int pointer, int but) {
				if (mGameData.isCanTouch) {
					// Touch is locked for the whole swap; each branch below either gives it back
					// directly or hands control to the swap animation, whose end gives it back or
					// starts automatic().
					mGameData.isCanTouch = false;
					rect.setVisible(false);
					// The release point, not a second press, picks the neighbour to swap with.
					box2 = returnUpBox(box1, px, py);
					if (box2 != null && !box2.equals(box1) && gameTool.isAdjacent(box1, box2)) {
						final Array<Actor> a1 = allCandys.get(box1.getName());
						final Array<Actor> a2 = allCandys.get(box2.getName());
						// box1是否为空
						if (a1.size != 0) {
							// box2是否为空
							if (a2.size != 0) {
								// The top of each stack is the piece in play; an empty box or a
								// stone, ice, lock or brick on either side ends the gesture
								// without a swap.
								final Actor c1 = a1.peek();
								final Actor c2 = a2.peek();
								String type1 = c1.getUserObject().toString();
								String type2 = c2.getUserObject().toString();
								// 石头、冰块、锁和砖块不能和其他掉落物交换位置
								boolean b1 = type1.startsWith("stone") || type1.startsWith("ice") || type1.equals("lock") || type1.equals("brick1");
								boolean b2 = type2.startsWith("stone") || type2.startsWith("ice") || type2.equals("lock") || type2.equals("brick1");
								if (!b1 && !b2) {
									// Runs after the swap animation: if the swap forms nothing, it
									// is swapped back and touch returns when that second slide
									// ends; a valid swap costs one move only in move mode.
									RunnableAction end = Actions.run(new Runnable() {
										@Override
										public void run() {
											if (!eliminate(c1, c2)) {
												Utilities.playSound(Assets.sound_notswap);
												toExchange(a1, a2, Actions.run(new Runnable() {
													@Override
													public void run() {
														mGameData.isCanTouch = true;
														refushNextShowMethodTime();
													}
												}));
											} else {
												Utilities.playSound(Assets.sound_buttonDown);
												if (mGameData.mode.equals("move"))
													mGameData.parameter--;
											}
										}
									});
									toExchange(a1, a2, end);
								} else {
									mGameData.isCanTouch = true;
								}
							} else {
								mGameData.isCanTouch = true;
							}
						} else {
							mGameData.isCanTouch = true;
						}

					} else {
						mGameData.isCanTouch = true;
					}
				}
			}
		});

		// Once a second while stageTop acts, needToTip counts the idle timer down.
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				needToTip();
			}
		});
		stageTop.addAction(Actions.forever(Actions.delay(1, end)));
	}

	/**
	 * The props are numbered 0 shovel, 1 bomb, 2 rocket and 3 colour pen, which is the propType
	 * HandDragged and HandUp switch on; their buttons sit 115 px apart in a group raised by
	 * bottom_pos on stageTop.
	 */
	public void initBottomProp() {
		Image gold_bar = new Image(Assets.gameGoldBar);
		gold_bar.setPosition(146, 640);
		mStage.addActor(gold_bar);

		goldFont = new ImageFont(Assets.gameTargetHash, 0.6f);
		goldFont.setText(Utilities.info.x_gold + "");
		goldFont.setPosition(246 - goldFont.getWidth() / 2, 656);
		mStage.addActor(goldFont);

		Group bottomGroup = new Group();
		bottomGroup.setY(bottom_pos);
		stageTop.addActor(bottomGroup);

		Image game_bottom = new Image(Assets.game_bottom);
		bottomGroup.addActor(game_bottom);

		PropGroup shovelGroup = new PropGroup(0, GameScreen.this);
		shovelGroup.setPosition(15, 1);
		bottomGroup.addActor(shovelGroup);

		PropGroup bombGroup = new PropGroup(1, GameScreen.this);
		bombGroup.setPosition(shovelGroup.getX() + 115, shovelGroup.getY());
		bottomGroup.addActor(bombGroup);

		PropGroup rocketGroup = new PropGroup(2, GameScreen.this);
		rocketGroup.setPosition(shovelGroup.getX() + 230, shovelGroup.getY());
		bottomGroup.addActor(rocketGroup);

		PropGroup colorpenGroup = new PropGroup(3, GameScreen.this);
		colorpenGroup.setPosition(shovelGroup.getX() + 345, shovelGroup.getY());
		bottomGroup.addActor(colorpenGroup);
	}

	@Override
	public void HandDragged(int propType, float x, float y) {
		if (mGameData.isCanTouch) {
			Image box = gameTool.returnClickBox(allBoxs, x, y);
			if (box == null) {
				rect.setVisible(false);
			} else {
				// Shovel (0) and colour pen (3) refuse a box whose top is not a candy, and every prop
				// but the rocket (2), which needs only the column, refuses an empty box.
				if (propType != 2) {
					Array<Actor> candys = allCandys.get(box.getName());
					if (candys.size == 0 || (propType == 0 || propType == 3) && !isCandy(candys.peek().getUserObject().toString())) {
						rect.setVisible(false);
						return;
					}
				}
				mStage.pop(rect);
				rect.setPosition(box.getX(Align.center) - rect.getWidth() / 2, box.getY(Align.center) - rect.getHeight() / 2);
				rect.setName(box.getName());
				rect.setVisible(true);
			}
		}
	}

	/**
	 * A drop only counts when rect is visible, meaning HandDragged last accepted a box; then it
	 * returns true and starts the prop's animation, and each branch ends in automatic() once its
	 * clearing is done.
	 */
	@Override
	public boolean HandUp(int propType, float x, float y) {
		if (rect.isVisible()) {
			rect.setVisible(false);
			final Image propImage = new Image(Assets.prop[propType]);
			final Array<Actor> a1 = allCandys.get(rect.getName());
			// Only the rocket takes an empty box, and it doesn't use the top piece.
			final Actor topActor = a1.size > 0 ? a1.peek() : null;
			switch (propType) {
			case 0:
				mStage.addActor(propImage);
				// Re-adding the top piece moves it after the prop image among mStage's children,
				// so the piece draws over the shovel.
				mStage.addActor(topActor);
				// The shovel starts 100 px up and right of the box and slides onto it in 0.7 s
				// before the top piece is blasted.
				propImage.setPosition(rect.getX() + 100, rect.getY() + 100);
				propImage.addAction(Actions.sequence(Actions.moveBy(-100, -100, 0.7f, Interpolation.sineIn), new Action() {
					@Override
					public boolean act(float delta) {
						Utilities.playSound(Assets.sound_collected);
						blast(topActor);
						mStage.addAction(Actions.delay(0.2f, new Action() {
							@Override
							public boolean act(float delta) {
								automatic();
								return true;
							}
						}));
						propImage.remove();
						return true;
					}
				}));
				break;
			case 1:
				mStage.addActor(propImage);
				propImage.setPosition(rect.getX(Align.center) - propImage.getWidth() / 2, rect.getY(Align.center) - propImage.getHeight() / 2);
				// Four 0.3 s blinks (1.2 s in all) come before the 3x3 clear around the top piece,
				// then 0.2 s more for the effects before automatic().
				propImage.addAction(Actions.sequence(Actions.alpha(0.5f, 0.3f), Actions.alpha(1f, 0.3f), Actions.alpha(0.5f, 0.3f), Actions.alpha(1f, 0.3f), new Action() {
					@Override
					public boolean act(float delta) {
						clearCandys9(topActor);
						propImage.setVisible(false);
						return true;
					}
				}, Actions.delay(0.2f, new Action() {
					@Override
					public boolean act(float delta) {
						automatic();
						propImage.remove();
						return true;
					}
				})));
				break;
			case 2:
				Utilities.playSound(Assets.sound_rocket);
				stageTop.addActor(propImage);
				// The rocket rises from y 100 on stageTop in the chosen column, which is the box
				// id modulo 8.
				propImage.setPosition(rect.getX() + 5, 100);

				SequenceAction sequenceAction = Actions.sequence();

				// The rocket clears rows 9 and 8, where it starts, then climbs the column 60 px per
				// step from row 7 up to row 0. Each step clears whatever is on top at the moment it
				// runs.
				int candyId = Integer.parseInt(rect.getName());
				// Example: box id 45 gives column 5, and the loop visits ids 77, 69 and so on down
				// to 5.
				int col = candyId % 8;
				for (int i = 9; i >= 0; i--) {
					final int id = i * 8 + col;
					Image box = allBoxs.get(id);
					if (i <= 7)
						sequenceAction.addAction(Actions.moveBy(0, 60, 0.25f));
					if (box.isVisible()) {
						final Array<Actor> arr = allCandys.get(id + "");
						if (arr.size > 0) {
							sequenceAction.addAction(new Action() {
								@Override
								public boolean act(float delta) {
									Actor findCandy = arr.peek();
									Utilities.playSound(Assets.sound_elimate);
									clearCandy(findCandy);
									return true;
								}
							});
						}
					}
				}
				sequenceAction.addAction(Actions.visible(false));
				sequenceAction.addAction(Actions.delay(0.2f, new Action() {
					@Override
					public boolean act(float delta) {
						propImage.remove();
						propImage.clear();
						automatic();
						return true;
					}
				}));
				propImage.addAction(sequenceAction);
				break;
			case 3:
				Utilities.playSound(Assets.sound_power_collect);
				// The pen effect plays on the box for 2 s, then every piece of the top piece's
				// colour is struck, and automatic() runs 0.4 s later.
				propImage.setPosition(rect.getX() + 20, rect.getY() + 35);
				final MyAnimation penEffect = new MyAnimation(0.2f, Assets.penEffect);
				penEffect.setPosition(rect.getX(Align.center) - penEffect.getWidth() / 2, rect.getY(Align.center) - penEffect.getHeight() / 2);
				mStage.addActor(penEffect);
				mStage.addActor(propImage);

				propImage.addAction(Actions.sequence(Actions.delay(2f, new Action() {
					@Override
					public boolean act(float delta) {
						colorpenClear(topActor);
						penEffect.remove();
						propImage.setVisible(false);
						return true;
					}
				}), Actions.delay(0.4f, new Action() {
					@Override
					public boolean act(float delta) {
						automatic();
						propImage.remove();
						propImage.clear();
						return true;
					}
				})));
				break;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void NoEnoughGold() {
		PopWindow.showShopDialog(stageTop.getRoot());
	}

	/**
	 * Collects the targets first and strikes them afterwards. A king picks a random colour and is
	 * struck itself; otherwise the colour is the top piece's base type, so candy2a targets candy2.
	 * A lock matches by the piece under it, but the lock is what gets struck.
	 */
	public void colorpenClear(Actor actor) {
		Utilities.playSound(Assets.sound_shoot_light);
		Array<Actor> waits = new Array<Actor>();
		String candyType = actor.getUserObject().toString();
		String targetType;
		if (isPropKing(candyType)) {
			waits.add(actor);
			targetType = "candy" + MathUtils.random(0, 4);
		} else {
			targetType = getRealType(candyType);
		}
		for (int i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					candyType = findCandy.getUserObject().toString();
					if (candyType.equals("lock")) {
						candyType = arr.get(arr.size - 2).getUserObject().toString();
					}
					if (candyType.startsWith(targetType)) {
						waits.add(findCandy);
					}
				}
			}
		}
		while (waits.size > 0) {
			// Each target gets its own beam from the pen's piece and its own delayed clear.
			clearCandyWithLight(waits.pop(), actor.getX(Align.center), actor.getY(Align.center));
		}
	}

	/**
	 * Draws the beam now and resolves the hit 0.24 s later, re-reading the stack then: a stripe or
	 * bomb prop is only queued in waitBlast, a lock or brick is knocked off, and a plain candy is
	 * collected or removed, exposing any brick beneath it.
	 */
	public void clearCandyWithLight(final Actor findCandy, float x, float y) {
		playPropLight(findCandy, x, y);
		Utilities.playSound(Assets.sound_bombBlast);
		mStage.addAction(Actions.delay(0.24f, new Action() {
			public boolean act(float delta) {
				playCandyElimate(findCandy.getX(Align.center), findCandy.getY(Align.center));
				playNumberLight(findCandy, 2);
				Array<Actor> arr = allCandys.get(findCandy.getName());
				if (arr.size > 0) {
					String findType = findCandy.getUserObject().toString();
					if (isProp7(findType)) {
						putBlastPrepare(findCandy);
					} else if (findType.equals("lock")) {
						arr.removeValue(findCandy, false);
						playLockFly(findCandy);
					} else if (findType.equals("brick1")) {
						findCandy.remove();
						findCandy.clear();
						arr.removeValue(findCandy, false);
						playBrickFly(findCandy);
					} else {
						String candy_type = findCandy.getUserObject().toString();
						if (!isPropKing(candy_type)) {
							// substring(5) takes the colour digit of a plain candy such as candy3;
							// seven-letter props never get here because they were queued above.
							int candyType = Integer.parseInt(candy_type.substring(5));
							if (mGameData.isCandy && mGameData.candies[candyType] > 0) {
								playGetCandy(findCandy);
							} else {
								findCandy.remove();
								findCandy.clear();
							}
						} else {
							findCandy.remove();
							findCandy.clear();
						}
						arr.removeValue(findCandy, false);
						if (arr.size > 0) {
							Actor findNext = arr.peek();
							if (findNext.getUserObject().toString().equals("brick1")) {
								findNext.remove();
								arr.removeValue(findNext, false);
								playBrickFly(findNext);
							}
						}
					}
				}
				return true;
			}
		}));
	}

	/**
	 * Draws a beam from (x, y) to the target's centre: the animation is stretched to the distance
	 * and rotated about its left middle. 57.295776 turns atan2's radians into degrees, so a target
	 * 100 px right and 100 px up gives 45. Equal x values use 90 directly, and a zero length draws
	 * nothing.
	 */
	public void playPropLight(Actor targetCandy, float x, float y) {
		float targetX = targetCandy.getX(Align.center);
		float targetY = targetCandy.getY(Align.center);
		int angel;
		if (targetX == x)
			angel = 90;
		else
			angel = (int) (57.295776f * MathUtils.atan2(targetY - y, targetX - x));
		float length = (float) Math.sqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y));
		if (length > 0) {
			final MyAnimation superLight = new MyAnimation(0.08f, Assets.lightEffect);
			superLight.setWidth(length);
			superLight.setPosition(x, y - superLight.getHeight() / 2);
			superLight.setOrigin(0, superLight.getHeight() / 2);
			superLight.setRotation(angel);
			mStage.addActor(superLight);
			superLight.setRemoveWhenFinish(true);
		}
	}

	/**
	 * Marks the level started, unlocks touch and shows any tutorial. In time mode a once-a-second
	 * action counts parameter down; at zero it shows the fail window only if the board is idle,
	 * and always clears stageTop's actions, which also ends the hint timer.
	 */
	public void start() {
		mGameData.isStart = true;
		if (mGameData.mode.equals("time")) {
			RunnableAction end = Actions.run(new Runnable() {
				@Override
				public void run() {
					mGameData.parameter--;
					if (mGameData.parameter <= 0) {
						if (mGameData.isCanTouch) {
							mGameData.isCanTouch = false;
							mStage.getRoot().clearActions();
							stageTop.addActor(PopWindow.showFailWindow(GameScreen.this, mGameData));
						}
						stageTop.getRoot().clearActions();
					}
				}
			});
			stageTop.addAction(Actions.forever(Actions.delay(1, end)));
		}
		mGameData.isCanTouch = true;
		Help help = new Help();
		help.play();
	}

	/**
	 * Swaps the top pieces of two stacks in the model and in their names, then slides each to the
	 * other's position over 0.2 s; end is attached to c2's slide only, so it runs when that slide
	 * finishes. Both stacks must be non-empty.
	 */
	private void toExchange(Array<Actor> a1, Array<Actor> a2, RunnableAction end) {
		Actor c1 = a1.pop();
		Actor c2 = a2.pop();
		mStage.pop(c2);
		mStage.pop(c1);
		a1.add(c2);
		a2.add(c1);

		String c1name = c1.getName();
		c1.setName(c2.getName());
		c2.setName(c1name);

		float c1x = c1.getX();
		float c1y = c1.getY();
		c1.addAction(Actions.moveTo(c2.getX(), c2.getY(), 0.2f));
		c2.addAction(Actions.sequence(Actions.moveTo(c1x, c1y, 0.2f), end));
	}

	/**
	 * Finds the neighbour in the drag direction; releasing inside the start box gives null. The
	 * box is split into four triangles from its centre to corners pushed 800 px out, so a far
	 * release still counts: triangle 0 is left, 1 up (row y-1, as row 0 is on top), 2 right and 3
	 * down.
	 */
	public Image returnUpBox(Image inBox, float px, float py) {
		Image image = null;
		if (inBox == null) {
			return null;
		} else {
			// hit() takes coordinates local to the box, hence the subtraction of its position.
			Actor hit = inBox.hit(px - inBox.getX(), py - inBox.getY(), true);
			if (hit == inBox) {
				return null;
			}
		}
		int id = Integer.parseInt(inBox.getName());
		int x = id % 8;
		int y = id / 8;
		int offset = 800;
		float[][][] points = { { { inBox.getX() - offset, inBox.getY() - offset }, { inBox.getX() - offset, inBox.getTop() + offset } }, { { inBox.getX() - offset, inBox.getTop() + offset }, { inBox.getRight() + offset, inBox.getTop() + offset } }, { { inBox.getRight() + offset, inBox.getTop() + offset }, { inBox.getRight() + offset, inBox.getY() - offset } }, { { inBox.getRight() + offset, inBox.getY() - offset }, { inBox.getX() - offset, inBox.getY() - offset } } };
		for (int i = 0; i < 4; i++) {
			if (Intersector.isPointInTriangle(px, py, inBox.getX(Align.center), inBox.getY(Align.center), points[i][0][0], points[i][0][1], points[i][1][0], points[i][1][1])) {
				switch (i) {
				case 0:
					image = getBox(x - 1, y);
					break;
				case 1:
					image = getBox(x, y - 1);
					break;
				case 2:
					image = getBox(x + 1, y);
					break;
				case 3:
					image = getBox(x, y + 1);
					break;
				}
			}
		}
		return image;
	}

	/**
	 * Restarts the 8-second idle countdown and, if a hint is swinging, stops both pieces and sets
	 * their rotation back to 0.
	 */
	private void refushNextShowMethodTime() {
		timer = 8;
		if (isSwing) {
			isSwing = false;
			if (candy1 != null) {
				candy1.clearActions();
				candy1.setRotation(0);
			}
			if (candy2 != null) {
				candy2.clearActions();
				candy2.setRotation(0);
			}
		}
	}

	/**
	 * Counts only while play is live and idle. At exactly zero it shuffles when no move exists,
	 * otherwise swings the pair isCanEliminate stored; the pre-decrement then takes the timer
	 * below zero, so this fires once until something resets it.
	 */
	private void needToTip() {
		if (mGameData.isCanTouch && !mGameData.isFinish && !mGameData.isHelpShow && !mGameData.isPause && mGameData.isStart) {
			if (--timer == 0) {
				if (!isCanEliminate()) {
					doUpset();
				} else {
					swing(candy1);
					swing(candy2);
				}
			}
		}
	}

	/**
	 * A wobble of +30, -60 and +30 degrees repeated forever, which adds up to 0 so each cycle ends
	 * at the starting angle. Candy types other than the king are CandyGroups whose inner candy
	 * image wobbles; kings and other pieces turn as a whole.
	 */
	public void swing(Actor actor) {
		isSwing = true;
		RotateByAction act1 = Actions.rotateBy(30, 0.2f);
		RotateByAction act2 = Actions.rotateBy(-60, 0.4f);
		RotateByAction act3 = Actions.rotateBy(30, 0.2f);

		if (isCandy(actor.getUserObject().toString()) && !isPropKing(actor.getUserObject().toString())) {
			((CandyGroup) actor).getCandy().addAction(Actions.forever(Actions.sequence(act1, act2, act3)));
		} else {
			actor.addAction(Actions.forever(Actions.sequence(act1, act2, act3)));
		}

	}

	/**
	 * True as soon as any candy or lock on top has a move; getReadyCandys stores that move in
	 * candy1/candy2, so a true result also primes the hint.
	 */
	private boolean isCanEliminate() {
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> findArr = allCandys.get(box.getName());
				if (findArr.size > 0) {
					Actor findCandy = findArr.peek();
					String findType = findCandy.getUserObject().toString();
					if ((isCandy(findType) || findType.startsWith("lock"))) {
						if (getReadyCandys(findCandy)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void doUpset() {
		Utilities.playSound(Assets.sound_nomatch);
		mGameData.isCanTouch = false;
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> findArr = allCandys.get(box.getName());
				if (findArr.size > 0) {
					Actor findCandy = findArr.peek();
					String findType = findCandy.getUserObject().toString();
					if (isCandy(findType)) {
						// Each piece tries one random partner and is swapped only when both are
						// idle, distinct candies, so one pass can leave many pieces in place; the
						// check below repeats the shuffle until a move exists.
						Image tarBox = allBoxs.get(MathUtils.random(0, 79));
						if (tarBox.isVisible()) {
							Array<Actor> tarArr = allCandys.get(tarBox.getName());
							if (tarArr.size > 0) {
								Actor tarCandy = tarArr.peek();
								String tarType = tarCandy.getUserObject().toString();
								if (isCandy(tarType) && tarCandy.getActions().size == 0 && findCandy.getActions().size == 0 && !findCandy.equals(tarCandy)) {
									mStage.pop(findCandy);
									mStage.pop(tarCandy);
									findArr.removeValue(findCandy, false);
									tarArr.removeValue(tarCandy, false);
									findCandy.setName(tarBox.getName());
									tarCandy.setName(box.getName());
									findArr.add(tarCandy);
									tarArr.add(findCandy);
									findCandy.addAction(Actions.moveTo(tarBox.getX(), tarBox.getY(), 0.6f));
									tarCandy.addAction(Actions.moveTo(box.getX(), box.getY(), 0.6f));
								}

							}
						}
					}
				}
			}
		}
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!isCanEliminate()) {
					doUpset();
				} else {
					automatic();
				}
			}
		});
		// 0.7 s gives the 0.6 s slides time to finish before the board is checked again.
		stageTop.addAction(Actions.delay(0.7f, end));
	}

	/**
	 * Decides whether this candy can join a line of three with one swap. A lock is read through to
	 * the piece under it, and prop suffixes are dropped so candy2a counts as candy2.
	 */
	private boolean getReadyCandys(Actor candy) {
		int n = Integer.parseInt(candy.getName());
		int x = n % 8;
		int y = n / 8;
		String type = candy.getUserObject().toString();
		Array<Actor> arr = allCandys.get(candy.getName());
		if (type.equals("lock") && arr.size > 1) {
			candy = arr.get(arr.size - 2);
			type = candy.getUserObject().toString();
		}
		type = getRealType(type);
		// x is the column and y the row, as getBox(x, y) takes them. Each pair is a column/row
		// offset from the candy, and entry 8 is the candy's own cell. Example: id 19 gives x 3,
		// y 2, so entry 0 is column 4, row 2.
		int[][] ids = new int[][] { { x + 1, y }, { x + 2, y }, { x + 3, y }, { x - 1, y + 1 }, { x, y + 1 }, { x + 1, y + 1 }, { x, y + 2 }, { x, y + 3 }, { x, y }, { x + 2, y + 1 }, { x - 2, y + 1 }, { x + 1, y + 2 }, { x - 1, y }, { x - 1, y + 2 }, { x, y - 1 }, { x + 1, y - 1 }, { x + 2, y - 1 }, { x - 1, y - 1 }, { x - 2, y - 1 }, { x + 1, y - 2 }, { x - 1, y - 2 }, { x - 2, y }, { x, y - 2 }, { x, y - 3 }, { x - 3, y } };
		Array<Image> boxs = new Array<Image>();
		int i;
		for (i = 0; i < ids.length; i++) {
			boxs.add(getBox(ids[i][0], ids[i][1]));
		}
		// Each group is {swap partner, this cell, two cells that would complete the line}: after
		// swapping, this candy sits in the partner's cell beside the other two. Example: {0, 8, 1,
		// 2} swaps with column x+1 and lines up with columns x+2 and x+3; {4, 8, 6, 7} swaps one
		// row down and lines up with the two cells below that.
		int[][] groupIds = new int[16][];
		groupIds[0] = new int[] { 4, 8, 3, 5 };
		groupIds[1] = new int[] { 4, 8, 6, 7 };
		groupIds[2] = new int[] { 4, 8, 5, 9 };
		groupIds[3] = new int[] { 4, 8, 3, 10 };
		groupIds[4] = new int[] { 0, 8, 1, 2 };
		groupIds[5] = new int[] { 0, 8, 5, 11 };
		groupIds[6] = new int[] { 0, 8, 15, 19 };
		groupIds[7] = new int[] { 0, 8, 5, 15 };
		groupIds[8] = new int[] { 12, 8, 3, 13 };
		groupIds[9] = new int[] { 12, 8, 3, 17 };
		groupIds[10] = new int[] { 12, 8, 17, 20 };
		groupIds[11] = new int[] { 12, 8, 21, 24 };
		groupIds[12] = new int[] { 14, 8, 15, 16 };
		groupIds[13] = new int[] { 14, 8, 17, 18 };
		groupIds[14] = new int[] { 14, 8, 22, 23 };
		groupIds[15] = new int[] { 14, 8, 15, 17 };
		for (i = 0; i < groupIds.length; i++) {
			boolean istrue = returnBox(boxs, type, groupIds[i][0], groupIds[i][1], groupIds[i][2], groupIds[i][3]);
			if (istrue) {
				return true;
			}
		}
		// With no line move found, swaps that work without a line are checked next.
		return hasAdjacentProps(candy);
	}

	/**
	 * Catches swaps that act without a line: a king next to any candy, or a seven-letter prop next
	 * to another seven-letter prop, storing the pair for the hint.
	 */
	private boolean hasAdjacentProps(Actor candy) {
		int nid = Integer.parseInt(candy.getName());
		// A cell at a row's end has no neighbour on that side (-1 is out of range).
		int[] ids = new int[] { nid - 8, nid + 8, nid % 8 == 0 ? -1 : nid - 1, nid % 8 == 7 ? -1 : nid + 1 };
		String type = getType(candy);
		if (isCandy(type)) {
			if (isPropKing(type)) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] >= 0 && ids[i] <= 79) {
						Array<Actor> findArray = allCandys.get(ids[i] + "");
						if (findArray != null && findArray.size > 0) {
							Actor findImage = findArray.peek();
							if (isCandy(getType(findImage))) {
								candy1 = candy;
								candy2 = findImage;
								return true;
							}
						}
					}
				}
			} else if (isProp7(type)) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] >= 0 && ids[i] <= 79) {
						Array<Actor> findArray = allCandys.get(ids[i] + "");
						if (findArray != null && findArray.size > 0) {
							Actor findImage = findArray.peek();
							if (isProp7(getType(findImage))) {
								candy1 = candy;
								candy2 = findImage;
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	private String getType(Actor candy) {
		return candy.getUserObject().toString();
	}

	/**
	 * Any null cell, off the board or hidden, fails the group. The partner cell must hold
	 * something swappable, a candy or a fruit, while the other three must have the candy's colour,
	 * with locks read through on the two completing cells and prop suffixes dropped.
	 */
	private boolean returnBox(Array<Image> boxs, String type, int n0, int n1, int n2, int n3) {
		if (boxs.get(n0) != null && boxs.get(n1) != null && boxs.get(n2) != null && boxs.get(n3) != null) {
			Array<Actor> arr0 = allCandys.get(boxs.get(n0).getName());
			Array<Actor> arr1 = allCandys.get(boxs.get(n1).getName());
			Array<Actor> arr2 = allCandys.get(boxs.get(n2).getName());
			Array<Actor> arr3 = allCandys.get(boxs.get(n3).getName());
			if (arr0.size > 0 && arr1.size > 0 && arr2.size > 0 && arr3.size > 0) {
				Actor img0 = arr0.peek();
				Actor img1 = arr1.peek();
				Actor img2 = arr2.peek();
				Actor img3 = arr3.peek();
				String type0 = img0.getUserObject().toString();
				type0 = getRealType(type0);
				String type1 = img1.getUserObject().toString();
				type1 = getRealType(type1);
				String type2 = img2.getUserObject().toString();
				if (type2.equals("lock") && arr2.size > 1) {
					Actor img21 = arr2.get(arr2.size - 2);
					type2 = img21.getUserObject().toString();
				}
				type2 = getRealType(type2);
				String type3 = img3.getUserObject().toString();
				if (type3.equals("lock") && arr3.size > 1) {
					Actor img31 = arr3.get(arr3.size - 2);
					type3 = img31.getUserObject().toString();
				}
				type3 = getRealType(type3);

				if ((isCandy(type0) || isFruit(type0)) && type1.equals(type) && type2.equals(type) && type3.equals(type)) {
					candy1 = img0;
					candy2 = img1;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Seven-letter types are candy props such as candy3a (row clear), candy3b (column clear) or
	 * candy3c (3x3 bomb), as blast dispatches them; candy3, stone1, fruit0, lock and candyking all
	 * have other lengths.
	 */
	private boolean isProp7(String type) {
		return type.length() == 7;
	}

	private boolean isPropKing(String type) {
		return type.equals("candyking");
	}

	private boolean isFruit(String type) {
		return type.startsWith("fruit");
	}

	private boolean isCandy(String type) {
		return type.startsWith("candy");
	}

	/**
	 * Drops the one-letter prop suffix, so candy4c becomes candy4; any other type comes back
	 * unchanged.
	 */
	private String getRealType(String type) {
		if (isProp7(type))
			type = type.substring(0, 6);
		return type;
	}

	/**
	 * x is the column 0-7 and y the row 0-9; the result is null off the board or for a hidden box,
	 * which lets neighbour scans skip both the same way.
	 */
	private Image getBox(int x, int y) {
		if (x >= 0 && x <= 7 && y >= 0 && y <= 9) {
			int id = y * 8 + x;
			Image image = allBoxs.get(id);
			if (image.isVisible())
				return image;
		}
		return null;
	}

	private int getBrickNumber() {
		int num = 0;
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				for (Actor img : arr) {
					if (img.getUserObject().toString().equals("brick1"))
						num++;
				}
			}
		}
		return num;
	}

	/**
	 * 
	 * 交换后的消除处理
	 * 
	 */
	private boolean eliminate(Actor c1, Actor c2) {
		// Chooses the swap effect by the two types in priority order: two kings, a king with a
		// prop, a king with anything but a fruit, two props, then fruit swaps and ordinary
		// matches. False makes the caller swap back; the special combinations always return true.
		boolean matched = true;
		String type1 = c1.getUserObject().toString();
		String type2 = c2.getUserObject().toString();
		if (isPropKing(type1) && isPropKing(type2)) {
			superClear2(c1, c2);
		} else if (isPropKing(type1) && isProp7(type2)) {
			goVariable2(c1, c2);
		} else if (isPropKing(type2) && isProp7(type1)) {
			goVariable2(c2, c1);
		} else if (isPropKing(type1) && !isFruit(type2)) {
			superClear(c1, c2);
		} else if (isPropKing(type2) && !isFruit(type1)) {
			superClear(c2, c1);
		} else if (isProp7(type1) && isProp7(type2)) {
			dealPropExchange(c1, c2);
		} else {
			if (type1.startsWith("fruit")) {
				matched = dealFruitElimate(c1, c2);
			} else if (type2.startsWith("fruit")) {
				matched = dealFruitElimate(c2, c1);
			} else {
				// Both pieces are tested even when the first one matched, so one swap can complete
				// two lines.
				boolean b1 = handle(c1);
				boolean b2 = handle(c2);
				if (b1 || b2) {
					mStage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							automatic();
						}
					})));
				}
				matched = (b1 || b2);
			}
		}
		return matched;
	}

	/**
	 * 两个7号道具交换后的处理
	 * 
	 * @param c1
	 * @param c2
	 */
	public void dealPropExchange(Actor c1, Actor c2) {
		// The seventh letter picks the combination: two line props (a or b) both fire, two bombs
		// fire c1 alone, and a line prop with a bomb clears three rows (a) or three columns (b)
		// centred on the line prop. Example: candy1a with candy3c runs
		// clearCandysRowSuper(candy1a, candy3c).
		String whatProps1 = c1.getUserObject().toString().substring(6);
		String whatProps2 = c2.getUserObject().toString().substring(6);
		if ((whatProps1.equals("a") || whatProps1.equals("b")) && (whatProps2.equals("a") || whatProps2.equals("b"))) {
			blast(c1);
			blast(c2);
		} else if (whatProps1.equals("c") && whatProps2.equals("c")) {
			blast(c1);
		} else {
			if (whatProps1.equals("a"))
				clearCandysRowSuper(c1, c2);
			else if (whatProps2.equals("a"))
				clearCandysRowSuper(c2, c1);
			else if (whatProps1.equals("b"))
				clearCandysColSuper(c1, c2);
			else
				clearCandysColSuper(c2, c1);
		}
		// 0.4 s lets the clearing effects start before the cascade.
		mStage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				automatic();
			}
		})));
	}

	public boolean dealFruitElimate(Actor fruit, Actor other) {
		// The fruit is already in its new box after the swap. The swap stands only if other makes
		// a match, and if the fruit also reached the lowest visible box of its column it is taken
		// off the board and flown to the counter.
		Image box = allBoxs.get(Integer.parseInt(fruit.getName()));
		boolean b1 = isBottomBox(box);
		boolean b2 = handle(other);
		if (b1 && b2) {
			allCandys.get(box.getName()).pop();
			stageTop.addActor(fruit);
			playGetFruit(fruit);
		}
		if (b2) {
			mStage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			})));
		}
		return b2;
	}

	public void playGetCandy(Actor candy) {
		// Counts the candy at once, updates its label or replaces the label with a tick once the
		// target is met, then flies the piece to its slot in 0.6 s and removes it. The colour is
		// the sixth character, so candy2a counts as colour 2.
		String type = candy.getUserObject().toString();
		stageTop.pop(candy);
		final Actor c1 = candy;
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				Utilities.playSound(Assets.sound_collected);
				c1.remove();
				c1.clear();
			}
		});
		int candyType = Integer.parseInt(type.substring(5, 6));
		((CandyGroup) candy).removeProp();
		float endX = current_candy_pos[candyType][0];
		float endY = current_candy_pos[candyType][1];
		mGameData.candiesFinsh[candyType]++;
		if (candyLabel[candyType].isVisible()) {
			candyLabel[candyType].setText(mGameData.candiesFinsh[candyType] + "/" + mGameData.candies[candyType]);
			candyLabel[candyType].setPosition(current_candy_pos[candyType][0] + 30 - candyLabel[candyType].getWidth() / 2, current_candy_pos[candyType][1] - 16);
			if (mGameData.candiesFinsh[candyType] >= mGameData.candies[candyType]) {
				candyLabel[candyType].setVisible(false);
				mStage.addActor(getTick(current_candy_pos[candyType][0] + 15, current_candy_pos[candyType][1] - 10 - 30));
			}
		}
		candy.addAction(Actions.sequence(Actions.moveTo(endX, endY, 0.6f, Interpolation.pow2), end));
	}

	public Image getTick(float x, float y) {
		// The tick appears five times too big and shrinks to normal while rising 30 px over 0.7 s,
		// so callers place it 30 px below where it settles.
		Image tick = new Image(Assets.tick);
		Utilities.setCenterOrigin(tick);
		tick.setScale(5);
		tick.setPosition(x, y);
		tick.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.7f, Interpolation.sineIn), Actions.moveBy(0, 30, 0.7f)));
		return tick;
	}

	public void playGetFruit(Actor fruit) {
		stageTop.pop(fruit);
		String type = fruit.getUserObject().toString();
		final Actor f1 = fruit;
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				Utilities.playSound(Assets.sound_fruitArrive);
				f1.remove();
				f1.clear();
			}
		});
		int fruitType = Integer.parseInt(type.substring(5));
		float endX = 200;
		float endY = 734;
		// comeOut tracks fruit on the board; lowering it lets AddCandy release the next fruit.
		mGameData.comeOut--;
		mGameData.fruitsFinsh[fruitType]++;
		if (fruitLabel[fruitType].isVisible()) {
			fruitLabel[fruitType].setText(mGameData.fruitsFinsh[fruitType] + "/" + mGameData.fruits[fruitType]);
			if (mGameData.fruitsFinsh[fruitType] >= mGameData.fruits[fruitType]) {
				fruitLabel[fruitType].setVisible(false);
				mStage.addActor(getTick(265, 715));
			}
		}
		fruit.addAction(Actions.sequence(Actions.moveTo(endX, endY, 0.6f, Interpolation.pow2), end));
	}

	private void goVariable(final Image c1, final Image c2) {
		Array<Actor> sendSuns = new Array<Actor>();
		for (int i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.startsWith(c2.getUserObject().toString().substring(0, 6))) {
						sendSuns.add(findCandy);
						putBlastPrepare(findCandy);
					}
				}
			}
		}
		c1.setOrigin(c1.getWidth() / 2, c1.getHeight() / 2);
		c1.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
		allCandys.get(c1.getName()).removeValue(c1, false);
		for (int n = 0; n < sendSuns.size; n++) {
			final Actor send = sendSuns.get(n);
			for (int i = 0; i < 6; i++) {
				final Image sun = new Image(Assets.fire);
				if (i == 5)
					sun.setName("");
				if (i == 5 && n == sendSuns.size - 1)
					sun.setName("end");
				sun.setSize(30 - i * 4, 30 - i * 4);
				stageTop.addActor(sun);

				float sx = c1.getX(Align.center) - sun.getWidth() / 2;
				float sy = c1.getY(Align.center) - sun.getHeight() / 2;
				sun.setPosition(sx, sy);

				DelayAction dely = Actions.delay(i / 12f);
				float mx = send.getX(Align.center) - sun.getWidth() / 2;
				float my = send.getY(Align.center) - sun.getHeight() / 2;
				final float time = (float) Math.sqrt(Math.pow(sx - mx, 2) + Math.pow(sy - my, 2)) / 300;
				MoveToAction move = Actions.moveTo(mx, my, time);
				RunnableAction end = Actions.run(new Runnable() {
					@Override
					public void run() {
						if (sun.getName() != null) {
							if (sun.getName().equals("end")) {
								RunnableAction end = Actions.run(new Runnable() {
									@Override
									public void run() {
										c1.remove();
										automatic();
									}
								});
								mStage.addAction(Actions.sequence(Actions.delay(time + 1), end));
							}
							String candyType = c2.getUserObject().toString().substring(0, 6);
							String s;
							if (MathUtils.randomBoolean())
								s = "a";
							else
								s = "b";
							((CandyGroup) send).setProp(candyType + s);
							send.setUserObject(candyType + s);
							playLight(send);
						}
						sun.remove();
					}
				});
				sun.addAction(Actions.sequence(dely, move, end));
			}
		}
	}

	private void goVariable2(final Actor c1, final Actor c2) {
		// King swapped with a stripe or bomb: every top piece sharing the prop's base colour is
		// queued in waitBlast and, when its fire sprite arrives, turned into a random row or
		// column prop. The king leaves its stack at once, spins, and is removed after the slowest
		// sprite, when automatic() fires the queue.
		Array<Actor> sendSuns = new Array<Actor>();
		for (int i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.startsWith(c2.getUserObject().toString().substring(0, 6))) {
						sendSuns.add(findCandy);
						putBlastPrepare(findCandy);
					}
				}
			}
		}
		c1.setOrigin(c1.getWidth() / 2, c1.getHeight() / 2);
		c1.addAction(Actions.forever(Actions.rotateBy(360, 0.5f)));
		allCandys.get(c1.getName()).removeValue(c1, false);
		float max_time = 0;
		for (int n = 0; n < sendSuns.size; n++) {
			final Actor send = sendSuns.get(n);
			final Image sun = new Image(Assets.fire);
			stageTop.addActor(sun);

			float sx = c1.getX(Align.center) - sun.getWidth() / 2;
			float sy = c1.getY(Align.center) - sun.getHeight() / 2;
			sun.setPosition(sx, sy);
			float mx = send.getX(Align.center) - sun.getWidth() / 2;
			float my = send.getY(Align.center) - sun.getHeight() / 2;
			sun.setOrigin(52, 20);
			sun.setRotation(new Vector2(mx - sx, my - sy).angle());
			// Sprites fly at 600 px per second, so 300 px takes 0.5 s; max_time keeps the longest
			// flight so the final step waits for every sprite.
			float time = (float) Math.sqrt(Math.pow(sx - mx, 2) + Math.pow(sy - my, 2)) / 600;
			if (max_time <= time)
				max_time = time;
			MoveToAction move = Actions.moveTo(mx, my, time, Interpolation.pow2In);
			RunnableAction end = Actions.run(new Runnable() {
				@Override
				public void run() {
					String candyType = c2.getUserObject().toString().substring(0, 6);
					String s;
					if (MathUtils.randomBoolean())
						s = "a";
					else
						s = "b";
					((CandyGroup) send).setProp(candyType + s);
					send.setUserObject(candyType + s);
					playLight(send);
					sun.remove();
				}
			});
			sun.addAction(Actions.sequence(move, end));
		}
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				c1.remove();
				automatic();
			}
		});
		mStage.addAction(Actions.sequence(Actions.delay(0.2f + max_time), end));
	}

	private void superClear(final Actor king, final Actor candy) {
		// King swapped with an ordinary piece: the king and every top piece whose type starts with
		// the partner's type, read through locks and so including its props, are struck one by
		// one. The king is added first, so superAuto, which pops from the end, strikes it last.
		king.setOrigin(king.getWidth() / 2, king.getHeight() / 2);
		king.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
		Array<Actor> waits = new Array<Actor>();
		waits.add(king);
		for (int i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.equals("lock")) {
						type = arr.get(arr.size - 2).getUserObject().toString();
					}
					if (type.startsWith(candy.getUserObject().toString())) {
						waits.add(findCandy);
					}
				}
			}
		}
		superAuto(waits);
	}

	private void superClear2(Actor king1, Actor king2) {
		Utilities.setCenterOrigin(king1);
		Utilities.setCenterOrigin(king2);
		king1.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
		king2.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
		Array<Actor> waits = new Array<Actor>();
		waits.add(king1);
		waits.add(king2);
		// Picks two different colours from 0-4; seed.remove(value1) removes by index, which equals
		// the value here because seed still holds 0-4 in order.
		ArrayList<Integer> seed = new ArrayList<Integer>();
		int i;
		for (i = 0; i < 5; i++) {
			seed.add(i);
		}
		int value1 = seed.get(MathUtils.random(seed.size() - 1));
		seed.remove(value1);
		int value2 = seed.get(MathUtils.random(seed.size() - 1));
		String type1 = "candy" + value1;
		String type2 = "candy" + value2;
		for (i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.equals("lock")) {
						type = arr.get(arr.size - 2).getUserObject().toString();
					}
					if (type.startsWith(type1) || type.startsWith(type2)) {
						waits.add(findCandy);
					}
				}
			}
		}
		superAuto(waits);
	}

	private void clearCandyKing(final Actor king) {
		// Runs when a king is blasted without a swap: a random colour is picked and the king plus
		// every top piece of that colour are struck at the same moment rather than one by one.
		Array<Actor> waits = new Array<Actor>();
		waits.add(king);
		String targetType = "candy" + MathUtils.random(0, 4);
		for (int i = 79; i >= 0; i--) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.equals("lock")) {
						type = arr.get(arr.size - 2).getUserObject().toString();
					}
					if (type.startsWith(targetType)) {
						waits.add(findCandy);
					}
				}
			}
		}

		while (waits.size > 0) {
			clearCandyWithThunder(waits.pop());
		}
	}

	private void superAuto(final Array<Actor> waits) {
		// Strikes one piece every 0.2 s, taking from the end of the list, and calls automatic()
		// once the list is empty.
		if (waits.size <= 0) {
			automatic();
		} else {
			clearCandyWithThunder(waits.pop());
			RunnableAction end = Actions.run(new Runnable() {
				@Override
				public void run() {
					superAuto(waits);
				}
			});
			mStage.addAction(Actions.sequence(Actions.delay(0.2f), end));
		}
	}

	private void clearCandyWithThunder(final Actor findCandy) {
		// Resolves a hit like clearCandyWithLight but at once and with a thunderball effect; the
		// burst and score play even when the stack is already empty.
		playSuperPropLight(findCandy);
		Utilities.playSound(Assets.sound_bombBlast);
		playCandyElimate(findCandy.getX(Align.center), findCandy.getY(Align.center));
		playNumberLight(findCandy, 2);
		Array<Actor> arr = allCandys.get(findCandy.getName());
		if (arr.size > 0) {
			String findType = findCandy.getUserObject().toString();
			if (isProp7(findType)) {
				putBlastPrepare(findCandy);
			} else if (findType.equals("lock")) {
				arr.removeValue(findCandy, false);
				playLockFly(findCandy);
			} else if (findType.equals("brick1")) {
				findCandy.remove();
				findCandy.clear();
				arr.removeValue(findCandy, false);
				playBrickFly(findCandy);
			} else {
				String candy_type = findCandy.getUserObject().toString();
				if (!isPropKing(candy_type)) {
					int candyType = Integer.parseInt(candy_type.substring(5));
					if (mGameData.isCandy && mGameData.candies[candyType] > 0) {
						playGetCandy(findCandy);
					} else {
						findCandy.remove();
						findCandy.clear();
					}
				} else {
					findCandy.remove();
					findCandy.clear();
				}
				arr.removeValue(findCandy, false);
				if (arr.size > 0) {
					Actor findNext = arr.peek();
					if (findNext.getUserObject().toString().equals("brick1")) {
						findNext.remove();
						arr.removeValue(findNext, false);
						playBrickFly(findNext);
					}
				}
			}
		}
	}

	private void playSuperPropLight(Actor candy) {
		final MyAnimation superLight = new MyAnimation(0.05f, Assets.thunderball);
		superLight.setSize(80, 250);
		superLight.setPosition(candy.getX(Align.center) - superLight.getWidth() / 2, candy.getY());
		stageTop.addActor(superLight);
		superLight.setRemoveWhenFinish(true);
	}

	private boolean autoBlasting() {
		// Fires the newest queued prop. One whose actor has no parent was already removed and is
		// skipped, but the call still returns true so automatic() runs again and keeps draining
		// the queue.
		boolean queued = true;
		if (waitBlast.size == 0) {
			queued = false;
		} else {
			Actor prepare = waitBlast.pop();
			if (prepare.hasParent()) {
				String whatProps = prepare.getUserObject().toString();
				if (isPropKing(whatProps)) {
					blast(prepare);
				} else {
					whatProps = whatProps.substring(6);
					if (whatProps.equals("a"))
						clearCandysRow(prepare);
					else if (whatProps.equals("b"))
						clearCandysCol(prepare);
					else if (whatProps.equals("c"))
						clearCandys9(prepare);
				}
			}
		}
		return queued;
	}

	private void putBlastPrepare(Actor prepare) {
		// Skips a prop already in the queue, so it fires only once.
		for (Actor img : waitBlast) {
			if (img.equals(prepare))
				return;
		}
		waitBlast.add(prepare);
	}

	private void automatic() {
		// One step of the settle loop in fixed order: any drop started by arrangement ends this
		// step and the last landing calls automatic() again; otherwise a found match or a fired
		// prop re-runs it after 0.1 s. Only when none of the three happens does the turn end.
		mGameData.isCanTouch = false;
		if (arrangement())
			return;
		else if (eliminateAll())
			mStage.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			})));
		else if (autoBlasting()) {
			mStage.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					automatic();
				}
			})));
		} else {
			// End of turn: the combo word, then the win test. A win with moves or seconds left
			// starts the bonus round; a win with none left ends the level unless props remain,
			// which finalTry sets off first.
			showLink();
			if (isPass()) {
				if (mGameData.parameter > 0) {
					stageTop.getRoot().clearActions();
					moveBonus();
					mGameData.isBonus = true;
				} else if (!isPropLeft()) {
					stageTop.addActor(PopWindow.showSuccessWindow(GameScreen.this, mGameData));
				} else {
					finalTry();
				}
			} else {
				// Not won: with no moves or time left the no-moves window shows; otherwise touch
				// returns after 0.2 s, with a shuffle if no move exists.
				if (mGameData.parameter <= 0) {
					mStage.getRoot().clearActions();
					stageTop.addActor(PopWindow.showNoMoves(GameScreen.this, mGameData));
				} else {
					mStage.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
						@Override
						public void run() {
							mGameData.isCanTouch = true;
							if (!isCanEliminate())
								doUpset();
						}
					})));
				}
			}
		}
	}

	public void finalTry() {
		// The banner shows once per level and never during the bonus round; it slides in over 1 s,
		// holds 0.5 s and slides out before aftershock. Later calls go straight to aftershock.
		if (!mGameData.hasFinalTry && !mGameData.isBonus) {
			Utilities.playSound(Assets.sound_finalTry);
			mGameData.hasFinalTry = true;
			final Image finaltry = new Image(Assets.word_final);
			finaltry.setPosition(-finaltry.getWidth(), 400);
			stageTop.addActor(finaltry);
			finaltry.addAction(Actions.sequence(Actions.moveTo(240 - finaltry.getWidth() / 2, 400, 1), Actions.delay(0.5f, Actions.moveTo(-finaltry.getWidth(), 400, 1)), Actions.run(new Runnable() {
				@Override
				public void run() {
					aftershock();
				}
			})));
		} else {
			aftershock();
		}
	}

	public void showLink() {
		// link 3 shows word 0, 4 or 5 shows word 1, and 6 or more shows word 2; fewer than 3 show
		// nothing, and the counter is reset either way.
		int index = -1;
		if (link > 2 && link < 4) {
			index = 0;
		} else if (link >= 4 && link < 6) {
			index = 1;
		} else if (link >= 6) {
			index = 2;
		}
		if (index > -1) {
			Utilities.playSound(Assets.sound_great);
			final Image link_word = new Image(Assets.link[index]);
			stageTop.addActor(link_word);
			link_word.setPosition((480 - link_word.getWidth()) / 2, 350);
			link_word.addAction(Actions.sequence(Actions.moveBy(0, 100, 0.6f), Actions.fadeOut(0.2f), Actions.removeActor()));
		}
		link = 0;
	}

	private boolean isPropLeft() {
		boolean isTrue = false;
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (isProp7(type) || isPropKing(type)) {
						isTrue = true;
					}
				}
			}
		}
		return isTrue;
	}

	private void aftershock() {
		// Queues every prop still on the board and restarts automatic() after 0.2 s, which fires
		// them one per step; once none remain, automatic() reaches the win test again and
		// isPropLeft lets the success window show.
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (isProp7(type) || isPropKing(type)) {
						putBlastPrepare(findCandy);
					}
				}
			}
		}
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				automatic();
			}
		});
		mStage.addAction(Actions.sequence(Actions.delay(0.2f), end));
	}

	private void moveBonus() {
		// The first call records the moves left, shows the bonus banner and then releases props;
		// automatic() sets isBonus after this call, so later rounds skip the banner. The caller
		// has already cleared stageTop's actions, stopping the countdown and the hint timer.
		if (!mGameData.isBonus) {
			mGameData.left_move = mGameData.parameter;
			Utilities.playSound(Assets.sound_finalTry);
			final Image moveBonus = new Image(Assets.movebonus);
			moveBonus.setPosition(-moveBonus.getWidth(), 400);
			stageTop.addActor(moveBonus);
			moveBonus.addAction(Actions.sequence(Actions.moveTo(240 - moveBonus.getWidth() / 2, 400, 1), Actions.delay(0.5f, Actions.moveTo(-moveBonus.getWidth(), 400, 1)), Actions.run(new Runnable() {
				@Override
				public void run() {
					ReleaseUltimateProps();
					moveBonus.remove();
				}
			})));
		} else {
			ReleaseUltimateProps();
		}
	}

	private void ReleaseUltimateProps() {
		int len;
		// Spends up to 10 moves per round: that many distinct random boxes whose top isn't a prop
		// are drawn, and the plain candies among them become props. automatic() fires them and,
		// while moves remain, calls moveBonus again. Example: 13 moves with only candies drawn
		// give a round of 10, then one of 3.
		if (mGameData.parameter >= 10) {
			len = 10;
		} else {
			len = mGameData.parameter;
		}
		Array<String> seeds = new Array<String>();
		int i;
		for (i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0) {
					String type = arr.peek().getUserObject().toString();
					if (!isProp7(type) && !isPropKing(type)) {
						seeds.add(box.getName());
					}
				}
			}
		}
		Array<Actor> sendSuns = new Array<Actor>();
		for (i = 0; i < len; i++) {
			int nid = MathUtils.random(0, seeds.size - 1);
			String id = seeds.removeIndex(nid);
			Array<Actor> arr = allCandys.get(id);
			if (arr.size > 0) {
				Actor findCandy = arr.peek();
				String type = findCandy.getUserObject().toString();
				if (isCandy(type)) {
					sendSuns.add(findCandy);
				}
			}
		}
		float max_time = 0;
		for (int n = 0; n < sendSuns.size; n++) {
			float time = releaseSingle(sendSuns.get(n), n);
			if (max_time < time) {
				max_time = time;
			}
		}
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				automatic();
			}
		});
		mStage.addAction(Actions.sequence(Actions.delay(0.2f + max_time), end));
	}

	public float releaseSingle(final Actor target_candy, int index) {
		// Each fire starts at the top centre (x 240, y 800) after index*0.2 s, costs one move when
		// it launches and flies at 800 px per second. The result is launch delay plus flight, so
		// index 2 over 400 px gives 0.4 + 0.5 = 0.9 s.
		final Image sun = new Image(Assets.fire);
		mStage.addAction(Actions.sequence(Actions.delay(index * 0.2f), new Action() {
			@Override
			public boolean act(float delta) {
				showMoveAnimation();
				Utilities.playSound(Assets.sound_shoot);
				stageTop.getRoot().addActorAt(0, sun);
				return true;
			}
		}));
		float sx = 240 - sun.getWidth() / 2;
		float sy = 800;
		sun.setPosition(sx, sy);

		float mx = target_candy.getX(Align.center) - sun.getWidth() / 2;
		float my = target_candy.getY(Align.center) - sun.getHeight() / 2;
		float time = (float) Math.sqrt(Math.pow(sx - mx, 2) + Math.pow(sy - my, 2)) / 800;
		sun.setOrigin(52, 20);
		Vector2 v = new Vector2(mx - sx, my - sy);
		sun.setRotation(v.angle());
		MoveToAction move = Actions.moveTo(mx, my, time, Interpolation.pow2In);
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				String[] ext = new String[] { "a", "b", "c" };
				// The new prop gets a random colour as well as a random letter a, b or c, and is
				// queued so automatic() fires it.
				String newType = "candy" + MathUtils.random(0, 4) + ext[MathUtils.random(0, 2)];
				((CandyGroup) target_candy).setProp(newType);
				target_candy.setUserObject(newType);
				putBlastPrepare(target_candy);
				playLight(target_candy);
				sun.remove();
				sun.clear();
			}
		});
		sun.addAction(Actions.sequence(move, end));
		return index * 0.2f + time;
	}

	public void showMoveAnimation() {
		// Pulses the counter and lowers parameter 0.1 s into the pulse; fires launch 0.2 s apart,
		// so the previous decrement has already run when clearActions restarts the pulse from
		// scale 1.
		Utilities.setCenterOrigin(parameterLabel);
		parameterLabel.clearActions();
		parameterLabel.setScale(1);
		parameterLabel.addAction(Actions.sequence(Actions.scaleBy(0.5f, 0.5f, 0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				mGameData.parameter--;
			}
		}), Actions.scaleBy(-0.5f, -0.5f, 0.1f)));
	}

	private boolean isPass() {
		// The score target must be met in every mode, plus the level's own goal: all fruit, all
		// candy targets, or every brick.
		boolean passed = false;
		if (mGameData.score >= mGameData.target) {
			if (mGameData.isFruit) {
				passed = mGameData.isFinishFruit();
			} else {
				if (mGameData.isCandy) {
					passed = mGameData.isFinishCandy();
				} else {
					if (mGameData.brick >= mGameData.brickMax) {
						passed = true;
					}
				}
			}
		}
		return passed;
	}

	/**
	 * 1.自动填补空白 2.刷新所有格子的内容(如有变化)
	 */
	private boolean arrangement() {
		// Scans from the last box toward the first, so each lower gap takes the nearest piece
		// above it first and the box that piece leaves, being higher, is reached later in the same
		// pass. A box topped by a brick counts as empty. True means landings will call automatic()
		// again.
		mGameData.isCanTouch = false;
		boolean isTrue = false;
		for (int i = 79; i >= 0; i--) {
			Image nullBox = allBoxs.get(i);
			if (nullBox.isVisible()) {
				Array<Actor> arr = allCandys.get(nullBox.getName());
				if ((arr.size == 0 || arr.peek().getUserObject().equals("brick1")) && findUpCandy(nullBox) != null) {
					start_arrangement = true;
					drop_candy++;
					isTrue = true;
				}
			}
		}
		return isTrue;
	}

	private boolean eliminateAll() {
		// Tests every top piece in id order and clears each match; a round with any match adds one
		// to the combo count.
		boolean eliminated = false;
		for (int i = 0; i < 80; i++) {
			Image box = allBoxs.get(i);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(box.getName());
				if (arr.size > 0 && handle(arr.peek())) {
					eliminated = true;
					Utilities.playSound(Assets.sound_buttonDown);
				}
			}
		}
		if (eliminated)
			link++;
		return eliminated;
	}

	/**
	 * 
	 * 判断能否消除，能则消除并按连线情况生成道具
	 * 
	 * @param candy
	 */
	private boolean handle(final Actor candy) {
		// The neighbour lists exclude the candy and hold only contiguous same-colour pieces; a
		// side needs two to count. The reward depends on shape: two each way (five in an L or T)
		// gives a c bomb, three horizontal gives a b, three vertical an a, four either way a king.
		// Example: matches at columns 1, 2 and 4 beside column 3 give a candyNb.
		Array<Actor> waitElimination = new Array<Actor>();
		Array<Actor> horizontal = getHorizontal(candy);
		Array<Actor> vertical = getVertical(candy);
		waitElimination.add(candy);
		if (horizontal.size > 1) {
			waitElimination.addAll(horizontal);
		}
		if (vertical.size > 1) {
			waitElimination.addAll(vertical);
		}
		if (waitElimination.size >= 3) {
			for (Actor img : waitElimination) {
				blast(img);
			}
			String candyType = candy.getUserObject().toString();
			candyType = getRealType(candyType);
			if (horizontal.size == 2 && vertical.size == 2) {
				Actor propCandy = createProps(candy, candyType + "c");
				playLight(propCandy);
			} else if (horizontal.size == 3) {
				Actor propCandy = createProps(candy, candyType + "b");
				playLight(propCandy);
			} else if (vertical.size == 3) {
				Actor propCandy = createProps(candy, candyType + "a");
				playLight(propCandy);
			} else if (horizontal.size == 4 || vertical.size == 4) {
				Actor propCandy = createProps(candy, "candyking");
				playLight(propCandy);
			}
		} else {
			return false;
		}
		return true;
	}

	private void playNumberLight(Actor img, int rate) {
		// The digit in the type picks the number sprite and decides whether the hit scores
		// rate*50, so 50 from blast and 100 from prop clears; types with no digit, such as lock
		// and candyking, score nothing.
		int lightId = getNumbers(img.getUserObject().toString());
		if (lightId != -1) {
			NumberActor num = new NumberActor(Assets.boomnum[lightId]);
			num.setFontSize(17, 17);
			int score = rate * 50;
			mGameData.score += score;
			num.setNumber(score);
			num.setPosition(img.getX(Align.center) - num.getWidth() / 2, img.getY(Align.center) - num.getHeight() / 2);
			stageTop.addActor(num);
			num.addAction(Actions.sequence(Actions.moveBy(0, 80, 0.6f), Actions.removeActor()));
		}
	}

	public void playCandyElimate(float x, float y) {
		MyAnimation foam = new MyAnimation(0.05f, Assets.boomcommon);
		foam.setSize(80, 80);
		foam.setPosition(x - foam.getWidth() / 2, y - foam.getHeight() / 2);
		stageTop.addActor(foam);
		foam.setRemoveWhenFinish(true);
	}

	/**
	 * 提取字符串中的数字
	 * 
	 * @param str
	 */
	public Integer getNumbers(String str) {
		// Concatenates every ASCII digit 0-9 in the trimmed string, so candy3a gives 3 and stone2
		// gives 2; with no digits it returns -1.
		String s = str.trim();
		String digits = "";
		if (s != null && !"".equals(s)) {
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
					digits = digits + s.charAt(i);
				}
			}
		}
		if (digits.equals(""))
			return -1;
		return Integer.parseInt(digits);
	}

	private void playLight(Actor propCandy) {
		Utilities.playSound(Assets.sound_candyspgrow);
		MyAnimation light = new MyAnimation(0.05f, Assets.prop_created);
		light.setSize(100, 100);
		light.setPosition(propCandy.getX(Align.center) - light.getWidth() / 2, propCandy.getY(Align.center) - light.getHeight() / 2);
		stageTop.addActor(light);
		light.setRemoveWhenFinish(true);
	}

	private Actor createProps(Actor candy, String type) {
		// The prop is pushed onto the matched candy's stack at its position after the blasts, so
		// it becomes that box's piece in play.
		Actor propCandy = GameTool.getMapItem(type);
		propCandy.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
		Utilities.setCenterOrigin(propCandy);
		propCandy.setUserObject(type);
		propCandy.setName(candy.getName());
		propCandy.setPosition(candy.getX(), candy.getY());
		mStage.addActor(propCandy);
		allCandys.get(candy.getName()).add(propCandy);
		return propCandy;
	}

	/**
	 * 消除一个对象，先判断上面有没有东西
	 */
	private void blast(Actor img) {
		// A lock on top absorbs the hit: only the lock is popped and flown off. Otherwise props
		// set off their own clears and plain candies are collected or removed, scored, and any
		// brick under them knocked out; then stone and ice around the box, as gameTool.isAdjacent
		// allows, take one step of damage.
		Array<Actor> imgArray = allCandys.get(img.getName());
		if (imgArray.size >= 1) {
			final Actor things;
			String type;
			Actor topthing = imgArray.peek();
			String toptype = topthing.getUserObject().toString();
			if (toptype.equals("lock")) {
				things = imgArray.pop();
				playLockFly(things);
			} else {
				String imgType = img.getUserObject().toString();
				if (isPropKing(imgType)) {
					clearCandyKing(img);
				} else if (isProp7(imgType)) {
					String whatProps = imgType.substring(6);
					if (whatProps.equals("a"))
						clearCandysRow(img);
					else if (whatProps.equals("b"))
						clearCandysCol(img);
					else if (whatProps.equals("c"))
						clearCandys9(img);
				} else {
					int candyType = Integer.parseInt(imgType.substring(5));
					if (mGameData.isCandy && mGameData.candies[candyType] > 0) {
						playGetCandy(img);
					} else {
						playCandyElimate(img.getX(Align.center), img.getY(Align.center));
						img.remove();
					}
					playNumberLight(img, 1);
					imgArray.removeValue(img, false);
					if (imgArray.size > 0) {
						things = imgArray.peek();
						type = things.getUserObject().toString();
						if (type.equals("brick1")) {
							imgArray.removeValue(things, false);
							playBrickFly(things);
						}
					}
				}
				int candyId = Integer.parseInt(img.getName());
				int row = candyId / 8;
				int col = candyId % 8;
				// Scans the 3x3 block around the cell, skipping positions off the board.
				for (int y = row - 1; y < row + 2; y++) {
					for (int x = col - 1; x < col + 2; x++) {
						if (x >= 0 && x <= 7 && y >= 0 && y <= 9) {
							int id = y * 8 + x;
							Image box = allBoxs.get(id);
							if (box.isVisible() && gameTool.isAdjacent(allBoxs.get(candyId), box)) {
								Array<Actor> arr = allCandys.get(id + "");
								if (arr.size > 0) {
									playStone(arr);
								}
							}
						}
					}
				}
			}
		}
	}

	private void playStone(Array<Actor> arr) {
		// stone1 and ice1 turn into their cracked second form, and a second hit removes them from
		// the stack; any other top piece is left alone.
		Actor findCandy = arr.peek();
		String findType = findCandy.getUserObject().toString();
		if (findType.equals("stone1")) {
			((Image) findCandy).setDrawable(Utilities.getGameDrawable("stone2"));
			findCandy.setUserObject("stone2");
			playStoneBoom(findCandy);
		} else if (findType.equals("stone2")) {
			arr.pop();
			findCandy.remove();
			playStoneBoom(findCandy);
			findCandy.clear();
		} else if (findType.equals("ice1")) {
			((Image) findCandy).setDrawable(Utilities.getGameDrawable("ice2"));
			findCandy.setUserObject("ice2");
			playIceBoom(findCandy);
		} else if (findType.equals("ice2")) {
			arr.pop();
			findCandy.remove();
			playIceBoom(findCandy);
			findCandy.clear();
		}
	}

	private void playIceBoom(Actor findCandy) {
		Utilities.playSound(Assets.sound_iceBoom);
		MyAnimation boom = new MyAnimation(0.1f, Assets.iceboom);
		boom.setPosition(findCandy.getX(Align.center) - boom.getWidth() / 2, findCandy.getY(Align.center) - boom.getHeight() / 2);
		stageTop.addActor(boom);
		boom.setRemoveWhenFinish(true);
	}

	private void playStoneBoom(Actor findCandy) {
		Utilities.playSound(Assets.sound_stoneBreak);
		MyAnimation boom = new MyAnimation(0.1f, Assets.stoneboom);
		boom.setPosition(findCandy.getX(Align.center) - boom.getWidth() / 2, findCandy.getY(Align.center) - boom.getHeight() / 2);
		stageTop.addActor(boom);
		boom.setRemoveWhenFinish(true);
	}

	private void playLockFly(final Actor lock) {
		// The lock is moved to the back of stageTop's children, spins and follows a parabola
		// toward the nearer side, with x 240 as the midline of the 480-wide layout, and is removed
		// after 2 s.
		Utilities.playSound(Assets.sound_lockBoom);
		stageTop.getRoot().addActorAt(0, lock);
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				lock.remove();
				lock.clear();
			}
		});
		lock.addAction(Actions.sequence(Actions.delay(2), end));
		lock.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
		int upwardVelocity = MathUtils.random(15, 24);
		if (lock.getX(Align.center) < 240) {
			lock.addAction(new ParabolaAction(-200, 400, upwardVelocity, 2));
		} else {
			lock.addAction(new ParabolaAction(200, 400, upwardVelocity, 2));
		}
	}

	private void playBrickFly(final Actor brick) {
		// A brick is counted only on brick levels, where reaching the total swaps the label for a
		// tick; it then flies off like a lock.
		Utilities.playSound(Assets.sound_brickThrow);
		if (!mGameData.isFruit && !mGameData.isCandy) {
			mGameData.brick++;
			brickLabel.setText(mGameData.brick + "/" + mGameData.brickMax);
			if (mGameData.brick >= mGameData.brickMax) {
				brickLabel.setVisible(false);
				mStage.addActor(getTick(265, 720));
			}
		}
		stageTop.getRoot().addActorAt(0, brick);
		RunnableAction end = Actions.run(new Runnable() {
			@Override
			public void run() {
				brick.remove();
				brick.clear();
			}
		});
		brick.addAction(Actions.sequence(Actions.delay(2), end));
		brick.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
		int upwardVelocity = MathUtils.random(15, 24);
		if (brick.getX(Align.center) < 240) {
			brick.addAction(new ParabolaAction(-200, 400, upwardVelocity, 2));
		} else {
			brick.addAction(new ParabolaAction(200, 400, upwardVelocity, 2));
		}
	}

	private void clearCandies(Array<Actor> candys) {
		for (Actor findCandy : candys) {
			clearCandy(findCandy);
		}
	}

	public void clearCandy(final Actor findCandy) {
		// Resolves one hit on a piece without checking for a lock above it: locks and bricks fly
		// off, candies are collected or removed exposing any brick below, and stone or ice take
		// one step of damage. The burst and score play before the type is checked.
		playCandyElimate(findCandy.getX(Align.center), findCandy.getY(Align.center));
		playNumberLight(findCandy, 2);
		Array<Actor> arr = allCandys.get(findCandy.getName());
		if (arr.size > 0) {
			String type = findCandy.getUserObject().toString();
			if (type.equals("lock")) {
				arr.removeValue(findCandy, false);
				findCandy.remove();
				playLockFly(findCandy);
			} else if (type.equals("brick1")) {
				arr.removeValue(findCandy, false);
				findCandy.remove();
				playBrickFly(findCandy);
			} else if (isCandy(type)) {
				arr.removeValue(findCandy, false);
				if (!isPropKing(type) && mGameData.isCandy && mGameData.candies[Integer.parseInt(type.substring(5, 6))] > 0) {
					playGetCandy(findCandy);
				} else {
					findCandy.remove();
					findCandy.clear();
				}
				if (arr.size > 0) {
					Actor findCandy2 = arr.peek();
					if (findCandy2.getUserObject().toString().equals("brick1")) {
						findCandy2.remove();
						arr.removeValue(findCandy2, false);
						playBrickFly(findCandy2);
					}
				}
			} else if (type.equals("stone1")) {
				((Image) findCandy).setDrawable(Utilities.getGameDrawable("stone2"));
				findCandy.setUserObject("stone2");
				playStoneBoom(findCandy);
			} else if (type.equals("stone2")) {
				findCandy.remove();
				arr.removeValue(findCandy, false);
				playStoneBoom(findCandy);
				findCandy.clear();
			} else if (type.equals("ice1")) {
				((Image) findCandy).setDrawable(Utilities.getGameDrawable("ice2"));
				findCandy.setUserObject("ice2");
				playIceBoom(findCandy);
			} else if (type.equals("ice2")) {
				arr.removeValue(findCandy, false);
				findCandy.remove();
				playIceBoom(findCandy);
				findCandy.clear();
			}
		}
	}

	/**
	 * 2个超级糖果交换时行清理
	 * 
	 * @param candyH
	 * @param candy9
	 */
	private void clearCandysRowSuper(Actor candyH, Actor candy9) {
		// Clears three rows centred on the line prop, clamped to rows 0-9. Pieces with types under
		// seven letters are cleared directly; other props on those rows are blasted afterwards so
		// their own effects spread, while the two swapped props are only cleared.
		playClearanceLight(candyH, true, true);
		Array<Actor> candys = new Array<Actor>();
		Array<Actor> supercandys = new Array<Actor>();
		candys.add(candyH);
		candys.add(candy9);
		int candyId = Integer.parseInt(candyH.getName());
		int row = candyId / 8;
		int start, end;
		if (row - 1 >= 0)
			start = row - 1;
		else
			start = 0;
		if (row + 1 < 10)
			end = row + 1;
		else
			end = 9;
		for (int y = start; y <= end; y++) {
			for (int x = 0; x < 8; x++) {
				int id = y * 8 + x;
				Image box = allBoxs.get(id);
				if (box.isVisible()) {
					Array<Actor> arr = allCandys.get(id + "");
					if (arr.size > 0) {
						Actor findCandy = arr.peek();
						String type = findCandy.getUserObject().toString();
						if (type.length() < 7) {
							candys.add(findCandy);
						} else if (isProp7(type) || isPropKing(type)) {
							if (!candyH.equals(findCandy) && !candy9.equals(findCandy))
								supercandys.add(findCandy);
						}
					}
				}
			}
		}
		clearCandies(candys);
		for (int i = 0; i < supercandys.size; i++) {
			blast(supercandys.get(i));
		}
	}

	private void clearCandysRow(Actor candy) {
		// Props met on the row are taken out of waitBlast because they are blasted here, so the
		// queue does not also hold them.
		playClearanceLight(candy, true, false);
		Array<Actor> candys = new Array<Actor>();
		Array<Actor> supercandys = new Array<Actor>();
		candys.add(candy);
		int candyId = Integer.parseInt(candy.getName());
		int y = candyId / 8;
		for (int x = 0; x < 8; x++) {
			int id = y * 8 + x;
			Image box = allBoxs.get(id);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(id + "");
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.length() < 7) {
						candys.add(findCandy);
					} else if (isProp7(type) || isPropKing(type)) {
						if (!candy.equals(findCandy)) {
							supercandys.add(findCandy);
							if (waitBlast.contains(findCandy, true)) {
								waitBlast.removeValue(findCandy, true);
							}
						}
					}
				}
			}
		}
		clearCandies(candys);
		for (int i = 0; i < supercandys.size; i++) {
			blast(supercandys.get(i));
		}
	}

	private void clearCandysColSuper(Actor candyV, Actor candy9) {
		// Column form of the super clear: three columns centred on the prop, clamped to 0-7, each
		// scanned over all 10 rows.
		playClearanceLight(candyV, false, true);
		Array<Actor> candys = new Array<Actor>();
		Array<Actor> supercandys = new Array<Actor>();
		candys.add(candyV);
		candys.add(candy9);
		int candyId = Integer.parseInt(candyV.getName());
		int col = candyId % 8;
		int start, end;
		if (col - 1 >= 0)
			start = col - 1;
		else
			start = 0;
		if (col + 1 < 8)
			end = col + 1;
		else
			end = 7;
		for (int x = start; x <= end; x++) {
			for (int y = 0; y < 10; y++) {
				int id = y * 8 + x;
				Image box = allBoxs.get(id);
				if (box.isVisible()) {
					Array<Actor> arr = allCandys.get(id + "");
					if (arr.size > 0) {
						Actor findCandy = arr.peek();
						String type = findCandy.getUserObject().toString();
						if (type.length() < 7) {
							candys.add(findCandy);
						} else if (isProp7(type) || isPropKing(type)) {
							if (!candyV.equals(findCandy) && !candy9.equals(findCandy))
								supercandys.add(findCandy);
						}
					}
				}
			}
		}
		clearCandies(candys);
		for (int i = 0; i < supercandys.size; i++) {
			blast(supercandys.get(i));
		}
	}

	private void clearCandysCol(Actor candy) {
		// Column form of clearCandysRow, scanning all 10 rows of the prop's column.
		playClearanceLight(candy, false, false);
		Array<Actor> candys = new Array<Actor>();
		Array<Actor> supercandys = new Array<Actor>();
		candys.add(candy);
		int candyId = Integer.parseInt(candy.getName());
		int x = candyId % 8;
		for (int y = 0; y < 10; y++) {
			int id = y * 8 + x;
			Image box = allBoxs.get(id);
			if (box.isVisible()) {
				Array<Actor> arr = allCandys.get(id + "");
				if (arr.size > 0) {
					Actor findCandy = arr.peek();
					String type = findCandy.getUserObject().toString();
					if (type.length() < 7) {
						candys.add(findCandy);
					} else if (isProp7(type) || isPropKing(type)) {
						if (!candy.equals(findCandy)) {
							supercandys.add(findCandy);
							if (waitBlast.contains(findCandy, true)) {
								waitBlast.removeValue(findCandy, true);
							}
						}
					}
				}
			}
		}
		clearCandies(candys);
		for (int i = 0; i < supercandys.size; i++) {
			blast(supercandys.get(i));
		}
	}

	private void clearCandys9(Actor candy) {
		// 3x3 bomb around the piece. When the piece is itself a bomb prop it is cleared with the
		// plain pieces; a king in the block, even at the centre, is blasted so it fires its colour
		// clear, which is what happens when the bomb prop is dropped on a king.
		play9boom(candy);
		Array<Actor> candys = new Array<Actor>();
		if (isProp7(candy.getUserObject().toString())) {
			candys.add(candy);
		}
		Array<Actor> supercandys = new Array<Actor>();
		int candyId = Integer.parseInt(candy.getName());
		int m = candyId / 8;
		int n = candyId % 8;
		for (int y = m - 1; y < m + 2; y++) {
			for (int x = n - 1; x < n + 2; x++) {
				int id = y * 8 + x;
				Image box = getBox(x, y);
				if (box != null && box.isVisible()) {
					Array<Actor> arr = allCandys.get(id + "");
					if (arr.size > 0) {
						Actor findCandy = arr.peek();
						String type = findCandy.getUserObject().toString();
						if (type.length() < 7) {
							candys.add(findCandy);
						} else if (isProp7(type) || isPropKing(type)) {
							if (!candy.equals(findCandy) || isPropKing(type)) {
								supercandys.add(findCandy);
								if (waitBlast.contains(findCandy, true)) {
									waitBlast.removeValue(findCandy, true);
								}
							}
						}
					}
				}
			}
		}
		clearCandies(candys);
		for (int i = 0; i < supercandys.size; i++) {
			blast(supercandys.get(i));
		}
	}

	private void play9boom(final Actor candy) {
		Utilities.playSound(Assets.sound_bombBlast);
		MyAnimation boomLight = new MyAnimation(0.05f, Assets.boom9);
		boomLight.setPosition(candy.getX(Align.center) - boomLight.getWidth() / 2, candy.getY(Align.center) - boomLight.getHeight() / 2);
		stageTop.addActor(boomLight);
		boomLight.setRemoveWhenFinish(true);
	}

	private void playClearanceLight(Actor propCandy, boolean isTransverse, boolean isSuper) {
		// Sends two beams from the prop's centre in opposite directions, 800 px over 0.5 s; a
		// super clear sends three pairs offset by 0, -1 and +1 cell so they cover three rows or
		// columns.
		int count;
		if (isSuper) {
			count = 3;
		} else {
			count = 1;
		}
		int[] rate = new int[] { 0, -1, 1 };
		Utilities.playSound(Assets.sound_effectHyper);
		if (isTransverse) {
			for (int i = 0; i < count; i++) {
				Image leftLight = new Image(Assets.lightheng);
				Image rightLight = new Image(Assets.lightheng);
				stageTop.addActor(leftLight);
				stageTop.addActor(rightLight);
				leftLight.setPosition(propCandy.getX(Align.center) - leftLight.getWidth() / 2, propCandy.getY(Align.center) - leftLight.getHeight() / 2 + rate[i] * propCandy.getHeight());
				rightLight.setPosition(propCandy.getX(Align.center) - rightLight.getWidth() / 2, propCandy.getY(Align.center) - rightLight.getHeight() / 2 + rate[i] * propCandy.getHeight());
				leftLight.addAction(Actions.sequence(Actions.moveBy(-800, 0, 0.5f), Actions.removeActor()));
				rightLight.addAction(Actions.sequence(Actions.moveBy(800, 0, 0.5f), Actions.removeActor()));
			}
		} else {
			for (int i = 0; i < count; i++) {
				Image upLight = new Image(Assets.lightshu);
				Image downLight = new Image(Assets.lightshu);
				stageTop.addActor(upLight);
				stageTop.addActor(downLight);

				upLight.setPosition(propCandy.getX(Align.center) - upLight.getWidth() / 2 + rate[i] * propCandy.getWidth(), propCandy.getY(Align.center) - upLight.getHeight() / 2);
				downLight.setPosition(propCandy.getX(Align.center) - downLight.getWidth() / 2 + rate[i] * propCandy.getWidth(), propCandy.getY(Align.center) - downLight.getHeight() / 2);
				upLight.addAction(Actions.sequence(Actions.moveBy(0, 800, 0.5f), Actions.removeActor()));
				downLight.addAction(Actions.sequence(Actions.moveBy(0, -800, 0.5f), Actions.removeActor()));
			}
		}
	}

	/**
	 * 
	 * @param candy
	 * @return
	 */
	private Array<Actor> getHorizontal(Actor candy) {
		// Walks right, then left, stopping each way at the first cell explore rejects; the candy
		// itself is not in the result. Example: colour matches at columns 4 and 2 around column 3
		// give a size of 2.
		Array<Actor> horizontal = new Array<Actor>();
		int candyId = Integer.parseInt(candy.getName());
		int row = candyId / 8;
		int col = candyId % 8;
		int x;
		for (x = col + 1; x < 8; x++) {
			int id = row * 8 + x;
			if (!explore(horizontal, candy, id)) {
				break;
			}
		}
		for (x = col - 1; x > -1; x--) {
			int id = row * 8 + x;
			if (!explore(horizontal, candy, id)) {
				break;
			}
		}
		return horizontal;
	}

	private Array<Actor> getVertical(Actor candy) {
		Array<Actor> vertical = new Array<Actor>();
		int candyId = Integer.parseInt(candy.getName());
		int row = candyId / 8;
		int col = candyId % 8;
		int y;
		for (y = row + 1; y < 10; y++) {
			int id = y * 8 + col;
			if (!explore(vertical, candy, id)) {
				break;
			}
		}
		for (y = row - 1; y > -1; y--) {
			int id = y * 8 + col;
			if (!explore(vertical, candy, id)) {
				break;
			}
		}
		return vertical;
	}

	private void addBounceAction(final Actor candy, Image box) {
		// Falls at 720 px per second, so 216 px takes 0.3 s, then bounces 10 px. Each landing
		// lowers drop_candy and the last one restarts automatic(); while start_arrangement is set
		// a landing retries arrangement, and the flag is cleared once a retry starts new drops.
		float speed = 720;
		float time = (candy.getY() - box.getY()) / speed;
		candy.addAction(Actions.sequence(Actions.moveTo(box.getX(), box.getY(), time), Actions.moveBy(0, 10, 0.03f), Actions.moveBy(0, -10, 0.03f), new Action() {
			@Override
			public boolean act(float delta) {
				drop_candy--;
				if (drop_candy == 0) {
					automatic();
				} else if (start_arrangement) {
					if (arrangement())
						start_arrangement = false;
				}
				refushNextShowMethodTime();
				return true;
			}
		}));
	}

	/**
	 * 为空格子寻找上方可下落的对象，顶部格子则生成新对象
	 * 
	 * @param box
	 *            需要填补的格子
	 * 
	 */
	private Actor findUpCandy(Image box) {
		// A box with pieces above takes the nearest visible one: a candy falls; a fruit falls
		// unless this is the bottom box, where it is collected on the spot; a stone, ice or lock
		// blocks the column, so a candy or fruit slides in diagonally instead. A brick above is
		// passed over. Any non-null result counts as a started drop.
		if (!isTopBox(box)) {
			int col = Integer.parseInt(box.getName()) % 8;
			int row = Integer.parseInt(box.getName()) / 8;
			for (int m = row - 1; m >= 0; m--) {
				final int id = m * 8 + col;
				Image boxUp = allBoxs.get(id);
				if (boxUp.isVisible()) {
					Array<Actor> arr = allCandys.get(boxUp.getName());
					if (arr.size > 0) {
						final Actor candyUp = arr.peek();
						String type = candyUp.getUserObject().toString();
						if (isCandy(type)) {
							mStage.pop(candyUp);
							allCandys.get(box.getName()).add(arr.pop());
							candyUp.setName(box.getName());
							addBounceAction(candyUp, box);
							return candyUp;
						} else if (isFruit(type)) {
							mStage.pop(candyUp);
							if (!isBottomBox(box)) {
								mStage.pop(candyUp);
								allCandys.get(box.getName()).add(arr.pop());
								candyUp.setName(box.getName());
								addBounceAction(candyUp, box);
								return candyUp;
							} else {
								arr.pop();
								stageTop.addActor(candyUp);
								final Actor f1 = candyUp;
								RunnableAction end = Actions.run(new Runnable() {
									@Override
									public void run() {
										Utilities.playSound(Assets.sound_fruitArrive);
										f1.remove();
										f1.clear();
									}
								});
								int fruitType = Integer.parseInt(type.substring(5));
								float endX = 200;
								float endY = 734;
								mGameData.comeOut--;
								mGameData.fruitsFinsh[fruitType]++;
								if (fruitLabel[fruitType].isVisible()) {
									fruitLabel[fruitType].setText(mGameData.fruitsFinsh[fruitType] + "/" + mGameData.fruits[fruitType]);
									if (mGameData.fruitsFinsh[fruitType] >= mGameData.fruits[fruitType]) {
										fruitLabel[fruitType].setVisible(false);
										mStage.addActor(getTick(265, 715));
									}
								}
								candyUp.addAction(Actions.sequence(Actions.moveTo(box.getX(), box.getY(), 0.2f), Actions.moveTo(endX, endY, 0.6f, Interpolation.pow2), end));
							}
						} else if (type.startsWith("stone") || type.startsWith("ice") || type.equals("lock")) {
							Actor findCandy = returnUpLeftOrRightCandy(box);
							if (findCandy != null) {
								allCandys.get(box.getName()).add(findCandy);
								findCandy.setName(box.getName());
								addBounceAction(findCandy, box);
								return candyUp;
							} else {
								return null;
							}
						}
					}
				}
			}
		} else {// 上方没有可下落的对象，生成新对象
			Actor newCandy = AddCandy(box);
			addBounceAction(newCandy, box);
			return newCandy;
		}
		return null;
	}

	private boolean isTopBox(Image box) {
		// True for row 0, or when every visible box above holds nothing or only a brick on top, so
		// nothing can fall here and a new piece must be spawned.
		int id = Integer.parseInt(box.getName());
		if (id / 8 != 0) {
			for (int row = (id / 8 - 1); row >= 0; row--) {
				int findId = row * 8 + id % 8;
				if (allBoxs.get(findId).isVisible()) {
					Array<Actor> arr = allCandys.get(findId + "");
					if (arr.size > 0) {
						Actor candyUp = arr.peek();
						if (!candyUp.getUserObject().toString().startsWith("brick1")) {// 上方存在非砖块对象
							return false;
						}
					}
				}
			}
			return true;
		}
		return true;
	}

	private boolean isBottomBox(Image box) {
		// True when no visible box lies below in the column; hidden boxes below do not count.
		int id = Integer.parseInt(box.getName());
		if (id / 8 != 9) {
			for (int y = id / 8 + 1; y < 10; y++) {
				int findId = y * 8 + id % 8;
				if (allBoxs.get(findId).isVisible()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	private Actor returnUpLeftOrRightCandy(Image box) {
		// Tries the up-left box first, then up-right; the column checks stop the id arithmetic
		// wrapping to the other edge, since id 16 (row 2, column 0) minus 9 would be row 0, column
		// 7. A candy or fruit that is still moving there gives null at once without trying the
		// other side.
		Actor rightupCandy;
		int id = Integer.parseInt(box.getName());
		int leftupId = id - 1 - 8;
		if (leftupId >= 0 && leftupId <= 79 && id % 8 != 0) {
			Image leftupBox = allBoxs.get(leftupId);
			if (leftupBox.isVisible()) {
				Array<Actor> leftupArr = allCandys.get(leftupBox.getName());
				if (leftupArr.size > 0) {
					rightupCandy = leftupArr.peek();
					String leftType = rightupCandy.getUserObject().toString();
					if (isCandy(leftType) || isFruit(leftType)) {
						if (rightupCandy.getActions().size > 0) {
							return null;
						} else {
							leftupArr.pop();
							mStage.pop(rightupCandy);
							return rightupCandy;
						}
					}
				}
			}
		}
		int rightupId = id + 1 - 8;
		if (rightupId >= 0 && rightupId <= 79 && id % 8 != 7) {
			Image rightupBox = allBoxs.get(rightupId);
			if (rightupBox.isVisible()) {
				Array<Actor> rightupArr = allCandys.get(rightupBox.getName());
				if (rightupArr.size > 0) {
					rightupCandy = rightupArr.peek();
					String rightType = rightupCandy.getUserObject().toString();
					if (isCandy(rightType) || isFruit(rightType)) {
						if (rightupCandy.getActions().size > 0) {
							return null;
						} else {
							rightupArr.pop();
							mStage.pop(rightupCandy);
							return rightupCandy;
						}
					}
				}
			}
		}
		return null;
	}

	private Actor AddCandy(Image box) {
		Actor newCandy;
		String type;
		// On fruit levels a fruit from the pool is released only when none is on the board and
		// count is 0; otherwise a random colour from 0 to 4 is made.
		if (mGameData.isFruit) {
			if (allFruits.size > 0 && mGameData.comeOut < 1 && count == 0) {
				newCandy = allFruits.random();
				allFruits.removeValue((Image) newCandy, false);
				mGameData.comeOut++;
			} else {
				type = "candy" + MathUtils.random(0, 4);
				newCandy = GameTool.getMapItem(type);
				newCandy.setUserObject(type);
			}
		} else {
			type = "candy" + MathUtils.random(0, 4);
			newCandy = GameTool.getMapItem(type);
			newCandy.setUserObject(type);
		}
		newCandy.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
		int i;
		int id = Integer.parseInt(box.getName());
		int row = id / 8;
		int column = id % 8;
		// Picks the spawn height: bottom_row stops one row above the first lower non-brick piece
		// already below the top row's y, then moves up to a visible box, and the piece starts
		// (bottom_row - row - 1) cells above Settings.HEIGHT. Example: box in row 0 with a settled
		// piece in row 4 gives bottom_row 3, two cells above HEIGHT.
		int bottom_row = 9;
		for (i = row + 1; i < 9; i++) {
			bottom_row = i;
			Array<Actor> candys = allCandys.get((i * 8 + column) + "");
			if (candys != null && candys.size > 0) {
				if (!candys.peek().getUserObject().toString().startsWith("brick1")) {
					if (candys.peek().getY() < GameTool.TOP) {
						bottom_row = --i;
						break;
					}
				}
			}
		}
		for (i = bottom_row; i >= 0; i--) {
			int candyid = i * 8 + column;
			if (allBoxs.get(candyid).isVisible()) {
				bottom_row = i;
				break;
			}
		}
		newCandy.setPosition(box.getX(), Settings.HEIGHT + (bottom_row - row - 1) * GameTool.CUBE_SIZE);
		mStage.addActor(newCandy);
		newCandy.setName(box.getName());
		allCandys.get(box.getName()).add(newCandy);
		if (count++ > 12)
			count = 0;
		return newCandy;
	}

	/**
	 * 查找相邻格子是否存在相同元素
	 * 
	 * @return
	 */
	private boolean explore(Array<Actor> broadwise, Actor candy, int id) {
		// Adds the piece in cell id and returns true when it has the candy's colour, ignoring prop
		// suffixes and reading through a lock to the piece beneath. An empty, hidden or different
		// cell returns false, which ends the scan in that direction.
		boolean found = false;
		Image box = allBoxs.get(id);
		String candyType = candy.getUserObject().toString();
		if (isProp7(candyType))
			candyType = candyType.substring(0, 6);
		if (box.isVisible()) {
			Array<Actor> findArr = allCandys.get(id + "");
			if (findArr.size == 0) {
				return false;
			} else {
				Actor findCandy = findArr.peek();
				String type = findCandy.getUserObject().toString();
				if (type.equals("lock")) {
					findCandy = findArr.get(findArr.size - 2);
					type = findCandy.getUserObject().toString();
				}
				if (isCandy(type)) {
					if (isProp7(type))
						type = type.substring(0, 6);
					if (type.equals(candyType)) {
						broadwise.add(findCandy);
						found = true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * 创建所有格子对象(10行8列)
	 */
	private void createBoxs() {
		// Boxes and tiles share each cell's id as their name; tiles alternate by (row + column) %
		// 2 for a checkerboard and are added after their box, so they draw above it. Row 0 sits at
		// GameTool.TOP and each later row one cell lower.
		for (int m = 0; m < 10; m++) {
			for (int n = 0; n < 8; n++) {
				Image box = new Image(Assets.cube);
				box.setName(m * 8 + n + "");
				allBoxs.add(box);
				box.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
				box.setPosition(n * box.getWidth() + GameTool.MARGIN, GameTool.TOP - m * box.getHeight());
				mStage.addActor(box);

				Image tile = new Image(Assets.tile[(m + n) % 2]);
				tile.setName(m * 8 + n + "");
				allTiles.add(tile);
				tile.setSize(GameTool.CUBE_SIZE, GameTool.CUBE_SIZE);
				tile.setPosition(n * tile.getWidth() + GameTool.MARGIN, GameTool.TOP - m * tile.getHeight());
				mStage.addActor(tile);
			}
		}
	}

	@Override
	public void hide() {
		// Leaving the screen disposes it, which saves the game info and frees both stages.
		dispose();
	}

	@Override
	public void dispose() {
		Utilities.saveGameinfo();
		mStage.dispose();
		stageTop.dispose();
	}

	/**
	 * Tutorial overlay for levels 1, 2, 4, 6, 7, 3, 8 and 5 (level index + 1); the level's
	 * position in help_level selects the picture, its position and the cell ids, whose first two
	 * are the pair the player should swap.
	 */
	public class Help extends Group {

		int[] help_level = new int[] { 1, 2, 4, 6, 7, 3, 8, 5 };
		int[][] points = new int[][] { { 100, 510 }, { 100, 450 }, { 30, 450 }, { 50, 510 }, { 70, 450 }, { 50, 350 }, { 50, 350 }, { 50, 350 } };
		int[][] candyIds = new int[][] { { 20, 28, 27, 29 }, { 35, 27, 33, 34, 36 }, { 26, 27, 34, 42, 24, 25 }, { 19, 27, 25, 26, 28, 29 }, { 26, 27 }, {}, {}, {} };
		Actor[] boxs = new Actor[2];
		Actor[] candys = new Actor[2];

		public Help() {
			this.addListener(new InputListener() {

				private Image box1 = null;
				private Image box2 = null;

				// With a pair set, touch is allowed but a press outside the pair is dropped; with
				// no pair, any press closes the overlay.
				public boolean touchDown(InputEvent event, float px, float py, int pointer, int but) {
					mGameData.isCanTouch = true;
					if (boxs[0] != null) {
						box1 = gameTool.returnClickBox(allBoxs, px, py);
						if (box1 != null && !box1.equals(boxs[0]) && !box1.equals(boxs[1])) {
							box1 = null;
						}
						return true;
					} else {
						Help.this.remove();
						mStage.removeFocus();
						mGameData.isHelpShow = false;
					}
					return false;
				}

				// Releasing on the pair closes the help and stops the swing; anything else locks
				// touch again and hides the marker.
				public void touchUp(InputEvent event, float px, float py, int pointer, int but) {
					box2 = returnUpBox(box1, px, py);
					if (box1 != null && box2 != null) {
						if (!box2.equals(boxs[0]) && !box2.equals(boxs[1])) {
							mGameData.isCanTouch = false;
							box1 = null;
							box2 = null;
							rect.setVisible(false);
						} else {
							Help.this.remove();
							candys[0].clearActions();
							candys[1].clearActions();
							candys[0].setRotation(0);
							candys[1].setRotation(0);
							mStage.removeFocus();
							mGameData.isHelpShow = false;
						}
					} else {
						mGameData.isCanTouch = false;
						box1 = null;
						box2 = null;
						rect.setVisible(false);
					}
				}
			});
		}

		public void play() {
			// Shows nothing on other levels. For a tutorial level, the overlay takes the stage
			// focus and blocks touch, and the first two listed candies swing while their boxes are
			// made touchable.
			int index = -1;
			for (int i = 0; i < help_level.length; i++) {
				if (mGameData.level + 1 == help_level[i]) {
					index = i;
				}
			}
			if (index != -1) {
				Image bg = PopWindow.getZhezhao();
				this.addActor(bg);
				this.setName(Settings.HELP_WINDOW);
				this.setSize(bg.getWidth(), bg.getHeight());
				mGameData.isCanTouch = false;
				mStage.addActor(this);
				mStage.setFocus(this);
				mGameData.isHelpShow = true;

				Image help_info = new Image(Assets.help_info[index]);
				this.addActor(help_info);
				help_info.setPosition(points[index][0], points[index][1]);
				int[] id = candyIds[index];
				for (int i = 0; i < id.length; i++) {
					Array<Actor> arr = allCandys.get(id[i] + "");
					Actor candy = arr.get(arr.size - 1);
					mStage.pop(candy);
					if (i < 2) {
						Image box = allBoxs.get(id[i]);
						box.setTouchable(Touchable.enabled);
						boxs[i] = box;
						swing(candy);
						candys[i] = candy;
					}
				}
			}
		}
	}
}
