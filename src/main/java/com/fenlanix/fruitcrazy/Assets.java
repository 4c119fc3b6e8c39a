/*
 * Keeps a game's textures, digit drawables and sounds in public static fields, all taken from one
 * shared libGDX AssetManager. load() only queues file paths, and the manager loads them later.
 * Once loading has finished, getLoading, getMap, getGamemain and getMusic read the loaded atlases
 * and audio and cache regions and sounds in the fields. The map atlas and the game_main/dialog
 * pair can each be unloaded and queued again through their own load/unload methods. dispose()
 * tears everything down at shutdown.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

public class Assets {
    /**
     * The one manager that every load, get and unload call in this class goes through; it is
     * created when the class initialises.
     */
    public static AssetManager assetManager = new AssetManager();

    /**
     * Each atlas field is set by the matching getter once its file has loaded, and stays null
     * until then.
     */
    public static TextureAtlas menuAtlas, dialogAtlas, mapAtlas, gameMainAtlas, shopAtlas;

    public static TextureAtlas.AtlasRegion menu_bg, word_loading, zhezhao, title, play, rank, rate, reward_bg, tick, light;
    /**
     * Array sizes must be at least the counts passed to getMultRegion in getLoading and getMap (2,
     * 2, 5, 5, 6, 2), or the fill loop throws ArrayIndexOutOfBoundsException.
     */
    public static TextureAtlas.AtlasRegion[] sound = new TextureAtlas.AtlasRegion[2],
            music = new TextureAtlas.AtlasRegion[2],
            received = new TextureAtlas.AtlasRegion[5],
            unreceived = new TextureAtlas.AtlasRegion[5],
            map_point = new TextureAtlas.AtlasRegion[6],
            mapstar = new TextureAtlas.AtlasRegion[2];
    /**
     * getMap fills these maps with keys "0" to "9", each wrapping the region of the same index.
     * timeHash also gets a ":" key and targetHash an "x" key.
     */
    public static HashMap<String, TextureRegionDrawable> redHash = new HashMap<>(),
            dialogScoreHash = new HashMap<String, TextureRegionDrawable>(),
            timeHash = new HashMap<>(), levelHash = new HashMap<>(), targetHash = new HashMap<>();

    /**
     * btn_buy is filled from the shop atlas in getMap, and help_info and dialogstar from the
     * dialog atlas in getGamemain. Sizes match the counts used there.
     */
    public static TextureAtlas.AtlasRegion[] btn_buy = new TextureAtlas.AtlasRegion[6], help_info = new TextureAtlas.AtlasRegion[8], dialogstar = new TextureAtlas.AtlasRegion[2];
    /**
     * These differ from dialogScoreHash only in case. dialogscoreHash comes from the dialog atlas
     * regions "dialog_score", while dialogScoreHash comes from the map atlas regions "score".
     */
    public static HashMap<String, TextureRegionDrawable> dialogscoreHash = new HashMap<>(), dialoglevelHash = new HashMap<>();
    /**
     * Set by getMap, partly from the shop atlas (bonus_bg, shop_bg, btn_iknow) and partly from the
     * map atlas. They stay null until the map atlas has loaded.
     */
    public static TextureAtlas.AtlasRegion start_bg, bonus_bg, nolife_bg, map_top, upgrade_life, btn_back, btn_close, btn_buylife, btn_plus, gold_bar, life_bar,
            word_full, shop_bg, btn_iknow, map_bg, btn_play, map_archor;

    /**
     * Set by getGamemain from the dialog atlas. word_pause is read from the region named
     * "word_setting", not "word_pause".
     */
    public static TextureAtlas.AtlasRegion pause_bg, dialog_bg, nogold_bg, dialog_nomoves, btn_cancel, btn_watch, btn_free, laught, cry, word_unlocked, rewardGold, btn_next, btn_resume,
            btn_exit, btn_retry, btn_menu, word_pause, word_complete, word_fail;

    /**
     * Set by getGamemain from the game_main atlas. The frame fields are read from regions whose
     * names carry a "frame" prefix, e.g. leftdown from "frameleftdown".
     */
    public static TextureAtlas.AtlasRegion game_top, game_bottom, game_bg, game_box_select, word_points, word_clear_brick, word_collect, word_target, btn_pause, leftdown, leftdownding,
            leftshu, leftup, leftupding, rightdown, rightdownding, rightshu, rightup, rightupding, topheng, downheng, youshang, youxia, zuoshang, zuoxia, starprogress, prop_bg, propnum_bg, prop_lock, priceBar,
            gameGoldBar, prop_finger;
    /**
     * Each size must be at least the count passed to getMultRegion in getGamemain, e.g.
     * thunderball holds indices 0 to 6.
     */
    public static TextureAtlas.AtlasRegion[]
            tile = new TextureAtlas.AtlasRegion[2],
            prop = new TextureAtlas.AtlasRegion[4],
            prop_created = new TextureAtlas.AtlasRegion[6],
            boomcommon = new TextureAtlas.AtlasRegion[4],
            link = new TextureAtlas.AtlasRegion[3],
            boom9 = new TextureAtlas.AtlasRegion[5],
            thunderball = new TextureAtlas.AtlasRegion[7],
            stoneboom = new TextureAtlas.AtlasRegion[3],
            iceboom = new TextureAtlas.AtlasRegion[3],
            gamestar = new TextureAtlas.AtlasRegion[2],
            boomnum = new TextureAtlas.AtlasRegion[5];
    /**
     * getGamemain fills these with keys "0" to "9". gameTargetHash also gets a "/" key.
     */
    public static HashMap<String, TextureRegionDrawable> gamelevelHash = new HashMap<>(), gameTargetHash = new HashMap<>(), propNumHash = new HashMap<>();

    public static TextureAtlas.AtlasRegion word_best, word_score, word_no_match, word_final,
            titletime, titlemove, focus, fire, cha, gou, movebonus, lightheng, lightshu, cube, progressgang;
    /**
     * Filled at the end of getGamemain with 4, 4, 3 and 5 indexed regions.
     */
    public static TextureAtlas.AtlasRegion[] arrow = new TextureAtlas.AtlasRegion[4], bomb = new TextureAtlas.AtlasRegion[4],
            lightEffect = new TextureAtlas.AtlasRegion[3], penEffect = new TextureAtlas.AtlasRegion[5];

    /**
     * Released by dispose(); nothing in this class assigns it.
     */
    public static BitmapFont font;

    /**
     * Queues the menu, shop, map, game_main and dialog atlases plus all audio; nothing is read
     * yet. The get* methods may run only after the manager has finished these files. Otherwise
     * AssetManager.get throws, and the isLoaded guards in getMap and getGamemain skip their work.
     */
    public static void load() {
        // Queues all atlases and sounds for loading
        assetManager.load("atlas/menu.txt", TextureAtlas.class);
        assetManager.load("atlas/shop.txt", TextureAtlas.class);
        // Reuses the same helpers as a later reload, so first load and reload queue identical
        // paths.
        loadMap();
        loadGameMain();

        loadMusic();

        // Registers the manager with Texture so that, after a lost GL context, textures it loaded
        // are reloaded through the manager.
        Texture.setAssetManager(assetManager);
    }

    public static void loadMap() {
        // Queues only; getMap picks the atlas up once the manager reports it loaded.
        assetManager.load("atlas/map.txt", TextureAtlas.class);
    }

    /**
     * Disposes the cached map atlas first, then drops the manager's entry if it finished loading.
     * mapAtlas keeps its reference until getMap assigns it again after a new loadMap.
     */
    public static void unloadMap() {
        disposeMap();
        unload("atlas/map.txt");
    }

    public static void loadGameMain() {
        // Both atlases are queued together because getGamemain reads them only when both have
        // loaded.
        assetManager.load("atlas/game_main.txt", TextureAtlas.class);
        assetManager.load("atlas/dialog.txt", TextureAtlas.class);
    }

    /**
     * Same order as unloadMap: cached atlases first, then the manager entries, each only if
     * loaded.
     */
    public static void unloadGameMain() {
        disposeGameMain();
        unload("atlas/game_main.txt");
        unload("atlas/dialog.txt");
    }


    /**
     * The background track is loaded as Music, which libGDX streams. The effects are loaded as
     * Sound, which is held in memory for short, repeated playback. Each path here must match the
     * string getMusic later reads.
     */
    public static void loadMusic() {
        assetManager.load("music/bg_music.mp3", Music.class);
        assetManager.load("music/bombBlast.mp3", Sound.class);

        assetManager.load("music/sound_shoot.mp3", Sound.class);
        assetManager.load("music/boomcommon.mp3", Sound.class);
        assetManager.load("music/sound_reachstar.mp3", Sound.class);
        assetManager.load("music/sound_getstar.mp3", Sound.class);

        assetManager.load("music/boxmove.mp3", Sound.class);
        assetManager.load("music/brickthrow.mp3", Sound.class);
        assetManager.load("music/buttonDown.mp3", Sound.class);
        assetManager.load("music/candyLand.mp3", Sound.class);
        assetManager.load("music/candyspgrow.mp3", Sound.class);
        assetManager.load("music/effectHyper.mp3", Sound.class);
        assetManager.load("music/fail.mp3", Sound.class);
        assetManager.load("music/finaltry.mp3", Sound.class);
        assetManager.load("music/fruitArrive.mp3", Sound.class);
        assetManager.load("music/great.mp3", Sound.class);
        assetManager.load("music/iceboom.mp3", Sound.class);
        assetManager.load("music/lockboom.mp3", Sound.class);
        assetManager.load("music/nomatch.mp3", Sound.class);
        assetManager.load("music/notswap.mp3", Sound.class);

        assetManager.load("music/stonebreak.mp3", Sound.class);
        assetManager.load("music/success.mp3", Sound.class);
        assetManager.load("music/thunder.mp3", Sound.class);
        assetManager.load("music/unswap.mp3", Sound.class);
        assetManager.load("music/warningmove.mp3", Sound.class);
        assetManager.load("music/warningtime.mp3", Sound.class);
        assetManager.load("music/sound_use_prop.mp3", Sound.class);
        assetManager.load("music/sound_booster_gain.mp3", Sound.class);
        assetManager.load("music/sound_booster_unlocked.mp3", Sound.class);
        assetManager.load("music/sound_coin_added.mp3", Sound.class);
        assetManager.load("music/sound_rocket.mp3", Sound.class);
        assetManager.load("music/sound_power_collect.mp3", Sound.class);
        assetManager.load("music/sound_shoot_light.mp3", Sound.class);
        assetManager.load("music/sound_collected.mp3", Sound.class);
        assetManager.load("music/sound_elimate.mp3", Sound.class);
        assetManager.load("music/sound_firework.mp3", Sound.class);
    }

    /**
     * Has no isLoaded guard, so it must run only after menu.txt has finished loading, or
     * AssetManager.get throws. findRegion returns null for a name the atlas lacks, leaving that
     * field null.
     */
    public static void getLoading() {
        menuAtlas = assetManager.get("atlas/menu.txt");
        menu_bg = menuAtlas.findRegion("menu_bg");
        word_loading = menuAtlas.findRegion("word_loading");
        zhezhao = menuAtlas.findRegion("zhezhao");
        title = menuAtlas.findRegion("title");

        play = menuAtlas.findRegion("btn_play");
        rank = menuAtlas.findRegion("btn_rank");
        rate = menuAtlas.findRegion("btn_rate");
        reward_bg = menuAtlas.findRegion("reward_bg");
        light = menuAtlas.findRegion("reveive_light");
        tick = menuAtlas.findRegion("tick");
        // Takes regions "btn_sound" index 0 and 1 into sound[0] and sound[1]; the music, received
        // and unreceived arrays are filled the same way.
        getMultRegion(menuAtlas, sound, "btn_sound", 2);
        getMultRegion(menuAtlas, music, "btn_music", 2);
        getMultRegion(menuAtlas, received, "received", 5);
        getMultRegion(menuAtlas, unreceived, "unreceived", 5);
    }

    public static void getMap() {
        // Only the map atlas is checked. The shop atlas is queued by load() and never unloaded in
        // this class, so it is read under the same guard.
        if (assetManager.isLoaded("atlas/map.txt")) {
            shopAtlas = assetManager.get("atlas/shop.txt");
            bonus_bg = shopAtlas.findRegion("bonus_bg");
            shop_bg = shopAtlas.findRegion("shop_bg");
            btn_iknow = shopAtlas.findRegion("btn_iknow");
            getMultRegion(shopAtlas, btn_buy, "buy", 6);
            mapAtlas = assetManager.get("atlas/map.txt");
            map_bg = mapAtlas.findRegion("map_bg");
            nolife_bg = mapAtlas.findRegion("nolife_bg");
            start_bg = mapAtlas.findRegion("start_bg");
            map_top = mapAtlas.findRegion("map_top");
            upgrade_life = mapAtlas.findRegion("upgrade_life");
            btn_back = mapAtlas.findRegion("btn_back");
            btn_close = mapAtlas.findRegion("btn_close");
            btn_buylife = mapAtlas.findRegion("btn_buylife");
            btn_plus = mapAtlas.findRegion("btn_plus");
            gold_bar = mapAtlas.findRegion("gold_bar");
            life_bar = mapAtlas.findRegion("life_bar");
            word_full = mapAtlas.findRegion("word_full");
            map_archor = mapAtlas.findRegion("map_archor");
            btn_play = mapAtlas.findRegion("btn_play");
            // Fills map_point[0..5] from "map_point" indices 0 to 5.
            getMultRegion(mapAtlas, map_point, "map_point", 6);
            getMultRegion(mapAtlas, mapstar, "mapstar", 2);
            // Each call adds keys "0" to "9". For example, redHash.get("3") wraps the "red" region
            // with index 3. A repeat call replaces the earlier drawables under the same keys.
            getMultFontRegion(mapAtlas, redHash, "red", 10);
            getMultFontRegion(mapAtlas, dialogScoreHash, "score", 10);
            getMultFontRegion(mapAtlas, timeHash, "time", 10);
            getMultFontRegion(mapAtlas, levelHash, "level", 10);
            getMultFontRegion(mapAtlas, targetHash, "target", 10);
            // Adds a non-digit key beside the ten digit keys, so these two maps hold 11 entries
            // each.
            timeHash.put(":", new TextureRegionDrawable(mapAtlas.findRegion("timemao")));
            targetHash.put("x", new TextureRegionDrawable(mapAtlas.findRegion("targetx")));
        }
    }

    /**
     * Does nothing until both game_main.txt and dialog.txt are loaded. In that case the dialog and
     * game fields keep their previous values, which are null on a first call.
     */
    public static void getGamemain() {
        // Dialog fields are set before game fields, but both blocks run only after this check
        // passes, so the two groups are always refreshed together.
        if (assetManager.isLoaded("atlas/game_main.txt") && assetManager.isLoaded("atlas/dialog.txt")) {

            dialogAtlas = assetManager.get("atlas/dialog.txt");
            pause_bg = dialogAtlas.findRegion("pause_bg");
            dialog_bg = dialogAtlas.findRegion("dialog_bg");
            nogold_bg = dialogAtlas.findRegion("nogold_bg");
            dialog_nomoves = dialogAtlas.findRegion("dialog_nomoves");
            btn_cancel = dialogAtlas.findRegion("btn_cancel");
            btn_watch = dialogAtlas.findRegion("btn_watch");
            btn_free = dialogAtlas.findRegion("btn_free");
            laught = dialogAtlas.findRegion("laught");
            cry = dialogAtlas.findRegion("cry");
            rewardGold = dialogAtlas.findRegion("rewardGold");
            btn_next = dialogAtlas.findRegion("btn_next");
            btn_resume = dialogAtlas.findRegion("btn_resume");
            btn_exit = dialogAtlas.findRegion("btn_exit");
            btn_retry = dialogAtlas.findRegion("btn_retry");
            btn_menu = dialogAtlas.findRegion("btn_menu");
            // The field name and the region name differ here, so searching for "word_pause" in the
            // atlas finds nothing.
            word_pause = dialogAtlas.findRegion("word_setting");
            word_complete = dialogAtlas.findRegion("word_complete");
            word_fail = dialogAtlas.findRegion("word_fail");
            word_unlocked = dialogAtlas.findRegion("word_unlocked");

            // Takes help_info[0..7] from "help_info" indices 0 to 7, and dialogstar[0..1] from
            // "dialog_star".
            getMultRegion(dialogAtlas, help_info, "help_info", 8);
            getMultRegion(dialogAtlas, dialogstar, "dialog_star", 2);
            getMultFontRegion(dialogAtlas, dialogscoreHash, "dialog_score", 10);
            getMultFontRegion(dialogAtlas, dialoglevelHash, "dialog_level", 10);

            // After unloadGameMain and loadGameMain, this reassigns gameMainAtlas and every region
            // below from the newly loaded atlas.
            gameMainAtlas = assetManager.get("atlas/game_main.txt");
            game_bg = gameMainAtlas.findRegion("game_bg");

            word_points = gameMainAtlas.findRegion("word_points");

            word_clear_brick = gameMainAtlas.findRegion("word_clear_brick");
            word_collect = gameMainAtlas.findRegion("word_collect");
            word_target = gameMainAtlas.findRegion("word_target");

            game_top = gameMainAtlas.findRegion("game_top");
            game_bottom = gameMainAtlas.findRegion("game_bottom");
            btn_pause = gameMainAtlas.findRegion("btn_pause");

            leftdown = gameMainAtlas.findRegion("frameleftdown");
            leftdownding = gameMainAtlas.findRegion("frameleftdownding");
            leftshu = gameMainAtlas.findRegion("frameleftshu");
            leftup = gameMainAtlas.findRegion("frameleftup");
            leftupding = gameMainAtlas.findRegion("frameleftupding");
            rightdown = gameMainAtlas.findRegion("framerightdown");
            rightdownding = gameMainAtlas.findRegion("framerightdownding");
            rightshu = gameMainAtlas.findRegion("framerightshu");
            rightup = gameMainAtlas.findRegion("framerightup");
            rightupding = gameMainAtlas.findRegion("framerightupding");

            topheng = gameMainAtlas.findRegion("frameshangheng");
            downheng = gameMainAtlas.findRegion("framexiaheng");
            youshang = gameMainAtlas.findRegion("frameyoushang");
            youxia = gameMainAtlas.findRegion("frameyouxia");
            zuoshang = gameMainAtlas.findRegion("framezuoshang");
            zuoxia = gameMainAtlas.findRegion("framezuoxia");
            starprogress = gameMainAtlas.findRegion("star_progress");
            prop_bg = gameMainAtlas.findRegion("prop_bg");
            propnum_bg = gameMainAtlas.findRegion("propnum_bg");
            prop_lock = gameMainAtlas.findRegion("prop_lock");
            priceBar = gameMainAtlas.findRegion("price_bar");
            // The field is named gameGoldBar because gold_bar already holds the map atlas region
            // of the same name.
            gameGoldBar = gameMainAtlas.findRegion("gold_bar");

            game_box_select = gameMainAtlas.findRegion("game_box_select");
            prop_finger = gameMainAtlas.findRegion("prop_finger");

            getMultRegion(gameMainAtlas, tile, "tile", 2);
            getMultRegion(gameMainAtlas, prop, "prop", 4);
            getMultRegion(gameMainAtlas, prop_created, "prop_created", 6);
            getMultRegion(gameMainAtlas, boomcommon, "boomcommon", 4);
            getMultRegion(gameMainAtlas, link, "link", 3);
            // boom9 is filled from regions named "boom", indices 0 to 4.
            getMultRegion(gameMainAtlas, boom9, "boom", 5);
            getMultRegion(gameMainAtlas, thunderball, "thunderball", 7);
            getMultRegion(gameMainAtlas, stoneboom, "stoneboom", 3);
            getMultRegion(gameMainAtlas, iceboom, "iceboom", 3);
            getMultRegion(gameMainAtlas, gamestar, "gamestar", 2);
            getMultRegion(gameMainAtlas, boomnum, "boomnum", 5);
            // The three maps get keys "0" to "9" from their own region names, e.g.
            // propNumHash.get("5") wraps "propnum" index 5.
            getMultFontRegion(gameMainAtlas, gamelevelHash, "game_level", 10);
            getMultFontRegion(gameMainAtlas, gameTargetHash, "game_target", 10);
            getMultFontRegion(gameMainAtlas, propNumHash, "propnum", 10);
            // Adds a "/" key to gameTargetHash, so it holds 11 entries.
            gameTargetHash.put("/", new TextureRegionDrawable(gameMainAtlas.findRegion("game_targetgang")));
            titletime = gameMainAtlas.findRegion("word_time");
            titlemove = gameMainAtlas.findRegion("word_move");
            focus = gameMainAtlas.findRegion("sframe");
            fire = gameMainAtlas.findRegion("fire");
            cha = gameMainAtlas.findRegion("cha");
            gou = gameMainAtlas.findRegion("gou");
            movebonus = gameMainAtlas.findRegion("final_bonus");
            // In libGDX an atlas region with no index has index -1, so this takes the unindexed
            // "hengshu" region. The next line takes the one with index 1.
            lightheng = gameMainAtlas.findRegion("hengshu", -1);
            lightshu = gameMainAtlas.findRegion("hengshu", 1);
            cube = gameMainAtlas.findRegion("cube");
            progressgang = gameMainAtlas.findRegion("progressgang");
            word_best = gameMainAtlas.findRegion("word_best");
            word_score = gameMainAtlas.findRegion("word_score");
            word_final = gameMainAtlas.findRegion("word_final");
            word_no_match = gameMainAtlas.findRegion("word_no_match");
            getMultRegion(gameMainAtlas, arrow, "arrow", 4);
            getMultRegion(gameMainAtlas, bomb, "bomb", 4);
            getMultRegion(gameMainAtlas, lightEffect, "lightEffect", 3);
            getMultRegion(gameMainAtlas, penEffect, "penEffect", 5);
        }
    }

    /**
     * Stores indexed regions name[index] to name[index+num-1] into region[0] to region[num-1]. For
     * example, num 3 and index 2 fetch indices 2, 3 and 4. num must not exceed region.length. A
     * missing index leaves null in that slot.
     */
    public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] region, String name, int num, int index) {
        for (int i = 0; i < num; i++)
            region[i] = atlas.findRegion(name, i + index);
    }

    /**
     * Starts at index 0, the form every call in this class uses; e.g. num 4 fills region[0..3]
     * from indices 0 to 3.
     */
    public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] region, String name, int num) {
        getMultRegion(atlas, region, name, num, 0);
    }

    /**
     * Maps each index i from 0 to num-1 to the key String.valueOf(i); e.g. num 10 gives keys "0"
     * to "9". Existing keys are overwritten, and keys added separately, such as ":" or "/", are
     * kept.
     */
    public static void getMultFontRegion(TextureAtlas atlas, HashMap<String, TextureRegionDrawable> region, String name, int num) {
        for (int i = 0; i < num; i++)
            region.put(i + "", new TextureRegionDrawable(atlas.findRegion(name, i)));
    }

    /**
     * Set by getMusic. dispose() disposes music_bgmain directly, so getMusic must have run before
     * shutdown.
     */
    public static Music music_bgmain;
    public static Sound sound_bombBlast, sound_shoot, sound_boomCommon, sound_reachstar, sound_getstar, sound_boxMove, sound_brickThrow, sound_buttonDown, sound_candyLand,
            sound_candyspgrow, sound_effectHyper, sound_fail, sound_finalTry, sound_fruitArrive, sound_great, sound_iceBoom, sound_lockBoom, sound_nomatch, sound_notswap,
            sound_stoneBreak, sound_success, sound_thunder, sound_unswap, sound_warningMove, sound_warningTime, sound_booster_gain, sound_booster_unlocked, sound_coin_added,
            sound_rocket, sound_power_collect, sound_collected, sound_elimate, sound_firework, sound_shoot_light, sound_use_prop;

    /**
     * Must run after loadMusic's files have finished loading; get throws for a path that is not
     * loaded.
     */
    public static void getMusic() {
        // Passes the class explicitly. The Sound lines that follow let the generic return type be
        // inferred from the field, so a path loaded under another type fails with
        // ClassCastException on assignment.
        music_bgmain = assetManager.get("music/bg_music.mp3", Music.class);
        sound_bombBlast = assetManager.get("music/bombBlast.mp3");

        sound_shoot = assetManager.get("music/sound_shoot.mp3");
        sound_boomCommon = assetManager.get("music/boomcommon.mp3");
        sound_reachstar = assetManager.get("music/sound_reachstar.mp3");
        sound_getstar = assetManager.get("music/sound_getstar.mp3");

        sound_boxMove = assetManager.get("music/boxmove.mp3");
        sound_brickThrow = assetManager.get("music/brickthrow.mp3");
        sound_buttonDown = assetManager.get("music/buttonDown.mp3");
        sound_candyLand = assetManager.get("music/candyLand.mp3");
        sound_candyspgrow = assetManager.get("music/candyspgrow.mp3");
        sound_effectHyper = assetManager.get("music/effectHyper.mp3");
        sound_fail = assetManager.get("music/fail.mp3");
        sound_finalTry = assetManager.get("music/finaltry.mp3");
        sound_fruitArrive = assetManager.get("music/fruitArrive.mp3");
        sound_great = assetManager.get("music/great.mp3");
        sound_iceBoom = assetManager.get("music/iceboom.mp3");
        sound_lockBoom = assetManager.get("music/lockboom.mp3");
        sound_nomatch = assetManager.get("music/nomatch.mp3");
        sound_notswap = assetManager.get("music/notswap.mp3");

        sound_stoneBreak = assetManager.get("music/stonebreak.mp3");
        sound_success = assetManager.get("music/success.mp3");
        sound_thunder = assetManager.get("music/thunder.mp3");
        sound_unswap = assetManager.get("music/unswap.mp3");
        sound_warningMove = assetManager.get("music/warningmove.mp3");
        sound_warningTime = assetManager.get("music/warningtime.mp3");
        sound_use_prop = assetManager.get("music/sound_use_prop.mp3");
        sound_booster_gain = assetManager.get("music/sound_booster_gain.mp3");
        sound_booster_unlocked = assetManager.get("music/sound_booster_unlocked.mp3");
        sound_coin_added = assetManager.get("music/sound_coin_added.mp3");
        sound_rocket = assetManager.get("music/sound_rocket.mp3");
        sound_shoot_light = assetManager.get("music/sound_shoot_light.mp3");
        sound_power_collect = assetManager.get("music/sound_power_collect.mp3");
        sound_collected = assetManager.get("music/sound_collected.mp3");
        sound_elimate = assetManager.get("music/sound_elimate.mp3");
        sound_firework = assetManager.get("music/sound_firework.mp3");
    }


    /**
     * Disposes the manager first, then the cached atlases, the music and the font. menuAtlas,
     * music_bgmain and font are used without null checks, so getLoading and getMusic must have
     * run. The map and game atlases go through the null-checked helpers.
     */
    public static void dispose() {
        assetManager.dispose();
        menuAtlas.dispose();
        disposeMap();
        disposeGameMain();
        music_bgmain.dispose();
        font.dispose();
    }

    public static void disposeMap() {
        disposeAtlas(mapAtlas);
    }

    /**
     * Both atlases go through disposeAtlas, so either may still be null if getGamemain never
     * passed its guard.
     */
    public static void disposeGameMain() {
        disposeAtlas(gameMainAtlas);
        disposeAtlas(dialogAtlas);
    }

    /**
     * isLoaded is false for an asset still queued or loading, so such an asset is left in the
     * queue rather than unloaded.
     */
    public static void unload(String name) {
        if (assetManager.isLoaded(name))
            assetManager.unload(name);
    }

    /**
     * The null check makes this a no-op when the matching getter never assigned the atlas.
     */
    public static void disposeAtlas(TextureAtlas atlas) {
        if (atlas != null)
            atlas.dispose();
    }
}
