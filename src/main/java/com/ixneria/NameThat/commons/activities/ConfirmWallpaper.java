/*
 * Confirmation screen for a single art entry, identified by item and category ids from the opening
 * intent. On creation it restores the automation frequency and scaling radio buttons from string
 * preferences. Confirming sets the wallpaper at once and clears the automatically set ids. The
 * radio handler stores the chosen options, and for a frequency change it replaces any tagged
 * periodic job with a new hourly or daily background worker.
 */
package com.ixneria.NameThat.commons.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThatPainting.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ConfirmWallpaper extends AppCompatActivity {

	/**
	 * Filled from the "openItemId" and "openCategoryId" extras in onCreate and passed to the
	 * wallpaper call on confirm.
	 */
	private String currentArtId;
	private String currentCategoryId;

	/**
	 * Also the WorkManager tag for the periodic job, so cancelling by it removes every job this
	 * screen scheduled.
	 */
	public static final String TAG = "namethatpainting";
	/**
	 * Preference key whose value is one of OFF, DAILY or HOURLY below.
	 */
	public static final String AUTOMATED_WALLPAPER = "AUTOMATED_WALLPAPER";
	public static final String AUTOMATED_WALLPAPER_OFF = "OFF";
	public static final String AUTOMATED_WALLPAPER_DAILY = "DAILY";
	public static final String AUTOMATED_WALLPAPER_HOURLY = "HOURLY";
	private String automatedConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			System.out.println(ex);
		}
		this.setContentView(R.layout.layout_set_wallpaper);
		
		currentArtId = getIntent().getStringExtra("openItemId");
		currentCategoryId = getIntent().getStringExtra("openCategoryId");

		// With nothing stored, the setting reads as OFF.
		automatedConfig = GenericHelper.getStringPreferenceValue(this, AUTOMATED_WALLPAPER, AUTOMATED_WALLPAPER_OFF);
		
		switch (automatedConfig) {
		case (AUTOMATED_WALLPAPER_OFF):
			((RadioButton) findViewById(R.id.radio_off)).toggle();
			break;
			
		case (AUTOMATED_WALLPAPER_DAILY):
			((RadioButton) findViewById(R.id.radio_daily)).toggle();
			break;
			
		case (AUTOMATED_WALLPAPER_HOURLY):
			((RadioButton) findViewById(R.id.radio_hourly)).toggle();
			break;
			
		// Any unrecognised stored value shows as off.
		default:
			((RadioButton) findViewById(R.id.radio_off)).toggle();
			break;
		}

		// Defaults to CUT_TO_FIT; only ADD_BORDER selects the border button, and every other value
		// selects no border.
		String scalingType = GenericHelper.getStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE,
				ChangeWallpaperInBackground.CUT_TO_FIT);
		switch (scalingType) {
			case (ChangeWallpaperInBackground.ADD_BORDER):
				((RadioButton) findViewById(R.id.radio_scaling_border)).toggle();
				break;

			default:
				((RadioButton) findViewById(R.id.radio_scaling_no_border)).toggle();
				break;
		}
	}


	/**
	 * Sets the chosen art right away, then resets both automatic ids to "NONE" because the
	 * wallpaper now shown was picked by hand.
	 */
	public void onClickYes(View target) {
		String msg = GenericHelper.setWallpaper(this.getApplicationContext(), this.getWindowManager(),
				currentCategoryId, currentArtId);
		GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_ART_ID, "NONE");
		GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_CATEGORY_ID, "NONE");
		// A non-null message from setWallpaper is shown as is; null means success and shows the
		// wallpaper_set string.
		if (msg != null) {
			Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.getApplicationContext(), target.getContext().getString(R.string.wallpaper_set), Toast.LENGTH_LONG).show();
		}
		this.finish();
	}

	public void onClickNo(View target) {
		this.finish();
	}


	/**
	 * Shared handler for both radio groups; it tells the buttons apart by comparing the clicked
	 * view with each one by identity.
	 */
	public void onRadioSelected(View target) {
		if (target == findViewById(R.id.radio_off)) {
			GenericHelper.setStringPreferenceValue(this, AUTOMATED_WALLPAPER, AUTOMATED_WALLPAPER_OFF);
			GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_ART_ID, "NONE");
			GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_CATEGORY_ID, "NONE");
			// Off cancels the tagged work and schedules nothing new.
			WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);
		} else if (target == findViewById(R.id.radio_hourly)) {
			GenericHelper.setStringPreferenceValue(this, AUTOMATED_WALLPAPER, AUTOMATED_WALLPAPER_HOURLY);
			// Cancelling before enqueueing leaves only one periodic job, so switching from daily
			// to hourly replaces the old schedule rather than adding to it.
			WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);

			PeriodicWorkRequest changeWallpaperRequest = new PeriodicWorkRequest.Builder(
					ChangeWallpaperInBackground.class, 1, TimeUnit.HOURS)
					.addTag(TAG)
					.build();

			WorkManager.getInstance(this).enqueue(changeWallpaperRequest);
		} else if (target == findViewById(R.id.radio_daily)) {
			GenericHelper.setStringPreferenceValue(this, AUTOMATED_WALLPAPER, AUTOMATED_WALLPAPER_DAILY);
			WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);

			// Same steps as hourly, with a one-day period.
			PeriodicWorkRequest dailyChangeWallpaperRequest = new PeriodicWorkRequest.Builder(
					ChangeWallpaperInBackground.class, 1, TimeUnit.DAYS)
					.addTag(TAG)
					.build();

			WorkManager.getInstance(this).enqueue(dailyChangeWallpaperRequest);
		} else if (target == findViewById(R.id.radio_scaling_border)) {
			GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.ADD_BORDER);
		} else if (target == findViewById(R.id.radio_scaling_no_border)) {
			GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.CUT_TO_FIT);
		}
	}


	private void setAlarm(long time, boolean enabled) {
		Intent alarmIntent = new Intent(this, ChangeWallpaperInBackground.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (enabled) {
			long timeToRefresh = new Date().getTime();
			Date now = new Date();
			if (timeToRefresh < now.getTime()) {
				timeToRefresh = timeToRefresh + time;
			}
			am.setRepeating(AlarmManager.RTC_WAKEUP, timeToRefresh, time, pi);
		} else {
			am.cancel(pi);
		}
	}
}
