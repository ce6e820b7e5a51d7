package com.ixneria.NameThatPainting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The app's Application: it gives WorkManager its configuration, so that WorkManager starts on
 * first use by the wallpaper screens and the background wallpaper change.
 */
public class NameThatPaintingApplication extends Application implements Configuration.Provider {

	@NonNull
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}
}
