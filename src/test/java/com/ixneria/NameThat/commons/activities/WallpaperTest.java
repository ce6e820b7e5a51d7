/*
 * Tests the wallpaper confirmation screen, the settings screen that schedules changes through
 * WorkManager, the background change worker, and GenericHelper.setWallpaper's two scaling modes.
 * Native graphics mode gives the bitmaps real pixels to read. The set wallpaper is read back from
 * Robolectric's WallpaperManager shadow, and expected sizes come from the same real display
 * metrics that setWallpaper uses.
 */
package com.ixneria.NameThat.commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThat.data.DataStore;
import com.ixneria.NameThatPainting.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

	private Bitmap wallpaper() {
		// Gives the system wallpaper last set, or null when none has been set in this test.
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private DisplayMetrics screen() {
		DisplayMetrics screen = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(screen);
		return screen;
	}

	/** Waits for WorkManager's own threads, and counts the scheduled changes not yet cancelled. */
	private int scheduledChanges() throws Exception {
		// The sleep gives WorkManager's threads time to apply an enqueue or cancel. Only work that
		// has not finished is counted, so cancelled work drops out.
		Thread.sleep(300);
		int count = 0;
		for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(ConfirmWallpaper.TAG).get()) {
			if (!info.getState().isFinished()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void yesSetsThePaintingAsWallpaper() {
		Intent intent = new Intent(app, ConfirmWallpaper.class).putExtra("openItemId", "mona_lisa")
				.putExtra("openCategoryId", "masterpieces");
		ConfirmWallpaper confirm = Robolectric.buildActivity(ConfirmWallpaper.class, intent).setup().get();
		// Border scaling is chosen first, so the Yes click both sets the wallpaper and stores that
		// choice.
		confirm.findViewById(R.id.radio_scaling_border).performClick();
		confirm.findViewById(R.id.buttonYes).performClick();

		assertEquals(screen().widthPixels, wallpaper().getWidth());
		assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isFinishing());
		// A wallpaper set by hand stores "NONE" as the automatically set art.
		assertEquals("NONE", GenericHelper.getStringPreferenceValue(app,
				ChangeWallpaperInBackground.AUTOMATICALLY_SET_ART_ID, null));
		assertEquals(ChangeWallpaperInBackground.ADD_BORDER, GenericHelper.getStringPreferenceValue(app,
				ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE, null));
	}

	@Test
	public void theSettingsScreenSchedulesHourlyOrDailyChangesOrNone() throws Exception {
		WallpaperConfig config = Robolectric.setupActivity(WallpaperConfig.class);
		assertTrue(((RadioButton) config.findViewById(R.id.radio_off)).isChecked());
		config.findViewById(R.id.radio_hourly).performClick();
		assertEquals(1, scheduledChanges());
		config.findViewById(R.id.radio_daily).performClick();
		// Switching from hourly to daily still leaves one scheduled change, so the new schedule
		// replaces the old one instead of adding to it.
		assertEquals(1, scheduledChanges());
		config.findViewById(R.id.radio_scaling_border).performClick();

		// A fresh settings screen reads back the frequency and scaling chosen above.
		config = Robolectric.setupActivity(WallpaperConfig.class);
		assertTrue(((RadioButton) config.findViewById(R.id.radio_daily)).isChecked());
		assertTrue(((RadioButton) config.findViewById(R.id.radio_scaling_border)).isChecked());
		config.findViewById(R.id.radio_off).performClick();
		assertEquals(0, scheduledChanges());
		config.findViewById(R.id.buttonClose).performClick();
		assertTrue(config.isFinishing());
	}

	@Test
	public void theBackgroundChangeSetsARandomPaintingAndStoresIt() {
		// The parameters are built by hand so doWork runs directly on the test thread, without
		// WorkManager scheduling it.
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 1, 0, null, null, null, null, null);
		ListenableWorker.Result result = new ChangeWallpaperInBackground(app, parameters).doWork();

		assertEquals(ListenableWorker.Result.success(), result);
		String artId = GenericHelper.getStringPreferenceValue(app, ChangeWallpaperInBackground.AUTOMATICALLY_SET_ART_ID, null);
		// The worker stores the ids of the painting it picked, and the test checks that painting
		// is in masterpieces.
		assertTrue(Arrays.asList(DataStore.getArtCategory("masterpieces").arts).contains(artId));
		assertEquals("masterpieces", GenericHelper.getStringPreferenceValue(app,
				ChangeWallpaperInBackground.AUTOMATICALLY_SET_CATEGORY_ID, null));
		assertEquals(screen().heightPixels, wallpaper().getHeight());
	}

	@Test
	public void cutToFitFillsTheScreenAndAddBorderCentresTheWholePicture() {
		// The pictures are 80 x 60, wider than the screen: cut to fit covers it, the border falls
		// above and below.
		DisplayMetrics screen = screen();
		// Example: a 320 x 470 screen gives a picture 320 * 60 / 80 = 240 high and a top of (470 -
		// 240) / 2 = 115.
		int pictureHeight = screen.widthPixels * 60 / 80;
		int top = (screen.heightPixels - pictureHeight) / 2;

		assertNull(GenericHelper.setWallpaper(app, windowManager, "masterpieces", "mona_lisa"));
		Bitmap cut = wallpaper();
		assertEquals(screen.heightPixels, cut.getHeight());
		// Neither corner is black, so the cut-to-fit picture covers the whole screen.
		assertNotEquals(Color.BLACK, cut.getPixel(0, 0));
		assertNotEquals(Color.BLACK, cut.getPixel(screen.widthPixels - 1, screen.heightPixels - 1));

		GenericHelper.setStringPreferenceValue(app, ChangeWallpaperInBackground.WALLPAPER_SCALING_TYPE,
				ChangeWallpaperInBackground.ADD_BORDER);
		assertNull(GenericHelper.setWallpaper(app, windowManager, "masterpieces", "mona_lisa"));
		Bitmap border = wallpaper();
		assertEquals(screen.widthPixels, border.getWidth());
		// Pixels are sampled 2 rows outside and 2 rows inside each picture edge, which leaves room
		// for rounding and for smoothing at the edge.
		assertEquals(Color.BLACK, border.getPixel(0, top - 2));
		assertEquals(cut.getPixel(0, 0), border.getPixel(0, top + 2));
		assertEquals(cut.getPixel(0, 0), border.getPixel(0, top + pictureHeight - 2));
		assertEquals(Color.BLACK, border.getPixel(0, top + pictureHeight + 2));
	}

	@Test
	public void aMissingImageGivesAMessageAndNoWallpaper() {
		// A missing image returns the prefixed message naming the painting and sets no wallpaper.
		String message = GenericHelper.setWallpaper(app, windowManager, "masterpieces", "no_such_painting");
		assertTrue(message, message.startsWith(app.getString(R.string.wallpaper_not_set)));
		assertTrue(message, message.contains("no_such_painting"));
		assertNull(wallpaper());
	}
}
