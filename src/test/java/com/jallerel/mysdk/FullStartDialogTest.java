/*
 * Tests the full-screen start dialog under Robolectric: each test fills the SDK's static entry
 * list and bitmap cache with one entry, shows the dialog on a bare Activity, and checks the image
 * shown, the timed close, the tap, the back key and close view, and an immediate close when no
 * entry exists. Work posted to the main looper runs only when idleMain drains it, so every check
 * after a close idles first, and tests that leave the dialog open close it and idle so nothing
 * carries into the next test.
 */
package com.jallerel.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullStartDialogTest {
	private static final String URL = "https://example.com/game";
	private Activity activity;
	private Bitmap bitmap;

	@Before
	public void setUp() {
		// These lists are static and shared by every test in the run, so they are cleared before
		// and after each one.
		SDK.fullImage.clear();
		SDK.bitmaps.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		SDK.fullImage.clear();
		SDK.bitmaps.clear();
	}

	private FullStartDialog showEntry(float seconds) {
		SDK.FullImage entry = new SDK.FullImage("ad", URL, "ads/one.png", seconds);
		SDK.fullImage.add(entry);
		bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The key must be built the way the bitmap is looked up: IMAGE_PRE followed by the decimal
		// hashCode of "ads/one.png".
		SDK.bitmaps.put(SDK.IMAGE_PRE + entry.imgpath.hashCode(), bitmap);
		FullStartDialog dialog = new FullStartDialog(activity);
		dialog.show();
		return dialog;
	}

	private static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsEntryBitmap() {
		// 30 s keeps the timed close from firing during the test.
		FullStartDialog dialog = showEntry(30);
		assertTrue(dialog.isShowing());
		ImageView image = dialog.findViewById(R.id.fullimg);
		// assertSame requires this very bitmap object, not an equal one.
		assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
		dialog.closeDialog();
		idleMain();
	}

	@Test
	public void closesAfterDuration() throws InterruptedException {
		// 0.2 s means a 200 ms close, well inside the 3 s deadline below.
		FullStartDialog dialog = showEntry(0.2f);
		assertTrue(dialog.isShowing());
		// The Timer thread posts the dismissal to the main looper.
		long deadline = System.currentTimeMillis() + 3000;
		// Sleeping before each drain gives the Timer thread's post time to land before the check.
		do {
			Thread.sleep(50);
			idleMain();
		} while (dialog.isShowing() && System.currentTimeMillis() < deadline);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tapOpensUrl() {
		FullStartDialog dialog = showEntry(30);
		dialog.findViewById(R.id.fullimg).performClick();
		// Robolectric records started activities instead of launching them, so the intent is read
		// back from the application.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(URL), started.getData());
		dialog.closeDialog();
		idleMain();
	}

	@Test
	public void backCloses() {
		FullStartDialog dialog = showEntry(30);
		idleMain(); // attaches the dialog's window, which tracks the key down for the up
		assertTrue(dialog.isShowing());
		// Both down and up are sent, since the back handling waits for the up of a tracked down.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idleMain();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeViewCloses() {
		FullStartDialog dialog = showEntry(30);
		// R.id.close is a view in the dialog's layout; its result is checked only after idling the
		// main looper.
		dialog.findViewById(R.id.close).performClick();
		idleMain();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closesAtOnceWithoutEntry() {
		// With SDK.fullImage empty, show still succeeds, and the dialog is expected to dismiss
		// itself once posted work runs.
		FullStartDialog dialog = new FullStartDialog(activity);
		dialog.show();
		idleMain();
		assertFalse(dialog.isShowing());
	}
}
