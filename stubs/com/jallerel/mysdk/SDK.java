package com.jallerel.mysdk;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the ad SDK: the list of splash-ad entries, a random pick among them, and the
 * bitmaps cached under IMAGE_PRE + the hash of an entry's image path. Nothing is downloaded here:
 * entries and bitmaps are whatever the host puts in.
 */
public class SDK {
	public static final String IMAGE_PRE = "img_";
	public static final List<FullImage> fullImage = new ArrayList<>();
	public static final HashMap<String, Bitmap> bitmaps = new HashMap<>();
	private static final Random rand = new Random();

	/** One splash-ad entry; duration is in seconds. */
	public static class FullImage {
		public String title, url, imgpath;
		public float duration;

		public FullImage(String title, String url, String imgpath, float duration) {
			this.title = title;
			this.url = url;
			this.imgpath = imgpath;
			this.duration = duration;
		}
	}

	public static int random(int n) {
		return rand.nextInt(n);
	}

	public static Bitmap getBitMap(String name) {
		return bitmaps.get(name);
	}
}
