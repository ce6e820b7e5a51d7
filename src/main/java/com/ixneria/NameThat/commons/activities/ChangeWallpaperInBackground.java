/*
 * Background WorkManager job that picks a random art entry from the data store, records its art
 * and category ids in string preferences, and then sets it as the wallpaper. The preference keys
 * and scaling values declared here are shared with the screen that schedules this worker and
 * stores the scaling choice. A run that completes reports success whatever the wallpaper call
 * returns.
 */
package com.ixneria.NameThat.commons.activities;

import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.data.DataStore;

public class ChangeWallpaperInBackground extends Worker {


    public static final String AUTOMATICALLY_SET_ART_ID = "AUTOMATICALLY_SET_ART_ID";
    public static final String AUTOMATICALLY_SET_CATEGORY_ID = "AUTOMATICALLY_SET_CATEGORY_ID";
    public static final String WALLPAPER_SCALING_TYPE = "WALLPAPER_SCALING_TYPE";
    public static final String CUT_TO_FIT = "CUT_TO_FIT";
    public static final String ADD_BORDER = "ADD_BORDER";

    /**
     * Kept from the constructor and used for the data store, the preferences and the window
     * service.
     */
    Context context;

    public ChangeWallpaperInBackground(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Art artToSet = DataStore.getInstance(context).getRandomArt();

        System.out.println("Art to be set: " + artToSet.id);

        // These ids mark the current wallpaper as set automatically; the confirm screen overwrites
        // both with "NONE" when a wallpaper is set by hand or automation is turned off.
        GenericHelper.setStringPreferenceValue(context, AUTOMATICALLY_SET_ART_ID, artToSet.id);
        GenericHelper.setStringPreferenceValue(context, AUTOMATICALLY_SET_CATEGORY_ID, artToSet.categoryId);
        // The returned message is only printed and does not change the Result.
        String result = GenericHelper.setWallpaper(this.getApplicationContext(), (WindowManager) context.getSystemService(Context.WINDOW_SERVICE), artToSet.categoryId, artToSet.id);

        System.out.println("Result of setting wallpaper: " + result);

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

}
