/*
 * Tests MainActivity under Robolectric without creating it. It calls the HP-prompt check, rate and
 * exit directly and reads the stored flag and the recorded started service or activity.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity is only attached, never created: onCreate/onResume go through libGDX's
 * initialize/onResume, which need its native library and graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).get();
		// These tests use the literal file and key names, so they pass only while the activity's
		// Settings names match them.
		prefs = activity.getSharedPreferences("Candy", Context.MODE_PRIVATE);
	}

	@Test
	public void armsPromptAndStartsServiceBelowCap() {
		// HP 2 below a cap of 5 counts as not full.
		prefs.edit().putInt("current_hp", 2).putInt("max_hp", 5).commit();
		activity.promptWhenHpFull();
		assertTrue(prefs.getBoolean("lock_hp_prompt", false));
		// Robolectric records started services instead of running them, so the intent can be
		// checked.
		Intent started = shadowOf(activity).getNextStartedService();
		assertNotNull(started);
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void doesNothingAtCap() {
		// HP equal to the cap is full: no flag is set and no service starts.
		prefs.edit().putInt("current_hp", 5).putInt("max_hp", 5).commit();
		activity.promptWhenHpFull();
		assertFalse(prefs.getBoolean("lock_hp_prompt", false));
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void rateOpensMarketPage() {
		activity.rate();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started.getData());
	}

	@Test
	public void exitFinishes() {
		activity.exit();
		// Finishing the activity is the whole of an Android exit.
		assertTrue(activity.isFinishing());
	}
}
