/*
 * Loads the art catalogue from app assets and serves lookups over it. getInstance must run first:
 * on its first call it fills the static categories array from each data/cat_* directory, and the
 * other methods read that array. Arts are not cached, so each lookup reads and parses
 * data/cat_<category>/data/<art>.json again. Images come from
 * data/cat_<category>/images/<art>.jpg.
 */
package com.ixneria.NameThat.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.ixneria.NameThat.commons.Utilz;
import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.commons.beans.ArtCategory;
import com.ixneria.util.QuickSort;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStore {

	private static final String TAG = "DataStore";
	private Random rand = new Random();
	public static ArtCategory[] categories;

	/**
	 * Linear scan by id. It throws RuntimeException for an unknown id, and NullPointerException if
	 * getInstance has not yet filled categories.
	 */
	public static ArtCategory getArtCategory(String categoryId) {
		for (ArtCategory c : categories) {
			if (c.id.equals(categoryId)) {
				return c;
			}
		}
		throw new RuntimeException("Cannot find category with categoryId: "
				+ categoryId);
	}

	private static DataStore instance;

	/**
	 * On an IOException or JSONException the error is logged and a blank Art is returned with only
	 * categoryId and id set. An unknown categoryId is not caught here, so its RuntimeException
	 * propagates.
	 */
	public Art getArt(String categoryId, String artCode) {
		Art art = new Art();
		String str;
		try {
			str = Utilz
					.readAsset(ctx, "data/cat_" + categoryId + "/data/"
							+ artCode + ".json");
			ArtCategory category = getArtCategory(categoryId);
			String locale = Utilz.getLocale(category);
			System.out.println("Get art " + artCode + " from locale " + locale);
			art = Art.fromJson(new JSONObject(str), locale);
		} catch (IOException | JSONException e) {
			Log.e(TAG,
					"Error while reading art: " + artCode + " from category: "
							+ categoryId + " - " + e.getMessage());
			e.printStackTrace();
		}
		art.categoryId = categoryId;
		art.id = artCode;
		return art;
	}

	/**
	 * Returns the index of art.id in its category's arts array, in asset listing order, or -1 if
	 * it is absent.
	 */
	public int getArtPosition(Art art) {
		ArtCategory ac = getArtCategory(art.categoryId);
		for (int i = 0; i < ac.arts.length; i++) {
			if (ac.arts[i].equals(art.id)) {
				return i;
			}
		}
		return -1;
	}

	public Art getArtAtPos(String categoryId, int artPos) {
		ArtCategory ac = getArtCategory(categoryId);
		return getArt(categoryId, ac.arts[artPos]);
	}

	private Context ctx;

	/**
	 * Picks uniformly among the category's arts; an empty category makes nextInt throw
	 * IllegalArgumentException. A read or parse failure gives the same blank Art as getArt.
	 */
	public Art getRandomArtInCategory(String catId) {
		ArtCategory ac = getArtCategory(catId);
		Art art = new Art();
		int num = rand.nextInt(ac.arts.length);
		System.out.println("Selected art no:" + num);
		String str;
		String artId = ac.arts[num];
		System.out.println("Selected art:" + artId);
		try {
			str = Utilz.readAsset(ctx, "data/cat_" + ac.id + "/data/" + artId
					+ ".json");
			String locale = Utilz.getLocale(ac);
			art = Art.fromJson(new JSONObject(str), locale);
		} catch (IOException | JSONException e) {
			Log.e(TAG,
					"Error while reading art: " + artId + " from category: "
							+ ac.id + " - " + e.getMessage());
			e.printStackTrace();
		}
		art.categoryId = ac.id;
		art.id = artId;
		return art;

	}

	/**
	 * Picks a category uniformly, then an art within it, so arts in small categories are more
	 * likely. With categories of 2 and 8 arts, each art of the first has chance 1/4 and each art
	 * of the second 1/16.
	 */
	public Art getRandomArt() {
		Art art = new Art();
		int num = rand.nextInt(categories.length);
		System.out.println("Selected category number:" + num);
		ArtCategory ac = categories[num];
		System.out.println("Selected category:" + ac.id);
		num = rand.nextInt(ac.arts.length);
		System.out.println("Selected art no:" + num);
		String str;
		String artId = ac.arts[num];
		System.out.println("Selected art:" + artId);
		try {
			str = Utilz.readAsset(ctx, "data/cat_" + ac.id + "/data/" + artId
					+ ".json");
			System.out.print(str);
			String locale = Utilz.getLocale(ac);
			art = Art.fromJson(new JSONObject(str), locale);
		} catch (IOException | JSONException e) {
			Log.e(TAG,
					"Error while reading art: " + artId + " from category: "
							+ ac.id + " - " + e.getMessage());
			e.printStackTrace();
		}
		art.categoryId = ac.id;
		art.id = artId;
		return art;
	}

	public static DataStore getInstance(Context ctx) {

		if (instance == null) {
			instance = new DataStore();
			ArrayList<ArtCategory> cats = new ArrayList<ArtCategory>();

			try {
				AssetManager assets = ctx.getAssets();
				// enumerate categories
				for (String catdir : assets.list("data")) {
					// A category whose files are missing or malformed is logged and skipped, while
					// the remaining categories still load.
					try {
						if (catdir.startsWith("cat_")) {
							String categoryFile = "data/" + catdir
									+ "/category.json";
							String str = Utilz.readAsset(ctx, categoryFile);
							ArtCategory category = ArtCategory
									.fromJson(new JSONObject(str));
							// we don't care about art list in the category json
							// file, instead we're enumerating .json files in data/
							// dir
							String[] arts = assets.list("data/" + catdir
									+ "/data");
							category.arts = new String[arts.length];
							for (int i = 0; i < arts.length; i++)
								category.arts[i] = arts[i].replace(".json", "");
							Log.i(TAG, "Arts:" + TextUtils.join(",", category.arts));
							cats.add(category);
						}
					} catch (Exception e) {
						Log.e(TAG, "Error while trying to load data for category "
								+ catdir + ":" + e.getMessage());
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			categories = cats.toArray(new ArtCategory[] {});
		}
		// Set on every call, so later asset reads in getArt and the random pickers use the most
		// recent context.
		instance.ctx = ctx;
		return instance;
	}

	/**
	 * Uses the passed ctx, not the stored one, and returns null if the image file cannot be
	 * opened.
	 */
	public Drawable getDrawable(Context ctx, Art art) {
		Drawable d = null;
		AssetManager assets = ctx.getAssets();
		String file = "data/cat_" + art.categoryId + "/images/" + art.id
				+ ".jpg";
		InputStream ims;
		try {
			ims = assets.open(file);
			d = Drawable.createFromStream(ims, null);
			ims.close();
		} catch (IOException e) {
			Log.e(TAG, "Error when loading drawable from " + file + " :"
					+ e.getMessage());
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * Reads and parses every art in every category on each call, scores each one with findText and
	 * sorts them ascending by score through Art.compareTo. The literal "search_suggest_query" is
	 * the path segment Android's search framework sends when the box is empty, so it yields no
	 * results. For scores 0, 75, 100, 0 and maxCount 4, the result is the 100 art followed by the
	 * 75 art.
	 */
	public ArrayList<Art> searchItems(String query, int maxCount) {
		final ArrayList<Art> items = new ArrayList<Art>();
		System.out.println("Query: " + query + " maxItems:" + maxCount);
		if (query != null && !"search_suggest_query".equals(query)
				&& query.length() >= 3) {
			System.out.println("*****************");
			System.out.println(categories);
			System.out.println("*****************");
			ArrayList<Art> allArts = new ArrayList<Art>();
			for (ArtCategory category : categories) {
				for (String artid : category.arts) {
					Art art = getArt(category.id, artid);
					art.findText(query);
					allArts.add(art);
				}
			}
			Art[] arts = allArts.toArray(new Art[allArts.size()]);
			QuickSort<Art> sorter = new QuickSort<Art>();
			Art[] sorted = sorter.sort(arts);
			// Takes the last maxCount entries of the sorted array, last first, and stops at the first
			// art that does not match. There must be at least maxCount arts in total.
			for (int i = 0; i < maxCount && sorted[sorted.length - i - 1].lastMatch > 0; i++) {
				items.add(sorted[sorted.length - i - 1]);
			}

		}
		return items;
	}

	/**
	 * Returns the first art that reaches the highest score, since later ties do not replace it. It
	 * returns null when text is null or nothing scores above 0. text is not lowercased here.
	 */
	public Art searchText(String text) {
		Art ret = null;
		if (text != null) {
			int lastMatch = 0;
			for (ArtCategory category : categories) {
				for (String artid : category.arts) {
					Art art = getArt(category.id, artid);
					art.findText(text);
					if (art.lastMatch > lastMatch) {
						lastMatch = art.lastMatch;
						ret = art;
					}
				}
			}
		}
		return ret;
	}

}
