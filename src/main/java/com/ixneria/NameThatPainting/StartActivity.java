/*
 * Runs the launch screen: it shows a random painting and opens play, learn or the wallpaper
 * settings. Play and learn first show a dialog of category names; the chosen index is turned into
 * a category id and sent as EXT_CATEGORY_ID to PlaySelectLevelActivity or LearnActivity. The
 * static pictureNeedsRefresh flag lets other screens ask for a new painting, which onResume then
 * draws.
 */
package com.ixneria.NameThatPainting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixneria.NameThat.commons.Utilz;
import com.ixneria.NameThat.commons.activities.CategoryDialogOpener;
import com.ixneria.NameThat.commons.activities.LearnActivity;
import com.ixneria.NameThat.commons.activities.PlayActivity;
import com.ixneria.NameThat.commons.activities.PlaySelectLevelActivity;
import com.ixneria.NameThat.commons.activities.WallpaperConfig;
import com.ixneria.NameThat.commons.beans.ArtCategory;
import com.ixneria.NameThat.data.DataStore;

/**
 * The launcher: shows a random painting and opens play, learn and the wallpaper settings.
 */
public class StartActivity extends AppCompatActivity implements CategoryDialogOpener {

	/**
	 * Set when a game has ended, so that the start screen shows a new painting on its return.
	 */
	public static boolean pictureNeedsRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start);
		showRandomArt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the redraw, so each setting causes one new painting. Because
		// it is static, every instance shares it and it outlives the activity.
		if (pictureNeedsRefresh) {
			pictureNeedsRefresh = false;
			showRandomArt();
		}
	}

	private void showRandomArt() {
		DataStore ds = DataStore.getInstance(this);
		((ImageView) findViewById(R.id.startImage)).setImageDrawable(ds.getDrawable(this, ds.getRandomArt()));
	}

	public void buttonPlayClicked(View view) {
		openCategoryDialog(true);
	}

	public void buttonLearnClicked(View view) {
		openCategoryDialog(false);
	}

	public void buttonWallpaperClicked(View view) {
		startActivity(new Intent(this, WallpaperConfig.class));
	}

	/**
	 * Lists the categories by name; the chosen one goes to onRunPlay or onRunLearn.
	 */
	private void openCategoryDialog(final boolean play) {
		// The returned instance is unused; the call is made only to set up the store before its
		// static categories array is read.
		DataStore.getInstance(this);
		ArtCategory[] categories = DataStore.categories;
		String[] names = new String[categories.length];
		for (int i = 0; i < categories.length; i++) {
			// getLocale gives the device language when the name map has it, else "en", so names
			// follow the device language wherever a translation exists.
			names[i] = categories[i].name.get(Utilz.getLocale(categories[i]));
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.choose_category)
				.setItems(names, (dialog, which) -> {
					if (play) {
						onRunPlay(which);
					} else {
						onRunLearn(which);
					}
				})
				.show();
	}

	@Override
	public void onRunPlay(int chosenItem) {
		openCategory(PlaySelectLevelActivity.class, chosenItem);
	}

	@Override
	public void onRunLearn(int chosenItem) {
		openCategory(LearnActivity.class, chosenItem);
	}

	private void openCategory(Class<?> activity, int chosenItem) {
		Intent intent = new Intent(this, activity);
		intent.putExtra(PlayActivity.EXT_CATEGORY_ID, DataStore.categories[chosenItem].id);
		startActivity(intent);
	}
}
