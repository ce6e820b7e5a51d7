/*
 * Robolectric tests for the learn screen, its search handling, the search suggestion provider,
 * Art.findText ranking, DataStore.searchText, QuickSort and Utilz.getLocale. They run against the
 * app's real "masterpieces" category. Expected titles and ids are read from that category's order,
 * not hard-coded, so reordering the data does not break them. The learn screen is started either
 * as the start screen starts it or directly with search intents.
 */
package com.ixneria.NameThat.commons.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.ixneria.NameThat.commons.Utilz;
import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.commons.beans.ArtCategory;
import com.ixneria.NameThat.data.DataStore;
import com.ixneria.NameThatPainting.R;
import com.ixneria.NameThatPainting.StartActivity;
import com.ixneria.NameThatPainting.StartActivityTest;
import com.ixneria.util.QuickSort;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DataStore dataStore = DataStore.getInstance(app);

	private static String title(LearnActivity learn) {
		return ((TextView) learn.findViewById(R.id.learnTitle)).getText().toString();
	}

	/**
	 * Looks the title up by position so the assertions follow the category's own order.
	 */
	private String titleAt(int position) {
		return dataStore.getArtAtPos("masterpieces", position).title;
	}

	@Test
	public void learnShowsTheCategoryOnePaintingAtATime() {
		// Takes the intent the start screen sends when the first category is picked from the learn
		// dialog; the titleAt checks below assume that category is masterpieces.
		Intent intent = StartActivityTest.chooseFirstCategory(Robolectric.setupActivity(StartActivity.class), R.id.buttonLearn);
		LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
		assertEquals(titleAt(0), title(learn));
		// Previous at position 0 wraps to (0 - 1 + count) % count = count - 1, the last painting.
		learn.findViewById(R.id.buttonPrevious).performClick();
		assertEquals(titleAt(DataStore.getArtCategory("masterpieces").arts.length - 1), title(learn));
		learn.findViewById(R.id.buttonNextArt).performClick();
		// Two steps forward go from the last painting to 0 and then to 1.
		learn.findViewById(R.id.buttonNextArt).performClick();
		assertEquals(titleAt(1), title(learn));

		learn.findViewById(R.id.buttonSetWallpaper).performClick();
		Intent confirm = shadowOf(learn).getNextStartedActivity();
		assertEquals(ConfirmWallpaper.class.getName(), confirm.getComponent().getClassName());
		assertEquals(DataStore.getArtCategory("masterpieces").arts[1], confirm.getStringExtra("openItemId"));
		assertEquals("masterpieces", confirm.getStringExtra("openCategoryId"));
	}

	@Test
	public void aSearchShowsTheBestMatchAndAPickedSuggestionShowsItsPainting() {
		// This intent has no category extra, so the first category's first painting is shown until
		// the search replaces it; the mixed-case query is lowercased before matching.
		ActivityController<LearnActivity> controller = Robolectric.buildActivity(LearnActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "The Dance")).setup();
		assertEquals("The Dance", title(controller.get()));

		// newIntent goes through onNewIntent. A search with no match shows the toast and leaves
		// the painting on screen unchanged.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "no such words"));
		assertEquals(app.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
		assertEquals("The Dance", title(controller.get()));

		controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(SearchManager.EXTRA_DATA_KEY, "guernica"));
		assertEquals("Guernica", title(controller.get()));
	}

	@Test
	public void theProviderSuggestsTheBestMatchesFirstFromThreeCharacters() {
		Uri base = Uri.parse("content://com.ixneria.NameThatPainting.LearnSuggestionProvider/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY);
		try (Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(base, "The Dance"), null, null, null, null)) {
			// Both rows hold the query in their title: the exact title comes first, then the
			// longer one. Column 0 is the art id and column 1 the title.
			assertEquals(2, cursor.getCount());
			cursor.moveToFirst();
			assertEquals("the_dance", cursor.getString(0));
			assertEquals("The Dance", cursor.getString(1));
			cursor.moveToNext();
			assertEquals("The Dance Class", cursor.getString(1));
		}
		// Two characters give no suggestions; the test name puts the threshold at three.
		try (Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(base, "th"), null, null, null, null)) {
			assertEquals(0, cursor.getCount());
		}
	}

	@Test
	public void findTextTriesTheExactTitleThenTheTitleThenTheInfo() {
		Art art = new Art();
		art.title = "Night";
		art.info = "a night sky";
		// The three results rank an exact title, then part of the title, then part of the info,
		// and a miss gives 0 and leaves lastMatch at 0.
		assertEquals(Art.FIND_PERFECT_MATCH, art.findText("night"));
		assertEquals(Art.FIND_TITLE_SUBSTRING, art.findText("nig"));
		assertEquals(Art.FIND_INFO_SUBSTRING_MAX, art.findText("sky"));
		assertEquals(0, art.findText("moon"));
		assertEquals(0, art.lastMatch);
	}

	@Test
	public void searchTextGivesTheFirstOfTheBestMatchesOrNull() {
		// Three titles hold "night": the first of them in the category's order wins.
		List<String> titled = Arrays.asList("nighthawks", "the_night_watch", "the_starry_night");
		// The expected winner is found by scanning the category in order, so the test holds
		// whatever order the data lists these three paintings in.
		String first = null;
		for (String id : DataStore.getArtCategory("masterpieces").arts) {
			if (first == null && titled.contains(id)) {
				first = id;
			}
		}
		assertEquals(first, dataStore.searchText("night").id);
		assertNull(dataStore.searchText("no such words"));
	}

	@Test
	public void quickSortSortsAscending() {
		// Duplicates and negatives make elements equal to the pivot get swapped. The empty array
		// calls sort(0, -1), which returns at once because low >= high.
		Integer[] numbers = { 5, -1, 3, 3, 0, 9, -7, 3, 2 };
		Integer[] expected = numbers.clone();
		Arrays.sort(expected);
		assertArrayEquals(expected, new QuickSort<Integer>().sort(numbers));
		assertArrayEquals(new Integer[0], new QuickSort<Integer>().sort(new Integer[0]));
	}

	@Test
	public void categoryNamesFollowTheDeviceLanguageOrEnglish() {
		ArtCategory category = new ArtCategory();
		category.name = new HashMap<String, String>();
		category.name.put("en", "Paintings");
		category.name.put("de", "Gemälde");
		// The default locale is shared by the whole JVM, so it is restored in finally to keep
		// other tests unaffected.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMAN);
			assertEquals("de", Utilz.getLocale(category));
			Locale.setDefault(Locale.FRENCH);
			assertEquals("en", Utilz.getLocale(category));
		} finally {
			Locale.setDefault(before);
		}
	}
}
