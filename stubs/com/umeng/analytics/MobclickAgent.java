package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service: records each event as "id:label" instead of sending it.
 */
public class MobclickAgent {
	public static final List<String> events = new ArrayList<>();

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}
}
