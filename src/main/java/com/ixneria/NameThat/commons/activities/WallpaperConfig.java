/*
 * Settings screen for automatic wallpaper changes. It shows the stored schedule and scaling choice
 * in two radio groups and writes each new selection back to preferences. A schedule choice also
 * replaces the WorkManager periodic request that runs ChangeWallpaperInBackground, tagged with
 * ConfirmWallpaper.TAG so the earlier request can be cancelled first. The scaling choice is only
 * stored, for use by the background work.
 */
package com.ixneria.NameThat.commons.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThatPainting.R;

import java.util.concurrent.TimeUnit;

public class WallpaperConfig extends AppCompatActivity {

    /**
     * Read once in onCreate and used only to preselect a radio button; it is not updated when the
     * selection changes.
     */
    private String automatedConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_wallpaper_config);
        automatedConfig = GenericHelper.getStringPreferenceValue(this, ConfirmWallpaper.AUTOMATED_WALLPAPER, ConfirmWallpaper.AUTOMATED_WALLPAPER_OFF);

        // Any unrecognized stored value selects "off" on screen without changing the stored
        // preference.
        switch (automatedConfig) {
            case ConfirmWallpaper.AUTOMATED_WALLPAPER_DAILY: {
                RadioButton radioButton = findViewById(R.id.radio_daily);
                radioButton.toggle();
                break;
            }
            case ConfirmWallpaper.AUTOMATED_WALLPAPER_HOURLY: {
                RadioButton radioButton = findViewById(R.id.radio_hourly);
                radioButton.toggle();
                break;
            }
            default: {
                RadioButton radioButton = findViewById(R.id.radio_off);
                radioButton.toggle();
                break;
            }
        }

        // Scaling
        String borderOption = GenericHelper.getStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.CUT_TO_FIT);
        // Any value other than ADD_BORDER, including the CUT_TO_FIT default, selects the no-border
        // option.
        switch (borderOption) {
            case ChangeWallpaperInBackground.ADD_BORDER: {
                RadioButton radioButton = findViewById(R.id.radio_scaling_border);
                radioButton.toggle();
                break;
            }
            default: {
                RadioButton radioButton = findViewById(R.id.radio_scaling_no_border);
                radioButton.toggle();
                break;
            }
        }
    }

    public void onButtonClose(View view) {
        finish();
    }

    /**
     * One handler serves all five radio buttons; it identifies the tapped one by comparing the
     * view with each findViewById result.
     */
    public void onRadioSelected(View view) {
        if (view == findViewById(R.id.radio_off)) {
            GenericHelper.setStringPreferenceValue(this, ConfirmWallpaper.AUTOMATED_WALLPAPER, ConfirmWallpaper.AUTOMATED_WALLPAPER_OFF);
            // Turning automation off also resets the stored art and category ids to "NONE".
            GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_ART_ID, "NONE");
            GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.AUTOMATICALLY_SET_CATEGORY_ID, "NONE");

            WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);
        } else if (view == findViewById(R.id.radio_hourly)) {
            GenericHelper.setStringPreferenceValue(this, ConfirmWallpaper.AUTOMATED_WALLPAPER, ConfirmWallpaper.AUTOMATED_WALLPAPER_HOURLY);

            // Cancelling by tag before enqueuing leaves at most one periodic request; without it,
            // switching from hourly to daily would leave both running.
            WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);

            // WorkManager runs periodic work about once per interval, not at exact clock times.
            PeriodicWorkRequest workRequest =
                    new PeriodicWorkRequest.Builder(ChangeWallpaperInBackground.class, 1, TimeUnit.HOURS)
                            .addTag(ConfirmWallpaper.TAG)
                            .build();
            WorkManager.getInstance(this).enqueue(workRequest);
        } else if (view == findViewById(R.id.radio_daily)) {
            GenericHelper.setStringPreferenceValue(this, ConfirmWallpaper.AUTOMATED_WALLPAPER, ConfirmWallpaper.AUTOMATED_WALLPAPER_DAILY);

            WorkManager.getInstance(this).cancelAllWorkByTag(ConfirmWallpaper.TAG);

            PeriodicWorkRequest workRequest =
                    new PeriodicWorkRequest.Builder(ChangeWallpaperInBackground.class, 1, TimeUnit.DAYS)
                            .addTag(ConfirmWallpaper.TAG)
                            .build();
            WorkManager.getInstance(this).enqueue(workRequest);
        } else if (view == findViewById(R.id.radio_scaling_border)) {
            // Scaling choices only update the preference, and the schedule is left unchanged.
            GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.ADD_BORDER);
        } else if (view == findViewById(R.id.radio_scaling_no_border)) {
            GenericHelper.setStringPreferenceValue(this, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.CUT_TO_FIT);
        }
    }
}
