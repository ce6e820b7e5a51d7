/*
 * Robolectric tests for the start screen, checking which screens its buttons start and when its
 * painting changes. The chooseFirstCategory helper clicks a button, picks the only entry in the
 * resulting category dialog and returns the started intent. The static pictureNeedsRefresh flag is
 * shared state: the second test resumes once with it unset, then sets it before resuming again.
 */
package com.ixneria.NameThatPainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixneria.NameThat.commons.activities.PlayActivity;
import com.ixneria.NameThat.commons.activities.PlaySelectLevelActivity;
import com.ixneria.NameThat.commons.activities.WallpaperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Opens the category dialog with the given button and picks its first category; returns what
	 * was started.
	 */
	public static Intent chooseFirstCategory(StartActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// getLatestDialog returns the most recently shown dialog, so the cast fails if the click
		// showed none.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Masterpieces of painting", list.getAdapter().getItem(0));
		// Acts like a tap on row 0, running the dialog's item listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// getNextStartedActivity removes the intent it returns, so each later call sees only later
		// starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsAPaintingAndPlayOpensTheLevelScreenOfTheChosenCategory() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		assertNotNull(((ImageView) activity.findViewById(R.id.startImage)).getDrawable());

		Intent next = chooseFirstCategory(activity, R.id.buttonPlay);
		assertEquals(PlaySelectLevelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("masterpieces", next.getStringExtra(PlayActivity.EXT_CATEGORY_ID));

		// The Play intent was already taken, so the next started activity comes from this click.
		activity.findViewById(R.id.buttonWallpaper).performClick();
		assertEquals(WallpaperConfig.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewPaintingIsShownAfterAGameOnly() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		ImageView image = controller.get().findViewById(R.id.startImage);
		Drawable first = image.getDrawable();
		// With the flag unset, a pause and resume keeps the same drawable.
		controller.pause().resume();
		assertEquals(first, image.getDrawable());

		StartActivity.pictureNeedsRefresh = true;
		controller.pause().resume();
		assertNotSame(first, image.getDrawable());
		// Resume clears the flag, so another resume would not change the painting again.
		assertEquals(false, StartActivity.pictureNeedsRefresh);
	}
}
