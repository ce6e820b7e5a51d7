package com.ixneria.NameThat.commons.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.commons.beans.ArtCategory;
import com.ixneria.NameThat.data.DataStore;
import com.ixneria.NameThatPainting.R;

import java.util.Arrays;

/**
 * Shows a category's paintings one at a time, and is the searchable activity: a submitted search
 * shows the best match, a picked suggestion shows that painting.
 */
public class LearnActivity extends AppCompatActivity {

	private DataStore dataStore;
	private Art art;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_learn);
		dataStore = DataStore.getInstance(this);
		// A search from outside the app brings no category: the first one is shown until it is
		// answered.
		String categoryId = getIntent().getStringExtra(PlayActivity.EXT_CATEGORY_ID);
		showArt(dataStore.getArtAtPos(categoryId != null ? categoryId : DataStore.categories[0].id, 0));
		handleSearch(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleSearch(intent);
	}

	private void handleSearch(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// Art.findText compares with lowercased titles and info.
			Art found = dataStore.searchText(intent.getStringExtra(SearchManager.QUERY).toLowerCase());
			if (found != null) {
				showArt(found);
			} else {
				Toast.makeText(this, R.string.no_match, Toast.LENGTH_LONG).show();
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String artId = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
			for (ArtCategory category : DataStore.categories) {
				if (Arrays.asList(category.arts).contains(artId)) {
					showArt(dataStore.getArt(category.id, artId));
					return;
				}
			}
		}
	}

	private void showArt(Art shown) {
		art = shown;
		((ImageView) findViewById(R.id.learnImage)).setImageDrawable(dataStore.getDrawable(this, art));
		((TextView) findViewById(R.id.learnTitle)).setText(art.title);
		((TextView) findViewById(R.id.learnAuthor)).setText(art.author);
		((TextView) findViewById(R.id.learnYear)).setText(art.yearOfCreation);
		((TextView) findViewById(R.id.learnInfo)).setText(art.info != null ? Html.fromHtml(art.info) : "");
	}

	/**
	 * Moves by step through the art's category, wrapping at both ends.
	 */
	private void move(int step) {
		int count = DataStore.getArtCategory(art.categoryId).arts.length;
		int position = (dataStore.getArtPosition(art) + step + count) % count;
		showArt(dataStore.getArtAtPos(art.categoryId, position));
	}

	public void buttonPreviousClicked(View view) {
		move(-1);
	}

	public void buttonNextClicked(View view) {
		move(1);
	}

	public void buttonSearchClicked(View view) {
		onSearchRequested();
	}

	public void buttonSetWallpaperClicked(View view) {
		Intent intent = new Intent(this, ConfirmWallpaper.class);
		intent.putExtra("openItemId", art.id);
		intent.putExtra("openCategoryId", art.categoryId);
		startActivity(intent);
	}
}
