/*
 * Runs as a started service that periodically checks whether HP, regenerated from a stored start
 * time, has refilled to the maximum, and posts a notification when it has. onStartCommand loads
 * the preferences, max_hp and an editor, then schedules a repeating TimerTask that reads
 * SHOW_PROMPT, CURRENT_HP and HP_SECOND. onDestroy cancels that timer.
 */
package com.fenlanix.fruitcrazy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service
{
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Set to true on every start and never reset in this class, so it stays true after the service
	 * is destroyed.
	 */
	public static boolean has_start = false;
	
	final int INVALID = -1;
	public final String SHOW_PROMPT = "lock_hp_prompt";
	public final String CURRENT_HP = "current_hp";
	public final String HP_SECOND = "hp_second";
	
	public int max_hp;
	
	Timer timer;
	
	/**
	 * Seconds needed to regain one HP point, compared against a difference of epoch seconds.
	 */
	public final static int hpNeedTimes = 1200;
	
	public IBinder onBind(Intent intent) { return null; }
	
	/**
	 * Each call replaces the Timer of the call before; the task recomputes HP from stored values
	 * and only writes when HP reaches max_hp, read once here.
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{ 
		int ret = super.onStartCommand(intent, flags, startId);
		
		has_start = true;
		
		sharedPreferences = getSharedPreferences(Settings.pref_file, MODE_PRIVATE);
		max_hp = sharedPreferences.getInt(Settings.MAX_LIFE, Settings.MAX_HP_5);
		editor = sharedPreferences.edit();
		
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		TimerTask timerTask = new TimerTask()
		{
			public void run()
			{
				// A missing CURRENT_HP reads as INVALID (-1), which passes the below-max test, so
				// counting then starts from -1.
				if(sharedPreferences.getBoolean(SHOW_PROMPT, false) && sharedPreferences.getInt(CURRENT_HP, INVALID) < max_hp && sharedPreferences.getLong(HP_SECOND, INVALID) != INVALID )
				{
					long hp_second = sharedPreferences.getLong(HP_SECOND, INVALID);
					int current_hp = sharedPreferences.getInt(CURRENT_HP, INVALID);
					long now = System.currentTimeMillis()/1000;
					// Example: start time 3000 s ago, HP 3, max 5: the loop yields HP 4 with 1800
					// left, then HP 5, which reaches max and notifies. With max 6, the 600 left
					// breaks the loop and nothing is saved, so the next tick recounts from the
					// same stored values.
					int time = (int) (now - hp_second );
					
					do {
						if( time - hpNeedTimes < 0 ) break;
						time -= hpNeedTimes;
						current_hp ++;
						
						if( current_hp == max_hp )
						{
							addNotificaction();
							
							// Clearing SHOW_PROMPT makes later ticks skip the check, so one refill
							// notifies once.
							editor.putBoolean(SHOW_PROMPT, false);
							editor.putInt(CURRENT_HP, max_hp);
							editor.commit();
							break;
						}
					} while(true);
				}
			}
		};
		timer.schedule(timerTask, new Date(), 10000);		// 10秒检查一次HP
				
		return ret;
	}
	
	public void onDestroy()
	{
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Id 1 makes each new notification replace the one shown; tapping opens MainActivity once and
	 * auto-cancels it.
	 */
	private void addNotificaction()
	{
		String ns = NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getString(R.string.app_name)+"!";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
				
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom);
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		mNotificationManager.notify(1, notification);	
	}
}
