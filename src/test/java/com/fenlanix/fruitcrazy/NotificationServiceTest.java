/*
 * Checks the HP-refill notification service under Robolectric: each test writes the prompt flag,
 * current and maximum HP and a backdated HP time into the Candy preferences, starts the service,
 * then checks the shadow notification manager and the preferences. The service's work runs on a
 * Timer thread, so the tests wait in real time, polling or sleeping, before asserting.
 */
package com.fenlanix.fruitcrazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The service's Timer task posts one notification when stored HP has refilled to the cap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	private SharedPreferences prefs;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// The test relies on this file name and the keys below matching the ones the service
		// reads.
		prefs = app.getSharedPreferences("Candy", Context.MODE_PRIVATE);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * hp_second is epoch seconds moved back by secondsAgo; the cap is always 5.
	 */
	private void store(boolean prompt, int hp, long secondsAgo) {
		prefs.edit().putBoolean("lock_hp_prompt", prompt).putInt("current_hp", hp).putInt("max_hp", 5)
				.putLong("hp_second", System.currentTimeMillis() / 1000 - secondsAgo).commit();
	}

	private void startService() {
		// create then startCommand run the service's lifecycle as a start request would.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 0);
	}

	@Test
	public void notifiesOnceAndStoresFullHpWhenRefilled() throws InterruptedException {
		// 2500 s covers the two HP from 3 to the cap of 5 at the 1200 s per HP the next test's
		// numbers imply (2400 s).
		store(true, 3, 2500);
		startService();
		// The Timer thread posts first and commits the prefs right after: wait for both.
		long deadline = System.currentTimeMillis() + 5000;
		while ((notifications.size() == 0 || prefs.getBoolean("lock_hp_prompt", true))
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(1, notifications.size());
		// The test expects the notification under id 1.
		assertTrue(notifications.getNotification(1) != null);
		assertEquals(5, prefs.getInt("current_hp", -1));
		assertFalse(prefs.getBoolean("lock_hp_prompt", true));
	}

	@Test
	public void staysQuietWithPromptOff() throws InterruptedException {
		store(false, 3, 2500);
		startService();
		// A fixed sleep, since the test passes only if nothing happens and there is nothing to
		// poll for.
		Thread.sleep(1000);
		assertEquals(0, notifications.size());
		assertEquals(3, prefs.getInt("current_hp", -1));
		assertFalse(prefs.getBoolean("lock_hp_prompt", true));
	}

	@Test
	public void staysQuietBeforeHpReachesCap() throws InterruptedException {
		// 1300 s gives one HP (3 -> 4); the loop breaks on the remaining 100 s before the cap.
		store(true, 3, 1300);
		startService();
		Thread.sleep(1000);
		assertEquals(0, notifications.size());
		assertEquals(3, prefs.getInt("current_hp", -1));
		// Prompt still set and HP unchanged: nothing is written back while below the cap.
		assertTrue(prefs.getBoolean("lock_hp_prompt", false));
	}
}
