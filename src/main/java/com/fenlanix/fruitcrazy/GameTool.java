/*
 * Builds a level's board on a stage from the level's JSON. readLevelData loads the file into a
 * GameData. setBoxs hides cells whose "box" value is below 1 or missing, readCandys then stacks
 * item actors on each cell that is still visible, and autoCreateEdge draws frame pieces around the
 * visible region. Cells are numbered 0..79 row by row, each box's name is its number, and all
 * layout steps use one mapping from row and column to stage coordinates. readCandys and
 * autoCreateEdge both read box visibility, so setBoxs must run first, while returnClickBox maps a
 * stage point back to a box.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.laragames.json.JSONArray;
import com.laragames.json.JSONException;
import com.laragames.json.JSONObject;

import java.util.HashMap;

public class GameTool {
	static final int MAX_ROW = 10;
	static final int MAX_COLUMN = 8;
	/**
	 * Side of one cell in stage units, so the eight columns span 460.8.
	 */
	static final float CUBE_SIZE = 57.6f;
	/**
	 * Left x of column 0, which centres the 460.8-wide grid within Settings.WIDTH.
	 */
	static final float MARGIN = (Settings.WIDTH - MAX_COLUMN * CUBE_SIZE) / 2;
	/**
	 * Scale applied only to the edge images made in addEdgeImage.
	 */
	static final float scale = 0.9f;
	/**
	 * y of row 0. Row m sits at TOP - m * CUBE_SIZE, so rows run downward and row 9 lands at 51.6.
	 */
	static final int TOP = 570;
	/**
	 * Frame thickness. Pieces on a cell's left or bottom side are shifted outward by this much.
	 */
	final float FRAME_HEIGHT = 7.2f;
	/**
	 * Half a cell plus half a frame, 28.8 + 3.6 = 32.4, the shift used for the end pieces of a
	 * strip one cell wide.
	 */
	final float FRAME_HALF = CUBE_SIZE / 2 + FRAME_HEIGHT / 2;
	static final String CANDY = "candy";
	static final String FRUIT = "fruit";
	static final String STONE = "stone";
	static final String ICE = "ice";
	static final String BRICK1 = "brick1";
	static final String LOCK = "lock";
	static final String CANDYKING = "candyking";
	static final String STAR = "star";
	/**
	 * Stage that receives every candy and edge actor created here.
	 */
	private MyStage mStage;

	public GameTool(MyStage stage) {
		mStage = stage;
	}

	/**
	 * Names each of the first 80 boxes with its index as a string, which readCandys, findType and
	 * isAdjacent parse back. It hides a box together with its tile when the box's "box" entry is
	 * below 1. Both arrays need at least 80 entries in row-major order.
	 */
	public void setBoxs(Array<Image> allBoxs, Array<Image> allTiles,
			HashMap<String, Object> gameMap) {
		JSONObject boxObject = (JSONObject) gameMap.get("box");
		for (int i = 0; i < MAX_ROW * MAX_COLUMN; i++) {
			Image box = allBoxs.get(i);
			Image tile = allTiles.get(i);
			box.setName(i + "");
			try {
				if (boxObject.getInt(i + "") < 1) {
					box.setVisible(false);
					tile.setVisible(false);
				}
			} catch (JSONException e) {
				box.setVisible(false);
				tile.setVisible(false);
			}
		}
	}

	/**
	 * Creates the actors for every visible cell's "candy" list and returns them keyed by cell
	 * index. They are added to the stage in list order, so later entries draw on top and are what
	 * peek returns. Cells are visited in increasing index, so when findType resolves a "star" only
	 * the neighbours above and to the left are in the map yet; the ones below and to the right
	 * give null and are skipped.
	 */
	public HashMap<String, Array<Actor>> readCandys(Array<Image> allBoxs, HashMap<String, Object> gameMap) {
        HashMap<String, Array<Actor>> allCandys = new HashMap<String, Array<Actor>>();
        JSONObject candyObject = (JSONObject) gameMap.get("candy");
        for (int i = 0; i < MAX_ROW * MAX_COLUMN; i++) {
            Image box = allBoxs.get(i);
            boolean visible = box.isVisible();
            try {
                if (visible) {
                    JSONArray candyArray = candyObject.getJSONArray(i + "");
                    // Example: cell 10 is row 1, column 2, so x = MARGIN + 115.2 and y = 570 -
                    // 57.6 = 512.4, and every actor in that cell shares this position.
                    int m = i / MAX_COLUMN;
                    final float x = MARGIN + i % MAX_COLUMN * CUBE_SIZE;
                    final float y = TOP - m * CUBE_SIZE;
                    Array<Actor> candys = new Array<Actor>();
                    for (int p = 0; p < candyArray.length(); p++) {
                        String type = candyArray.getString(p);
                        // A "star" entry becomes a random plain candy type that differs from the
                        // neighbouring tops, and the resolved type, not "star", is stored as the
                        // user object.
                        if (type.equals(STAR)) {
                            type = findType(allCandys, allBoxs, box);
                        }
                        Actor candy = getMapItem(type);
                        // findType reads this user object on a neighbour's top actor, so it must
                        // hold the plain type name.
                        candy.setUserObject(type);
                        candy.setSize(CUBE_SIZE, CUBE_SIZE);
                        candy.setOrigin(candy.getWidth() / 2, candy.getHeight() / 2);
                        candy.setPosition(x, y);
                        candy.setName(i + "");
                        mStage.addActor(candy);
                        candys.add(candy);
                    }

                    allCandys.put(i + "", candys);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return allCandys;
    }

	/**
	 * Any type starting with "candy" except "candyking" becomes a CandyGroup, for example
	 * "candy3". "candyking", "stone", "lock" and the other types come from Utilities.getGameImage.
	 */
	public static Actor getMapItem(String type) {
		if (type.startsWith(CANDY) && !type.equals(CANDYKING)) {
			return new CandyGroup(type);
		} else {
			return Utilities.getGameImage(type);
		}
	}

	/**
	 * Level numbers are zero-based, so level 0 reads data/level1.txt. The goal kind is decided in
	 * order: any nonzero "target_candy" count makes it a candy level, otherwise any nonzero fruit
	 * count makes it a fruit level, and otherwise bricks are counted.
	 */
	public static GameData readLevelData(int level) {
		GameData gameData = new GameData();
		FileHandle file = Gdx.files.internal("data/level" + (level + 1)
				+ ".txt");
		HashMap<String, Object> gameMap = parseJSONString(file
				.readString());

		gameData.mode = gameMap.get("type").toString();
		gameData.parameter = Integer.parseInt(gameMap.get("parameter")
				.toString());
		if (gameData.mode.equals("time")) {
			gameData.target = (int) (gameData.parameter / 2.5f * 150f * (1.0f + gameData.level
					* 1.0f / 100));
		} else {
			gameData.target = (int) (gameData.parameter * 150 * (1.0f + gameData.level
					* 1.0f / 100));
		}
		gameData.target = Integer.parseInt(gameMap.get("target").toString());

		JSONArray fruitArray = (JSONArray) gameMap.get("fruit");
		JSONArray candyArray = (JSONArray) gameMap.get("target_candy");
		// Only three fruit slots exist. Entries that are not ints stay 0, and any past the third
		// slot are printed and skipped, as the candy entries are.
		int[] fruits = new int[3];
		for (int i = 0; i < fruitArray.length(); i++) {
			try {
				fruits[i] = fruitArray.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		gameData.fruits = fruits;

		int[] candies = new int[5];
		for (int i = 0; i < candyArray.length(); i++) {
			try {
				candies[i] = candyArray.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		gameData.candies = candies;

		if (candies[0] == 0 && candies[1] == 0 && candies[2] == 0
				&& candies[3] == 0 && candies[4] == 0) {
			if (fruits[0] != 0 || fruits[1] != 0 || fruits[2] != 0) {
				gameData.isFruit = true;
			}
		} else
			gameData.isCandy = true;
		// A brick level's goal is every "brick1" piece on a playable cell, as GameScreen counts it.
		if (!gameData.isCandy && !gameData.isFruit) {
			JSONObject boxObject = (JSONObject) gameMap.get("box");
			JSONObject candyObject = (JSONObject) gameMap.get("candy");
			for (int i = 0; i < MAX_ROW * MAX_COLUMN; i++) {
				// A cell missing from "box" or "candy" throws and is skipped without output,
				// unlike in readCandys.
				try {
					if (boxObject.getInt(i + "") >= 1) {
						JSONArray pieces = candyObject.getJSONArray(i + "");
						for (int p = 0; p < pieces.length(); p++) {
							if (pieces.getString(p).equals(BRICK1))
								gameData.brickMax++;
						}
					}
				} catch (JSONException e) {
				}
			}
		}
		return gameData;
	}

	/**
	 * Picks one of candy0..candy4 at random, excluding the top type of each visible in-range
	 * neighbour (up, down, left, right). A lock on top is looked through to the actor under it. At
	 * most four types are removed, so at least one candidate always remains. A cell at a row's end
	 * has no neighbour on that side (-1 is skipped), not the cell at the other end of the next row.
	 */
	private String findType(HashMap<String, Array<Actor>> allCandys, final Array<Image> allBoxs, final Image box) {
		// Neighbour ids are listed in the order up, down, left, right. Up and down may fall
		// outside 0..79 and are filtered below; for example, cell 16 (row 2, column 0) gives 8,
		// 24, -1 and 17.
		int nid = Integer.parseInt(box.getName());
		int[] ids = { nid - MAX_COLUMN, nid + MAX_COLUMN, nid % MAX_COLUMN == 0 ? -1 : nid - 1, nid % MAX_COLUMN == MAX_COLUMN - 1 ? -1 : nid + 1 };
		Array<String> types = new Array<String>();
		for (int i = 0; i < 5; i++) {
			types.add(CANDY + i);
		}
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] < 0 || ids[i] > MAX_ROW * MAX_COLUMN - 1)
				continue;
			Image findBox = allBoxs.get(ids[i]);
			if (!findBox.isVisible())
				continue;
			Array<Actor> findArray = allCandys.get(ids[i] + "");
			// A neighbour not built yet, or built with no actors, removes nothing.
			if (findArray != null && findArray.size > 0) {
				Actor findImage = findArray.peek();
				String findType = findImage.getUserObject().toString();
				// Walking backwards keeps removeIndex from shifting entries not yet checked.
				for (int n = types.size - 1; n > -1; n--) {
					if (findType.equals(LOCK)) {
						findType = findArray.get(findArray.size - 2)
								.getUserObject().toString();
					}
					if (types.get(n).equals(findType))
						types.removeIndex(n);
				}
			}
		}
		// MathUtils.random(int, int) includes both ends, so any remaining type can be picked.
		return types.get(MathUtils.random(0, types.size - 1));
	}

	/**
	 * Copies the seven level keys into a map. If one is missing or has the wrong type, the
	 * JSONException is printed and the map keeps only the keys put before it, in the order written
	 * here.
	 */
	public static HashMap<String, Object> parseJSONString(String JSONString) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(JSONString);
			resultMap.put("parameter", json.getInt("parameter"));
			resultMap.put("candy", json.getJSONObject("candy"));
			resultMap.put("target", json.getInt("target"));
			resultMap.put("box", json.getJSONObject("box"));
			resultMap.put("type", json.getString("type"));
			resultMap.put("fruit", json.getJSONArray("fruit"));
			resultMap.put("target_candy", json.getJSONArray("target_candy"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * Two boxes are adjacent when their row and column distances add up to exactly 1. Cells 7 and
	 * 8 have consecutive indices but sit at row 0, column 7 and row 1, column 0, which gives 1 + 7
	 * = 8, so they are not adjacent; a box compared with itself gives 0.
	 */
	public boolean isAdjacent(final Image box1, final Image box2) {
		int id1 = Integer.parseInt(box1.getName());
		int id2 = Integer.parseInt(box2.getName());
		if (Math.abs(id1 / MAX_COLUMN - id2 / MAX_COLUMN)
				+ Math.abs(id1 % MAX_COLUMN - id2 % MAX_COLUMN) == 1)
			return true;
		else
			return false;
	}

	/**
	 * Draws the frame in two passes over a grid of box visibility. The first pass picks pieces for
	 * each visible cell from which of its four neighbours are visible, and uses diagonals only to
	 * tell a straight side from a turn. The second pass adds corner pieces to each hidden cell
	 * that has a visible neighbour both horizontally and vertically. A visible cell with all four
	 * neighbours visible, or with none, matches no branch and gets no piece.
	 */
	public Array<Image> autoCreateEdge(Array<Image> allBoxs) {
		Boolean[][] maps = new Boolean[MAX_ROW][MAX_COLUMN];
		for (int i = 0; i < MAX_ROW * MAX_COLUMN; i++) {
			maps[i / MAX_COLUMN][i % MAX_COLUMN] = allBoxs.get(i)
					.isVisible();
		}
		Array<Image> allEdges = new Array<Image>();
		Image img1, img2, img3, img4;
		for (int m = 0; m < MAX_ROW; m++) {
			for (int n = 0; n < MAX_COLUMN; n++) {
				if (maps[m][n]) {
					boolean left = isExist(maps, m, n - 1);
					boolean right = isExist(maps, m, n + 1);
					boolean up = isExist(maps, m - 1, n);
					boolean down = isExist(maps, m + 1, n);
					boolean leftup = isExist(maps, m - 1, n - 1);
					boolean rightup = isExist(maps, m - 1, n + 1);
					boolean leftdown = isExist(maps, m + 1, n - 1);
					boolean rightdown = isExist(maps, m + 1, n + 1);
					// Example: a cell whose right and down neighbours are visible, but not its
					// left or up neighbour, is a top-left corner. If the up-left diagonal is
					// visible the border continues from there, so a vertical side plus a top line
					// are used instead of the corner piece.
					if (!left && right && !up && down) {
						if (leftup) {
							img1 = addEdgeImage(allEdges, Assets.leftshu, m, n);
							// Left-side pieces move out by FRAME_HEIGHT so they sit outside the
							// cell instead of over it.
							img1.moveBy(-FRAME_HEIGHT, 0);
							addEdgeImage(allEdges, Assets.topheng, m, n);
						} else {
							img1 = addEdgeImage(allEdges, Assets.leftup, m, n);
							img1.moveBy(-FRAME_HEIGHT, 0);
						}

					} else if (left && right && !up && down) {
						addEdgeImage(allEdges, Assets.topheng, m, n);

					} else if (left && !right && !up && down) {
						if (rightup) {
							addEdgeImage(allEdges, Assets.rightshu, m, n);
							addEdgeImage(allEdges, Assets.topheng, m, n);
						} else {
							addEdgeImage(allEdges, Assets.rightup, m, n);
						}

					} else if (!left && right && up && down) {
						img1 = addEdgeImage(allEdges, Assets.leftshu, m, n);
						img1.moveBy(-FRAME_HEIGHT, 0);
					} else if (left && !right && up && down) {
						addEdgeImage(allEdges, Assets.rightshu, m, n);
					} else if (!left && right && up && !down) {
						if (leftdown) {
							img1 = addEdgeImage(allEdges, Assets.leftshu, m, n);
							img1.moveBy(-FRAME_HEIGHT, 0);
							img2 = addEdgeImage(allEdges, Assets.downheng, m, n);
							img2.moveBy(0, -FRAME_HEIGHT);
						} else {
							img1 = addEdgeImage(allEdges, Assets.leftdown, m, n);
							img1.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
						}

					} else if (left && !right && up && !down) {
						if (rightdown) {
							addEdgeImage(allEdges, Assets.rightshu, m, n);
							img1 = addEdgeImage(allEdges, Assets.downheng, m, n);
							img1.moveBy(0, -FRAME_HEIGHT);
						} else {
							img1 = addEdgeImage(allEdges, Assets.rightdown, m, n);
							img1.moveBy(0, -FRAME_HEIGHT);
						}

					} else if (left && right && up && !down) {
						img1 = addEdgeImage(allEdges, Assets.downheng, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);

					} else if (!left && !right && up && down) {
						img1 = addEdgeImage(allEdges, Assets.leftshu, m, n);
						img1.moveBy(-FRAME_HEIGHT, 0);
						addEdgeImage(allEdges, Assets.rightshu, m, n);
					} else if (left && right && !up && !down) {
						addEdgeImage(allEdges, Assets.topheng, m, n);
						img1 = addEdgeImage(allEdges, Assets.downheng, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
					} else if (!left && !right && !up && down) {
						addEdgeImage(allEdges, Assets.rightshu, m, n);
						img1 = addEdgeImage(allEdges, Assets.leftup, m, n);
						img1.moveBy(-FRAME_HEIGHT, 0);
						img2 = addEdgeImage(allEdges, Assets.youshang, m, n);
						img2.moveBy(FRAME_HALF, FRAME_HALF);
					} else if (!left && !right && up && !down) {
						addEdgeImage(allEdges, Assets.rightshu, m, n);
						img1 = addEdgeImage(allEdges, Assets.leftdown, m, n);
						img1.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
						img2 = addEdgeImage(allEdges, Assets.youxia, m, n);
						img2.moveBy(FRAME_HALF, -FRAME_HEIGHT);
					} else if (!left && right && !up && !down) {
						addEdgeImage(allEdges, Assets.topheng, m, n);
						img1 = addEdgeImage(allEdges, Assets.leftdown, m, n);
						img1.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
						img2 = addEdgeImage(allEdges, Assets.zuoshang, m, n);
						img2.moveBy(-FRAME_HEIGHT, FRAME_HALF);
					} else if (left && !right && !up && !down) {
						addEdgeImage(allEdges, Assets.topheng, m, n);
						img1 = addEdgeImage(allEdges, Assets.rightdown, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
						img2 = addEdgeImage(allEdges, Assets.youshang, m, n);
						img2.moveBy(FRAME_HALF, FRAME_HALF);
					}
				}
			}
		}

		// The second pass covers hidden cells, so the inner corners where the playable area turns
		// get their pieces.
		for (int m = 0; m < MAX_ROW; m++) {
			for (int n = 0; n < MAX_COLUMN; n++) {
				if (!maps[m][n]) {
					boolean left = isExist(maps, m, n - 1);
					boolean right = isExist(maps, m, n + 1);
					boolean up = isExist(maps, m - 1, n);
					boolean down = isExist(maps, m + 1, n);
					if (!left && right && !up && down) {
						img1 = addEdgeImage(allEdges, Assets.rightdownding,
								m, n);
						img1.moveBy(-FRAME_HEIGHT, 0);
					} else if (left && !right && !up && down) {
						addEdgeImage(allEdges, Assets.leftdownding, m, n);
					} else if (!left && right && up && !down) {
						img1 = addEdgeImage(allEdges, Assets.rightupding, m, n);
						img1.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
					} else if (left && !right && up && !down) {
						img1 = addEdgeImage(allEdges, Assets.leftupding, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
					} else if (left && right && !up && down) {
						img1 = addEdgeImage(allEdges, Assets.rightdownding, m, n);
						img1.moveBy(-FRAME_HEIGHT, 0);
						addEdgeImage(allEdges, Assets.leftdownding, m, n);
					} else if (left && right && up && !down) {
						img1 = addEdgeImage(allEdges, Assets.leftupding, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
						img2 = addEdgeImage(allEdges, Assets.rightupding, m, n);
						img2.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
					} else if (!left && right && up && down) {
						img1 = addEdgeImage(allEdges, Assets.rightupding, m, n);
						img1.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
						img2 = addEdgeImage(allEdges, Assets.rightdownding,
								m, n);
						img2.moveBy(-FRAME_HEIGHT, 0);
					} else if (left && !right && up && down) {
						img1 = addEdgeImage(allEdges, Assets.leftupding, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
						addEdgeImage(allEdges, Assets.leftdownding, m, n);
					} else if (left && right && up && down) {
						img1 = addEdgeImage(allEdges, Assets.leftupding, m, n);
						img1.moveBy(0, -FRAME_HEIGHT);
						addEdgeImage(allEdges, Assets.leftdownding, m, n);
						img3 = addEdgeImage(allEdges, Assets.rightupding, m, n);
						img3.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
						img4 = addEdgeImage(allEdges, Assets.rightdownding,
								m, n);
						img4.moveBy(-FRAME_HEIGHT, 0);
					}
				}
			}
		}
		return allEdges;
	}

	/**
	 * Positions off the grid count as hidden, so cells on the border get a frame on their outer
	 * side.
	 */
	private boolean isExist(Boolean[][] maps, int row, int col) {
		if (row < 0 || row > (MAX_ROW - 1) || col < 0
				|| col > (MAX_COLUMN - 1))
			return false;
		return maps[row][col];
	}

	/**
	 * Places a piece at the same cell origin that readCandys uses, scaled by 0.9, and callers then
	 * shift it. Touch is disabled so the pieces do not catch stage touches.
	 */
	private Image addEdgeImage(Array<Image> allEdges,
			TextureAtlas.AtlasRegion region, int m, int n) {
		Image img = new Image(region);
		img.setTouchable(Touchable.disabled);
		img.setScale(scale);
		img.setPosition(MARGIN + n * CUBE_SIZE, TOP - m * CUBE_SIZE);
		mStage.addActor(img);
		allEdges.add(img);
		return img;
	}

	/**
	 * x and y are stage coordinates, and subtracting each box's position gives the local point
	 * that hit expects; with touchable true, hit skips actors that are not touchable. The first
	 * visible box in index order that is hit is returned, and null means the point missed every
	 * visible cell.
	 */
	public Image returnClickBox(final Array<Image> allBoxs, float x, float y) {
		for (Image box : allBoxs) {
			if (box.isVisible()) {
				Actor hit = box.hit(x - box.getX(), y - box.getY(), true);
				if (hit != null){
					return box;
				}
			}
		}
		return null;
	}
}
