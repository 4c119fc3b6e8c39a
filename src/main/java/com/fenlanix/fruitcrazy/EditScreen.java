/*
 * Level editor screen: a 7-by-8 grid of cells can be switched on or off, pieces can be stacked on
 * each cell by key or button, a frame is redrawn around the filled cells, and the result is
 * written to or read from level.txt as JSON. Each cell's index, row times 8 plus column, is the
 * name of its box, its tile and its pieces, and of the rect frame while that cell is selected; the
 * same index picks the cell's stack in outcandys, and most actions find their cell by parsing one
 * of these names. A box's alpha says whether the cell exists: 1 means filled and 0 means empty,
 * and adding pieces, autoFill and autoCreateEdge all test it. Mode settings live as strings in the
 * level_temp preferences; the Swing dialog or load writes them, and choose reads them back. show
 * must run first, since it creates the stage and calls init, which builds the grid and sets the
 * currentBox and rect that the key and click handlers use.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.laragames.json.JSONArray;
import com.laragames.json.JSONException;
import com.laragames.json.JSONObject;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EditScreen implements Screen {
    MyStage mStage;
    /**
     * Stacks are allocated for MAX_ROW rows, but the grid, the box list and every loop over cells
     * use only REAL_ROW of them.
     */
    final int MAX_ROW = 10;
    final float scale = 0.8f;//缩放比例

    final int MAX_COLUMN = 8;
    /**
     * Seven rows are drawn, so valid cell indexes run from 0 to 55.
     */
    final int REAL_ROW = MAX_ROW - 3;

    /**
     * 64 scaled by 0.8 gives 51.2, the side of a cell and of every piece.
     */
    final float CUBE_SIZE = 64 * scale;//cube的大小
    /**
     * Thickness of a frame strip, 6.4 after scaling; edge pieces on a cell's left or bottom side
     * are shifted outward by this much.
     */
    final float FRAME_HEIGHT = 8 * scale;
    /**
     * Half a cell plus half a strip, 25.6 + 3.2 = 28.8: the shift used for the small end caps of a
     * one-cell-wide run.
     */
    final float FRAME_HALF = CUBE_SIZE / 2 + FRAME_HEIGHT / 2;

    /**
     * Left x of the grid, which centres the 8 columns (8 × 51.2 = 409.6 wide) across
     * Settings.WIDTH.
     */
    final float MARGIN = (Settings.WIDTH - MAX_COLUMN * CUBE_SIZE) / 2;
    /**
     * y of row 0's lower edge; each later row sits one CUBE_SIZE lower, so row 6 is at 500 - 6 ×
     * 51.2 = 192.8.
     */
    final int TOP = 500;
    /**
     * Mode settings stored as strings: the dialog and load write them, choose reads them, and
     * reStart clears them.
     */
    Preferences save = Gdx.app.getPreferences("level_temp");
    /**
     * Frame pieces now on the stage, kept so that autoCreateEdge can remove them all before it
     * redraws.
     */
    private Array<Image> allEdges;
    /**
     * Cell boxes in index order: a box's position in this list equals its name, and its alpha
     * marks the cell as filled (1) or empty (0).
     */
    private Array<Image> allBoxs;
    /**
     * Checkerboard tiles in the same order as allBoxs, always recoloured together with their box.
     */
    private Array<Image> allTiles;
    Button loadLevel;
    TextButton saveLevel;
    /**
     * Selection frame; its name is the selected cell's index, which doCandyAdd, doNull and the D
     * key read.
     */
    private Image rect;
    /**
     * Box of the selected cell; the arrow keys start from its name.
     */
    private Image currentBox;
    /**
     * Each stack is ordered bottom piece first, so the last element is the top piece; only the
     * first 56 stacks can ever be selected or filled.
     */
    private Array<Array<Image>> outcandys;//最外层是80个
    /**
     * Only the lists are created here; the stage and the grid wait for show.
     */
    public EditScreen() {
        allEdges = new Array<Image>();
        allBoxs = new Array<Image>();
        allTiles = new Array<Image>();
    }

    @Override
    public void render(float delta) {
        // Steps running actions, such as the button flash, before drawing.
        mStage.act();
        mStage.draw();
    }

    @Override
    public void show() {
        // A new stage is built on every show, because hide disposes the old one.
        mStage = new MyStage();
        // The stage takes input, so its key action and the click listeners receive events.
        Gdx.input.setInputProcessor(mStage);
        init();
        mStage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                // Index of the selected cell, parsed from its box name; the arrow cases move on
                // from here.
                int current_index = Integer.parseInt(currentBox
                        .getName());
                switch (keyCode) {
                    case Input.Keys.BACK:
                    case Input.Keys.DEL:
                        // setScreen calls hide on this screen, which disposes this stage.
                        GameMain.mGame.setScreen(new MenuScreen());
                        break;
                    // Digit keys add the same pieces as the numbered palette buttons; doCandyAdd
                    // still applies the stacking rules.
                    case Input.Keys.NUM_0:
                        doCandyAdd("star");
                        break;
                    case Input.Keys.NUM_1:
                        doCandyAdd("candy0");
                        break;
                    case Input.Keys.NUM_2:
                        doCandyAdd("candy1");
                        break;
                    case Input.Keys.NUM_3:
                        doCandyAdd("candy2");
                        break;
                    case Input.Keys.NUM_4:
                        doCandyAdd("candy3");
                        break;
                    case Input.Keys.NUM_5:
                        doCandyAdd("candy4");
                        break;
                    case Input.Keys.NUM_6:
                        doCandyAdd("brick1");
                        break;
                    case Input.Keys.NUM_7:
                        doCandyAdd("stone1");
                        break;
                    case Input.Keys.NUM_8:
                        doCandyAdd("ice1");
                        break;
                    case Input.Keys.NUM_9:
                        doCandyAdd("lock");
                        break;
                    case Input.Keys.K:
                        doCandyAdd("candyking");
                        break;
                    case Input.Keys.H:
                        doHave();
                        break;
                    case Input.Keys.M:
                        doType();
                        break;

                    case Input.Keys.N:
                        reStart();
                        break;

                    case Input.Keys.T:
                        doCandyAdd("candy0c");
                        break;

                    case Input.Keys.S:
                        // Flashes the button grey, then back to white after 0.2 s, so a key press
                        // shows up like a click.
                        saveLevel.addAction(Actions.sequence(
                                Actions.color(Color.GRAY),
                                Actions.delay(0.2f, Actions.color(Color.WHITE))
                        ));
                        choose();
                        break;
                    case Input.Keys.L:
                        loadLevel.addAction(Actions.sequence(
                                Actions.color(Color.GRAY),
                                Actions.delay(0.2f, Actions.color(Color.WHITE))
                        ));
                        load();
                        break;
                    case Input.Keys.F:
                        autoFill();
                        break;
                    case Input.Keys.DOWN:
                        // DOWN adds one row (8) while the result stays below 56; for example, 50 +
                        // 8 = 58 is refused, so nothing moves on the bottom row.
                        if (current_index + MAX_COLUMN < (REAL_ROW * MAX_COLUMN)) {
                            current_index = current_index + MAX_COLUMN;
                            updateCurrentPos(allBoxs.get(current_index));
                        }
                        break;
                    case Input.Keys.LEFT:
                        // LEFT and RIGHT step through the flat index, so they wrap between rows:
                        // from 8 (row 1, column 0), LEFT lands on 7, the end of row 0.
                        if (current_index - 1 >= 0) {
                            current_index = current_index - 1;
                            updateCurrentPos(allBoxs.get(current_index));
                        }
                        break;
                    case Input.Keys.RIGHT:
                        // RIGHT stops at 55, the last cell.
                        if (current_index + 1 < (REAL_ROW * MAX_COLUMN)) {
                            current_index = current_index + 1;
                            updateCurrentPos(allBoxs.get(current_index));
                        }
                        break;
                    case Input.Keys.UP:
                        // UP is refused on row 0, where index - 8 would be negative.
                        if (current_index - MAX_COLUMN >= 0) {
                            current_index = current_index - MAX_COLUMN;
                            updateCurrentPos(allBoxs.get(current_index));
                        }
                        break;

                    case Input.Keys.R:
                        doNull();
                        break;
                    case Input.Keys.D:
                        // remove the topmost piece of the selected cell
                        int id = Integer.parseInt(rect.getName());
                        // The last element is the top piece, because stacks keep bottom-first
                        // order.
                        Array<Image> cs = outcandys.get(id);
                        if (!(cs.size > 0)) {
                            break;
                        }
                        Image o = cs.get(cs.size - 1);
                        // The piece leaves both the stage and its stack, matched by identity, so a
                        // later save no longer lists it.
                        o.remove();
                        cs.removeValue(o, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void init() {

        // One empty stack for each index up to MAX_ROW × MAX_COLUMN, 80 in all.
        outcandys = new Array<Array<Image>>();

        for (int i = 0; i < (MAX_ROW * MAX_COLUMN); i++) {
            Array<Image> ones = new Array<Image>();
            outcandys.add(ones);
        }


        // Added first so that everything added later draws above it.
        Image background = new Image(Assets.menu_bg);
        mStage.addActor(background);
        Button newFile = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "New[N]");
        // Top toolbar buttons sit at y 800 minus their height, each placed 5 to the right of the
        // one before.
        newFile.setY(800 - newFile.getHeight());
        mStage.addActor(newFile);
        newFile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                reStart();
            }
        });

        Button setNull = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "Remove[R]");
        setNull.setPosition(newFile.getRight() + 5, 800 - setNull.getHeight());
        mStage.addActor(setNull);
        setNull.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doNull();
            }
        });

        Button setHave = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "Fill[H]");
        setHave.setPosition(setNull.getRight() + 5, 800 - setHave.getHeight());
        mStage.addActor(setHave);
        setHave.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doHave();
            }
        });


        Button type = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "Mode[M]");
        type.setPosition(setHave.getRight() + 5, 800 - type.getHeight());
        mStage.addActor(type);
        type.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doType();
            }
        });


        saveLevel = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "Save[S]");
        saveLevel.setPosition(type.getRight() + 5, 800 - saveLevel.getHeight());
        mStage.addActor(saveLevel);
        saveLevel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                choose();
            }
        });

        // AutoFill and Load stay at the bottom left, with Load 10 to the right of AutoFill.
        Button autoFill = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "AutoFill[F]");
        mStage.addActor(autoFill);
        autoFill.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                autoFill();
            }
        });

        loadLevel = Utilities.getRectColorTextButton(40, 20, Color.GRAY, "Load[L]");
        loadLevel.setPosition(autoFill.getRight() + 10, 0);
        mStage.addActor(loadLevel);
        loadLevel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                load();
            }
        });


        // Boxes and tiles must exist before rect is placed on box 0 and before autoCreateEdge
        // reads their alpha.
        createBoxs();

        // Selection starts on cell 0, centred on it; rect takes no touches, so clicks reach the
        // box below it.
        rect = Utilities.getGameImage("sframe");
        currentBox = allBoxs.get(0);
        rect.setPosition(currentBox.getX(Align.center) - rect.getWidth() / 2, currentBox.getY(Align.center) - rect.getHeight() / 2);
        rect.setName(currentBox.getName());
        rect.setTouchable(Touchable.disabled);
        mStage.addActor(rect);

        // All boxes start white, so the first frame surrounds the whole grid.
        autoCreateEdge();

        // Palette buttons: the first row holds the pieces for keys 1 to 9, the second holds
        // candyking and variants that have no key, and the third holds the star; every click calls
        // doCandyAdd with the button's name.
        TextButton btn1 = creatNewButton("candy0", "1");
        btn1.setPosition(0, newFile.getY() - btn1.getHeight());

        TextButton btn2 = creatNewButton("candy1", "2");
        btn2.setPosition(btn1.getRight(), newFile.getY() - btn2.getHeight());

        TextButton btn3 = creatNewButton("candy2", "3");
        btn3.setPosition(btn2.getRight(), newFile.getY() - btn3.getHeight());

        TextButton btn4 = creatNewButton("candy3", "4");
        btn4.setPosition(btn3.getRight(), newFile.getY() - btn4.getHeight());

        TextButton btn5 = creatNewButton("candy4", "5");
        btn5.setPosition(btn4.getRight(), newFile.getY() - btn5.getHeight());

        TextButton btn6 = creatNewButton("brick1", "6");
        btn6.setPosition(btn5.getRight(), newFile.getY() - btn6.getHeight());

        TextButton btn7 = creatNewButton("stone1", "7");
        btn7.setPosition(btn6.getRight(), newFile.getY() - btn7.getHeight());

        TextButton btn8 = creatNewButton("ice1", "8");
        btn8.setPosition(btn7.getRight(), newFile.getY() - btn8.getHeight());

        TextButton btn9 = creatNewButton("lock", "9");
        btn9.setPosition(btn8.getRight(), newFile.getY() - btn9.getHeight());

        TextButton btn10 = creatNewButton("candyking", "k");
        btn10.setPosition(0, btn1.getY() - btn10.getHeight());

        TextButton btn11 = creatNewButton("candy0a", "");
        btn11.setPosition(btn10.getRight(), btn1.getY() - btn11.getHeight());

        TextButton btn12 = creatNewButton("candy1a", "");
        btn12.setPosition(btn11.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn13 = creatNewButton("candy2a", "");
        btn13.setPosition(btn12.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn14 = creatNewButton("candy3a", "");
        btn14.setPosition(btn13.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn15 = creatNewButton("candy4a", "");
        btn15.setPosition(btn14.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn16 = creatNewButton("candy0b", "");
        btn16.setPosition(btn15.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn17 = creatNewButton("candy0c", "");
        btn17.setPosition(btn16.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn18 = creatNewButton("fruit0", "");
        btn18.setPosition(btn17.getRight(), btn1.getY() - btn12.getHeight());

        TextButton btn19 = creatNewButton("star", "0");
        btn19.setPosition(0, btn1.getY() - btn12.getHeight() * 2);

        // A click that bubbles to the stage root selects the box under it; x and y are stage
        // coordinates, so subtracting the box position gives the local point hit expects. Empty
        // boxes are transparent but still touchable, so they can be selected too.
        mStage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (Image box : allBoxs) {
                    Actor target = box.hit(x - box.getX(), y - box.getY(), true);
                    if (target != null) {
                        updateCurrentPos(box);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Centres rect on box and makes box current; re-adding rect puts it last in draw order, above
     * any pieces added since, and the name copy is what the piece actions read as the selected
     * index.
     */
    public void updateCurrentPos(Image box) {
        rect.setPosition(box.getX(Align.center) - rect.getWidth() / 2, box.getY(Align.center) - rect.getHeight() / 2);
        currentBox = box;
        mStage.addActor(rect);
        rect.setName(box.getName());
    }

    /**
     * Makes a 50 × 50 palette button built by Utilities from name and text, adds it to the stage
     * and wires its click to doCandyAdd(name); the caller sets its position.
     */
    private TextButton creatNewButton(String name, String text) {
        TextButton btn_candy = Utilities.getTextButton(name, text, Color.DARK_GRAY);
        btn_candy.setSize(50, 50);
        mStage.addActor(btn_candy);
        addCandyListener(btn_candy, name);
        return btn_candy;
    }

    /**
     * Empties the selected cell: box and tile become fully transparent, which marks the cell empty
     * for every alpha test, the frame is rebuilt, and the cell's pieces leave both the stage and
     * the stack.
     */
    private void doNull() {
        currentBox.setColor(0, 0, 0, 0);
        allTiles.get(Integer.parseInt(currentBox.getName())).setColor(0, 0, 0, 0);
        autoCreateEdge();

        Array<Image> all = outcandys
                .get(Integer.parseInt(rect.getName()));
        for (Image img : all) {
            img.remove();
        }
        all.clear();
    }

    /**
     * Marks the selected cell as filled again; its stack is not touched.
     */
    private void doHave() {
        currentBox.setColor(Color.WHITE);
        allTiles.get(Integer.parseInt(currentBox.getName())).setColor(Color.WHITE);
        autoCreateEdge();
    }

    /**
     * Opens a new settings window on each call; its OK button writes the settings into save.
     */
    private void doType() {
        new showTypeSetUp().setVisible(true);
    }

    /**
     * Writes the level as JSON to level.txt under local storage: the mode strings, three fruit and
     * five candy targets, box alphas keyed by cell index, and each non-empty stack as an array of
     * piece names, bottom first. The file is opened only once the JSON is built, so a failure, such
     * as a setting that isn't an integer, leaves the earlier file as it was; it is printed, and
     * the save button says so until a save succeeds.
     */
    private void choose() {
        try {
            JSONObject jsonObjAll = new JSONObject();
            // Settings are stored as strings, so the three mode values are copied as text, with
            // these defaults when absent.
            jsonObjAll.put("type", save.getString("type", "move"));
            jsonObjAll.put("parameter", save.getString("parameter", "100"));
            jsonObjAll.put("target", save.getString("target", "3600"));

            /* 水果target   */
            JSONArray jsonObjFruit = new JSONArray();
            for (int i = 0; i < 3; i++) {
                // Keys fruits0 to fruits2, each defaulting to 0 when absent.
                jsonObjFruit.put(save.getInteger("fruits" + i, 0));
            }
            jsonObjAll.put("fruit", jsonObjFruit);

            /* 糖果target   */
            JSONArray jsonObjCandy = new JSONArray();
            for (int i = 0; i < 5; i++) {
                jsonObjCandy.put(save.getInteger("candys" + i, 0));
            }
            jsonObjAll.put("target_candy", jsonObjCandy);

            /* box */
            JSONObject jsonObj = new JSONObject();

            for (Image img : allBoxs) {
                // Keys are cell names 0 to 55; each value is the box alpha, 1.0 when filled and
                // 0.0 when empty, and load treats anything below 1 as empty.
                jsonObj.put(img.getName(), img.getColor().a);
            }
            jsonObjAll.put("box", jsonObj);

            JSONObject jsonObjs = new JSONObject();
            // Stacks past index 55 never receive pieces, so they are skipped like any other empty
            // stack.
            for (Array<Image> arr : outcandys) {
                if (!(arr.size > 0)) {
                    continue;
                }
                JSONArray jsonObj2 = new JSONArray();
                String key = "";
                for (Image img : arr) {
                    jsonObj2.put(img.getUserObject().toString());
                    // Every piece in a stack carries the cell index as its name, so the last name
                    // read gives the key.
                    key = img.getName();
                }
                jsonObjs.put(key, jsonObj2);
            }
            jsonObjAll.put("candy", jsonObjs);

            // Output goes to the local storage path, and each save replaces the whole file.
            BufferedWriter buf = new BufferedWriter(new FileWriter(Gdx.files.getLocalStoragePath() + "level.txt"));//写进文件地址
            buf.write(jsonObjAll.toString());
            buf.flush();
            buf.close();
            // Restores the label after an earlier failed save.
            saveLevel.setText("Save[S]");
        } catch (Exception e) {
            e.printStackTrace();
            saveLevel.setText("Not saved[S]");
        }
        // Repacks so the button fits its current label.
        saveLevel.pack();
    }

    /**
     * Clicking the actor adds the named piece to the selected cell.
     */
    private void addCandyListener(Actor image, final String name) {
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                doCandyAdd(name);
            }
        });
    }

    /**
     * Pushes a piece named name onto the selected cell's stack. It refuses when the cell is empty
     * (alpha not 1), when the stack already holds that name, or when the rules below forbid it;
     * the rules test name prefixes, so candyking and candy0c count as candy.
     */
    private void doCandyAdd(String name) {
        int id = Integer.parseInt(rect.getName());
        if (!(allBoxs.get(id).getColor().a == 1)) {
            return;
        }
        Array<Image> ones = outcandys.get(id);
        for (Image o : ones) {
            if (o.getUserObject().equals(name)) {// 如果已有同样的就结束
                return;
            }
        }

        // The first piece must be a candy, brick, star, fruit or stone; ice and lock can't start a
        // stack.
        if ((ones.size == 0)) {// 如果下面啥都没有
            if (name.startsWith("candy") || name.startsWith("brick")
                    || name.startsWith("star") || name.startsWith("fruit") || name.startsWith("stone")) {
            } else {
                return;
            }
        } else {// 如果下面有
            // A brick can only be the bottom piece.
            if (name.startsWith("brick")) {
                return;
            }
            // The current top piece decides: on candy or star only stone, ice or lock may go; on a
            // brick only candy or star; on stone, lock, ice or fruit nothing. For example, brick1,
            // then candy0, then ice1 is accepted, but stone1 is then refused because ice is on
            // top.
            String type = ones.get(ones.size - 1).getUserObject()
                    .toString();
            if (type.startsWith("candy") || type.startsWith("star")) {
                if (!(name.startsWith("stone") || name.startsWith("ice")
                        || name.startsWith("lock"))) {
                    return;
                }
            } else if (type.startsWith("brick")) {
                if (name.startsWith("candy") || name.startsWith("star")) {
                } else {
                    return;
                }

            } else if (type.startsWith("stone") || type.startsWith("lock")
                    || type.startsWith("ice") || type.startsWith("fruit")) {
                return;
            }
        }
        // The piece takes the cell index as its name and its type as its user object; save, load,
        // reStart and the checks above rely on both.
        Image img = Utilities.getGameImage(name);
        img.setUserObject(name);
        img.setName(rect.getName());
        img.setSize(CUBE_SIZE, CUBE_SIZE);
        // Centred on the selected box; at CUBE_SIZE it covers the box exactly.
        img.setPosition(currentBox.getX(Align.center) - img.getWidth() / 2, currentBox.getY(Align.center) - img.getHeight() / 2);
        // Appended after rect, so the piece draws above the selection frame until rect is
        // re-added.
        mStage.getRoot().addActor(img);
        ones.add(img);

        addDelListener(img, ones);
    }

    /**
     * Lets a right-click remove this piece from the stage and from its stack, wherever the piece
     * sits in the stack.
     */
    private void addDelListener(final Image img, final Array<Image> all) {
        img.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Returning true claims the touch; without it, touchUp would never be delivered to
                // this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                if (button == Input.Buttons.RIGHT) {
                    img.remove();
                    all.removeValue(img, true);
                }
            }

        });
    }

    /**
     * Builds the 7 × 8 grid row by row and names each box and tile m × 8 + n, so a list position
     * equals the name; row m sits at TOP - m × CUBE_SIZE, so rows run downward, and each tile is
     * added after its box and draws above it.
     */
    private void createBoxs() {

        for (int m = 0; m < REAL_ROW; m++) {
            for (int n = 0; n < MAX_COLUMN; n++) {
                Image box = new Image(Assets.cube);
                box.setName("" + (m * MAX_COLUMN + n));
                allBoxs.add(box);
                box.setSize(CUBE_SIZE, CUBE_SIZE);
                box.setPosition(MARGIN + n * box.getWidth(), TOP - m * box.getHeight());
                mStage.addActor(box);

                // The tile texture alternates with (m + n) % 2, giving a checkerboard; for
                // example, cell (1, 2) uses tile[1].
                Image tile = new Image(Assets.tile[(m + n) % 2]);
                tile.setName("" + (m * MAX_COLUMN + n));
                tile.setSize(CUBE_SIZE, CUBE_SIZE);
                allTiles.add(tile);
                tile.setPosition(MARGIN + n * box.getWidth(), TOP - m * box.getHeight());
                mStage.addActor(tile);
            }
        }
    }

    /**
     * Runs after every change to box alpha (init, doNull, doHave, reStart, load), since the frame
     * is derived only here.
     */
    private void autoCreateEdge() {
        // rebuild the frame around filled cells and the inner corners of empty ones
        for (Image img : allEdges) {
            img.remove();
        }
        allEdges.clear();


        // true where the box alpha is exactly 1; index i maps to row i / 8 and column i % 8, so 13
        // becomes row 1, column 5.
        Boolean[][] maps = new Boolean[REAL_ROW][MAX_COLUMN];

        for (int i = 0; i < (REAL_ROW * MAX_COLUMN); i++) {
            Image box = allBoxs.get(i);
            if (box.getColor().a == 1) {
                maps[i / MAX_COLUMN][i % MAX_COLUMN] = true;
            } else {
                maps[i / MAX_COLUMN][i % MAX_COLUMN] = false;
            }
        }


        // For filled cells, the four side neighbours pick a set of pieces, and cells outside the
        // grid count as empty. A cell with all four neighbours filled, or with none, matches no
        // branch and gets no frame.
        for (int m = 0; m < REAL_ROW; m++) {
            for (int n = 0; n < MAX_COLUMN; n++) {
                if (maps[m][n]) {
                    boolean left = isExist(maps, m, n - 1);
                    boolean right = isExist(maps, m, n + 1);
                    boolean up = isExist(maps, m - 1, n);
                    boolean down = isExist(maps, m + 1, n);

                    // The diagonals only decide, at a corner, between drawing the outer corner
                    // piece and drawing a straight side piece plus a strip, the latter used when
                    // the diagonal cell is filled.
                    boolean leftup = isExist(maps, m - 1, n - 1);
                    boolean rightup = isExist(maps, m - 1, n + 1);
                    boolean leftdown = isExist(maps, m + 1, n - 1);
                    boolean rightdown = isExist(maps, m + 1, n + 1);

                    if (!left && right && !up && down) {//左上
                        if (leftup) {
                            Image img = addEdgeImage(Assets.leftshu, m, n);
                            // Pieces start at the cell's lower-left corner; left-side pieces move
                            // left by FRAME_HEIGHT (6.4) so they sit just outside the cell.
                            img.moveBy(-FRAME_HEIGHT, 0);
                            addEdgeImage(Assets.topheng, m, n);
                        } else {
                            Image img = addEdgeImage(Assets.leftup, m, n);
                            img.moveBy(-FRAME_HEIGHT, 0);
                        }
                    } else if (left && right && !up && down) {//上
                        addEdgeImage(Assets.topheng, m, n);
                    } else if (left && !right && !up && down) {//右上
                        if (rightup) {
                            addEdgeImage(Assets.rightshu, m, n);
                            addEdgeImage(Assets.topheng, m, n);
                        } else {
                            addEdgeImage(Assets.rightup, m, n);
                        }

                    } else if (!left && right && up && down) {//左
                        Image img = addEdgeImage(Assets.leftshu, m, n);
                        img.moveBy(-FRAME_HEIGHT, 0);
                    } else if (left && !right && up && down) {//右
                        addEdgeImage(Assets.rightshu, m, n);
                    } else if (!left && right && up && !down) {//左下
                        if (leftdown) {
                            Image img = addEdgeImage(Assets.leftshu, m, n);
                            img.moveBy(-FRAME_HEIGHT, 0);
                            Image img2 = addEdgeImage(Assets.downheng, m, n);
                            // Bottom strips move down by FRAME_HEIGHT, the same way left pieces
                            // move left.
                            img2.moveBy(0, -FRAME_HEIGHT);
                        } else {
                            Image img = addEdgeImage(Assets.leftdown, m, n);
                            img.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
                        }
                    } else if (left && !right && up && !down) {//右下
                        if (rightdown) {
                            addEdgeImage(Assets.rightshu, m, n);
                            Image img = addEdgeImage(Assets.downheng, m, n);
                            img.moveBy(0, -FRAME_HEIGHT);
                        } else {
                            Image img = addEdgeImage(Assets.rightdown, m, n);
                            img.moveBy(0, -FRAME_HEIGHT);
                        }
                    } else if (left && right && up && !down) {//下
                        Image img = addEdgeImage(Assets.downheng, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                    } else if (!left && !right && up && down) {//竖
                        Image img = addEdgeImage(Assets.leftshu, m, n);
                        img.moveBy(-FRAME_HEIGHT, 0);
                        addEdgeImage(Assets.rightshu, m, n);

                    } else if (left && right && !up && !down) {//横
                        addEdgeImage(Assets.topheng, m, n);
                        Image img = addEdgeImage(Assets.downheng, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                    } else if (!left && !right && !up && down) {//上
                        addEdgeImage(Assets.rightshu, m, n);

                        Image img = addEdgeImage(Assets.leftup, m, n);
                        img.moveBy(-FRAME_HEIGHT, 0);

                        Image img2 = addEdgeImage(Assets.youshang, m, n);
                        img2.moveBy(FRAME_HALF, FRAME_HALF);

                    } else if (!left && !right && up && !down) {//下
                        addEdgeImage(Assets.rightshu, m, n);

                        Image img = addEdgeImage(Assets.leftdown, m, n);
                        img.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);

                        Image img2 = addEdgeImage(Assets.youxia, m, n);
                        img2.moveBy(FRAME_HALF, -FRAME_HEIGHT);

                    } else if (!left && right && !up && !down) {//左
                        addEdgeImage(Assets.topheng, m, n);

                        Image img = addEdgeImage(Assets.leftdown, m, n);
                        img.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);

                        Image img2 = addEdgeImage(Assets.zuoshang, m, n);
                        img2.moveBy(-FRAME_HEIGHT, FRAME_HALF);
                    } else if (left && !right && !up && !down) {//右
                        addEdgeImage(Assets.topheng, m, n);

                        Image img = addEdgeImage(Assets.rightdown, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);

                        Image img2 = addEdgeImage(Assets.youshang, m, n);
                        img2.moveBy(FRAME_HALF, FRAME_HALF);
                    }
                }
            }
        }

        // For empty cells, each pair of filled side neighbours at right angles gets a small inner
        // corner piece, so three filled neighbours give two pieces and four give four. Empty cells
        // with one filled neighbour, or only two opposite ones, get none; for example, a cell with
        // left and down filled gets leftdownding at its own corner, unshifted.
        for (int m = 0; m < REAL_ROW; m++) {
            for (int n = 0; n < MAX_COLUMN; n++) {
                if (!maps[m][n]) {
                    boolean left = isExist(maps, m, n - 1);
                    boolean right = isExist(maps, m, n + 1);
                    boolean up = isExist(maps, m - 1, n);
                    boolean down = isExist(maps, m + 1, n);
                    if (!left && right && !up && down) {
                        Image img = addEdgeImage(Assets.rightdownding, m, n);
                        img.moveBy(-FRAME_HEIGHT, 0);
                    } else if (left && !right && !up && down) {
                        addEdgeImage(Assets.leftdownding, m, n);
                    } else if (!left && right && up && !down) {
                        Image img = addEdgeImage(Assets.rightupding, m, n);
                        img.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
                    } else if (left && !right && up && !down) {
                        Image img = addEdgeImage(Assets.leftupding, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                    } else if (left && right && !up && down) {
                        Image img = addEdgeImage(Assets.rightdownding, m, n);
                        img.moveBy(-FRAME_HEIGHT, 0);
                        addEdgeImage(Assets.leftdownding, m, n);
                    } else if (left && right && up && !down) {
                        Image img = addEdgeImage(Assets.leftupding, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                        Image img2 = addEdgeImage(Assets.rightupding, m, n);
                        img2.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);

                    } else if (!left && right && up && down) {
                        Image img = addEdgeImage(Assets.rightupding, m, n);
                        img.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);
                        Image img2 = addEdgeImage(Assets.rightdownding, m, n);
                        img2.moveBy(-FRAME_HEIGHT, 0);
                    } else if (left && !right && up && down) {
                        Image img = addEdgeImage(Assets.leftupding, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                        addEdgeImage(Assets.leftdownding, m, n);
                    } else if (left && right && up && down) {
                        Image img = addEdgeImage(Assets.leftupding, m, n);
                        img.moveBy(0, -FRAME_HEIGHT);
                        addEdgeImage(Assets.leftdownding, m, n);

                        Image img2 = addEdgeImage(Assets.rightupding, m, n);
                        img2.moveBy(-FRAME_HEIGHT, -FRAME_HEIGHT);

                        Image img3 = addEdgeImage(Assets.rightdownding, m, n);
                        img3.moveBy(-FRAME_HEIGHT, 0);
                    }
                }
            }
        }
    }

    /**
     * Places a frame piece at the lower-left corner of cell (m, n), scaled by 0.8 like the cells
     * and untouchable so clicks reach the boxes, and records it in allEdges for the next rebuild;
     * callers shift it with moveBy.
     */
    private Image addEdgeImage(TextureAtlas.AtlasRegion region, int m, int n) {
        Image img = new Image(region);
        img.setTouchable(Touchable.disabled);
        img.setScale(scale);
        img.setPosition(MARGIN + n * CUBE_SIZE, TOP - m * CUBE_SIZE);
        mStage.addActor(img);
        allEdges.add(img);
        return img;
    }

    /**
     * Reports whether (m, n) is a filled cell; any position outside the 7 × 8 grid, such as m = -1
     * beside the top row, counts as empty, which is what puts a frame on the grid's outer edge.
     */
    private boolean isExist(Boolean[][] maps, int m, int n) {
        if (!(m < 0 || m > (REAL_ROW - 1) || n < 0 || n > (MAX_COLUMN - 1))) {
            return maps[m][n];
        } else {
            return false;
        }
    }

    /**
     * Resets the editor to a fully filled grid with no pieces and default settings.
     */
    public void reStart() {
        // Cleared without a flush, so choose falls back to its defaults until new values are
        // written.
        save.clear();
        // Walks backwards because removing an actor shifts the ones after it; pieces are the
        // actors that carry a user object.
        for (int i = mStage.getActors().size - 1; i > -1; i--) {
            Actor img = mStage.getActors().get(i);
            if (img.getUserObject() != null) {
                img.remove();
            }
        }
        // Fresh stacks replace the old ones, which the right-click listeners of removed pieces
        // still hold.
        outcandys.clear();
        for (int i = 0; i < (MAX_ROW * MAX_COLUMN); i++) {
            Array<Image> ones = new Array<Image>();
            outcandys.add(ones);
        }

        for (int m = 0; m < REAL_ROW; m++) {
            for (int n = 0; n < MAX_COLUMN; n++) {
                Image box = allBoxs.get(m * MAX_COLUMN + n);
                box.setColor(Color.WHITE);
                allTiles.get(m * MAX_COLUMN + n).setColor(Color.WHITE);
            }
        }
        autoCreateEdge();

    }

    /**
     * Gives each filled cell a star through addRandomCandy, which skips stacks that already hold
     * something other than bricks, so pressing F twice adds nothing more.
     */
    private void autoFill() {
        for (int i = 0; i < (REAL_ROW * MAX_COLUMN); i++) {
            Image box = allBoxs.get(i);
            if (box.getColor().a == 1) {
                addRandomCandy(box);
            }
        }

    }


    /**
     * Reads level.txt and rebuilds settings, cells and stacks from it, doing nothing when the file
     * isn't there. The file must hold type, parameter, target, box and candy for the lookups
     * below.
     */
    private void load() {
        FileHandle file = Gdx.files.internal("level.txt");// 读进来
        if (file.exists()) {
            HashMap<String, Object> gameMap = GameTool.parseJSONString(file
                    .readString());//Json字符串解码到hashmap

            //加载模式参数
            save.putString("type", gameMap.get("type").toString());
            save.putString("parameter", gameMap.get("parameter").toString());
            save.putString("target", gameMap.get("target").toString());

            // Fruit targets are stored back as strings; a missing or non-integer entry ends the
            // loop and leaves the later keys as they were.
            JSONArray arr = (JSONArray) gameMap.get("fruit");
            if (arr != null) {
                for (int i = 0; i < 3; i++) {
                    try {
                        save.putString("fruits" + i, "" + arr.getInt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

            //加载糖果参数
            JSONArray arrcandy = (JSONArray) gameMap.get("target_candy");
            if (arrcandy != null) {
                for (int i = 0; i < 5; i++) {
                    try {
                        save.putString("candys" + i, "" + arrcandy.getInt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // Flushed once, after all targets are in.
            save.flush();

            //加载box和格子
            JSONObject arrbox = (JSONObject) gameMap.get("box");
            // A cell is filled when its stored value is at least 1; a value below 1, or a missing
            // or unreadable key, empties it.
            for (int i = 0; i < (REAL_ROW * MAX_COLUMN); i++) {
                Image box = allBoxs.get(i);
                Image tile = allTiles.get(i);
                try {
                    if (arrbox.getInt(i + "") < 1) {
                        box.setColor(0, 0, 0, 0);
                        tile.setColor(0, 0, 0, 0);
                    } else {
                        box.setColor(Color.WHITE);
                        tile.setColor(Color.WHITE);
                    }
                } catch (JSONException e) {
                    box.setColor(0, 0, 0, 0);
                    tile.setColor(0, 0, 0, 0);
                    e.printStackTrace();
                }
            }
            // The frame follows the newly loaded cells.
            autoCreateEdge();


            JSONObject arrcandys = (JSONObject) gameMap.get("candy");

            // Every selectable stack is emptied first, so cells absent from the candy object end
            // up empty.
            for (int i = 0; i < (REAL_ROW * MAX_COLUMN); i++) {
                Array<Image> all = outcandys.get(i);
                for (Image img : all) {
                    img.remove();
                }
                all.clear();
                Image box = allBoxs.get(i);
                if (!box.isVisible()) {
                    continue;
                }

                JSONArray jsonarr;
                try {
                    // 添加糖果
                    jsonarr = arrcandys.getJSONArray(i + "");
                    // Pieces go to the cell's lower-left corner, which at CUBE_SIZE matches the
                    // centred placement doCandyAdd uses; for example, cell 13 is at x = MARGIN + 5
                    // × 51.2, y = 500 - 51.2.
                    int m = (i / MAX_COLUMN);
                    int n = (i % MAX_COLUMN);
                    float x = MARGIN + n * CUBE_SIZE;
                    float y = TOP - m * CUBE_SIZE;
                    // Pieces are pushed in file order, which keeps the stored bottom-first order.
                    for (int p = 0; p < jsonarr.length(); p++) {
                        String type = jsonarr.getString(p);
                        Image img = Utilities.getGameImage(type);
                        img.setUserObject(type);
                        img.setSize(CUBE_SIZE, CUBE_SIZE);
                        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
                        img.setPosition(x, y);
                        img.setName(i + "");
                        mStage.addActor(img);
                        all.add(img);

                        addDelListener(img, all);
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Adds a star centred on box unless its stack holds something that isn't a brick, so an empty
     * or brick-only stack gets the star on top.
     */
    private void addRandomCandy(Image box) {
        int id = Integer.parseInt(box.getName());
        Array<Image> ones = outcandys.get(id);
        for (Image o : ones) {
            if (!o.getUserObject().toString().startsWith("brick")) {
                return;
            }
        }
        Image img;

        // The piece added here is always a star.
        img = Utilities.getGameImage("star");
        img.setUserObject("star");

        img.setName(box.getName());
        img.setSize(CUBE_SIZE, CUBE_SIZE);
        img.setPosition(box.getX(Align.center) - img.getWidth() / 2, box.getY(Align.center) - img.getHeight() / 2);
        mStage.getRoot().addActor(img);
        ones.add(img);
        addDelListener(img, ones);

    }


    /**
     * Swing window for the level mode, its parameter, the target score and the fruit and candy
     * targets, laid out with absolute bounds 40 pixels apart. Each field starts from the value in
     * save, and OK writes every field back as raw text, flushes and hides the window; nothing is
     * checked here, so a fruit or candy target that isn't an integer only surfaces when choose
     * fails.
     */
    public class showTypeSetUp extends JFrame{

        public showTypeSetUp(){
            super("游戏模式设置");
            setBounds(10, 10, 300, 520);
            // With a null layout, every component needs the explicit bounds set below.
            getContentPane().setLayout(null);

            JLabel label = new JLabel("游戏模式");
            label.setBounds(20, 0, 80, 40);
            getContentPane().add(label);
            final JLabel label3 = new JLabel("(time/move)");
            label3.setBounds(200,0,80,40);
            getContentPane().add(label3);
            final JTextField moshi = new JTextField("move");
            moshi.setBounds(100, 0, 80, 40);
            // The stored value replaces the constructor text at once.
            moshi.setText(save.getString("type","move"));
            getContentPane().add(moshi);

            JLabel label2 = new JLabel("模式参数");
            label2.setBounds(20, 40, 80, 40);
            getContentPane().add(label2);
            final JLabel label4 = new JLabel("(秒/步数)");
            label4.setBounds(200,40,80,40);
            getContentPane().add(label4);
            final JTextField canshu = new JTextField("50");
            canshu.setBounds(100, 40, 80, 40);
            canshu.setText(save.getString("parameter","50"));
            getContentPane().add(canshu);

            JLabel label5 = new JLabel("目标分数");
            label5.setBounds(20, 80, 80, 40);
            getContentPane().add(label5);
            final JLabel label6 = new JLabel("整数");
            label6.setBounds(200,80,80,40);
            getContentPane().add(label6);
            final JTextField mubiao = new JTextField("3600");
            mubiao.setBounds(100, 80, 80, 40);
            mubiao.setText(save.getString("target","3600"));
            getContentPane().add(mubiao);

            final JTextField[] fruitLabel = new JTextField[3];
            // Fruit rows start at y 120 and candy rows at y 240, 40 apart, so the last candy row
            // ends at 440, where the OK button starts.
            for(int i=0;i<3;i++){
                JLabel preLabel = new JLabel("水果"+i);
                preLabel.setBounds(20, 40*i+120, 80, 40);
                getContentPane().add(preLabel);

                JLabel aftLabel = new JLabel("整数");
                aftLabel.setBounds(200,40*i+120,80,40);
                getContentPane().add(aftLabel);

                fruitLabel[i] = new JTextField("0");
                fruitLabel[i].setBounds(100, 40*i+120, 80, 40);
                fruitLabel[i].setText(save.getString("fruits"+i,"0"));
                getContentPane().add(fruitLabel[i]);
            }

            final JTextField[] candyLabel = new JTextField[5];
            for(int i=0;i<5;i++){
                JLabel preLabel = new JLabel("糖果"+i);
                preLabel.setBounds(20, 40*i+240, 80, 40);
                getContentPane().add(preLabel);

                JLabel aftLabel = new JLabel("整数");
                aftLabel.setBounds(200,40*i+240,80,40);
                getContentPane().add(aftLabel);

                candyLabel[i] = new JTextField("0");
                candyLabel[i].setBounds(100, 40*i+240, 80, 40);
                candyLabel[i].setText(save.getString("candys"+i,"0"));
                getContentPane().add(candyLabel[i]);
            }

            JButton ok = new JButton("确定");
            ok.setBounds(100, 440, 80, 40);
            getContentPane().add(ok);
            ok.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Stored as text; choose later parses the targets as integers.
                    save.putString("type",moshi.getText().toString());
                    save.putString("parameter",canshu.getText().toString());
                    save.putString("target",mubiao.getText().toString());
                    for(int i=0;i<fruitLabel.length;i++){
                        save.putString("fruits"+i,fruitLabel[i].getText().toString());
                    }
                    for(int i=0;i<candyLabel.length;i++){
                        save.putString("candys"+i,candyLabel[i].getText().toString());
                    }
                    // The flush persists the values; the window is then hidden, not disposed.
                    save.flush();
                    setVisible(false);
                }
            });
        }
    }

    /**
     * Disposes the stage whenever another screen replaces this one; the next show builds a new
     * stage.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void resize(int width, int height) {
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
