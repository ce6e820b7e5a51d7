/*
 * Keeps string settings and per-level high scores in the default SharedPreferences, checks for a
 * connected network, and turns a painting from the app's assets into a screen-sized bitmap that it
 * sets as the system wallpaper. setWallpaper reads the WALLPAPER_SCALING_TYPE setting through
 * getStringPreferenceValue, so a value stored earlier with setStringPreferenceValue decides how
 * the next wallpaper is scaled. The writes use apply, so a read in the same process sees a new
 * value at once while the save to disk finishes in the background.
 */
package com.ixneria.NameThat.commons;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixneria.NameThat.commons.activities.ChangeWallpaperInBackground;
import com.ixneria.NameThat.data.Globals;
import com.ixneria.NameThatPainting.R;

import java.io.IOException;
import java.io.InputStream;

public class GenericHelper {

	public static String getStringPreferenceValue(Context ctx, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue);
	}

	public static void setStringPreferenceValue(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
	}

	/**
	 * The level indexes Globals.SETTING_HIGH_SCORE_LEVEL, so it must lie within that array or the
	 * call throws ArrayIndexOutOfBoundsException; a level never saved reads as
	 * SETTING_HIGH_SCORE_EMPTY.
	 */
	public static int getHighScoreForLevel(Context ctx, int level) {
		return PreferenceManager.getDefaultSharedPreferences(ctx)
				.getInt(Globals.SETTING_HIGH_SCORE_LEVEL[level], Globals.SETTING_HIGH_SCORE_EMPTY);
	}

	public static void setHighScoreForLevel(Context ctx, int level, int score) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putInt(Globals.SETTING_HIGH_SCORE_LEVEL[level], score).apply();
	}

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and the null check
		// covers that case.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sets the art's image as the wallpaper, at the size of the screen. CUT_TO_FIT, the default,
	 * fills the screen and crops what overflows; ADD_BORDER shows the whole image with a black
	 * border. Both keep the image centred. Returns null on success, else a message saying why.
	 */
	public static String setWallpaper(Context ctx, WindowManager wm, String categoryId, String artId) {
		// A missing asset makes open throw an IOException, which the catch below turns into the
		// returned message.
		String file = "data/cat_" + categoryId + "/images/" + artId + ".jpg";
		try (InputStream in = ctx.getAssets().open(file)) {
			Bitmap image = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode instead of throwing, so this
			// sends that case down the same message path.
			if (image == null) {
				throw new IOException("cannot decode " + file);
			}
			DisplayMetrics screen = new DisplayMetrics();
			// Real metrics include the system bars, so the wallpaper covers the whole physical
			// screen.
			wm.getDefaultDisplay().getRealMetrics(screen);
			int width = screen.widthPixels;
			int height = screen.heightPixels;
			float widthScale = (float) width / image.getWidth();
			float heightScale = (float) height / image.getHeight();
			boolean border = ChangeWallpaperInBackground.ADD_BORDER.equals(getStringPreferenceValue(ctx,
					ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, ChangeWallpaperInBackground.CUT_TO_FIT));
			// Example: a 1080 x 1920 screen and an 80 x 60 image give scales 13.5 and 32. Cut to
			// fit takes 32, so the image is drawn at 2560 x 1920 and left is -740, which crops the
			// sides. Border takes 13.5, so the image is 1080 x 810 and top is (1920 - 810) / 2 =
			// 555, which leaves black bands above and below.
			float scale = border ? Math.min(widthScale, heightScale) : Math.max(widthScale, heightScale);
			float left = (width - image.getWidth() * scale) / 2;
			float top = (height - image.getHeight() * scale) / 2;

			Bitmap wallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(wallpaper);
			canvas.drawColor(Color.BLACK);
			// Because left and top are the centring offsets, width - left and height - top are the
			// mirrored edges, and the rectangle is exactly the scaled image size; a null source
			// rectangle means the whole image, and the filter flag smooths the scaling.
			canvas.drawBitmap(image, null, new RectF(left, top, width - left, height - top),
					new Paint(Paint.FILTER_BITMAP_FLAG));
			WallpaperManager.getInstance(ctx).setBitmap(wallpaper);
			return null;
		} catch (IOException | RuntimeException e) {
			return ctx.getString(R.string.wallpaper_not_set) + " " + e.getMessage();
		}
	}
}
