package com.jallerel.mysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the ad SDK's helper: opens a URL with a view intent.
 */
public class Util {
	public static void invokeURL(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
