/*
 * Holds one artwork's metadata parsed from its JSON asset and scores it against a search string.
 * fromJson fills the fields for a chosen locale and falls back to the "en" block. findText stores
 * its score in lastMatch, and compareTo reads that score, so findText must run on both arts before
 * they are compared.
 */
package com.ixneria.NameThat.commons.beans;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Art implements Comparable<Art> {

	public static final int FIND_PERFECT_MATCH = 100;
	public static final int FIND_TITLE_SUBSTRING = 75;
	public static final int FIND_INFO_SUBSTRING_MAX = 50;

	public int positionInCategory;
	public String title;
	public String yearOfCreation;
	public String author;
	public ArrayList<String> topics;
	public String categoryId;
	public String info;
	public String moreInfoLink;

	public String id;
	public int lastMatch;

	/**
	 * Requires a "topics" array and a "data" object. If data has no entry for locale, or reading
	 * it fails in any way, the error is logged and the "en" entry is used instead, which throws if
	 * it is also absent.
	 */
	public static Art fromJson(JSONObject jobj, String locale)
			throws JSONException {
		Art art = new Art();

		JSONArray arr = jobj.getJSONArray("topics");
		art.topics = new ArrayList<String>();
		for (int i = 0; i < arr.length(); i++)
			art.topics.add(arr.getString(i));

		JSONObject data = null;
		try {
			data = jobj.getJSONObject("data").getJSONObject(locale);
		} catch (Exception e) {
			System.out.println("Exception while loading data for locale "
					+ locale + " - " + e);
			Crashlytics.logException(e);
			data = jobj.getJSONObject("data").getJSONObject("en");
		}

		art.title = data.getString("title");
		art.author = data.getString("author");
		art.yearOfCreation = data.getString("yearOfCreation");
		art.moreInfoLink = data.getString("moreInfoLink");
		art.info = data.getString("info");

		return art;
	}

	/**
	 * Expects text already lowercased, since title and info are lowercased before comparing. For
	 * title "Mona Lisa": "mona lisa" scores 100, "lisa" scores 75, a word found only in info
	 * scores 50, and anything else or null text scores 0.
	 */
	public int findText(String text) {
		int ret = 0;
		if (text != null) {
			if (title != null && text.equals(title.toLowerCase()))
				ret = FIND_PERFECT_MATCH;
			else if (title != null && title.toLowerCase().contains(text))
				ret = FIND_TITLE_SUBSTRING;
			else if (info != null && info.toLowerCase().contains(text))
				ret = FIND_INFO_SUBSTRING_MAX;
		}
		lastMatch = ret;
		return ret;
	}

	/**
	 * Orders arts by the score of their last findText call, lowest first.
	 */
	@Override
	public int compareTo(Art other) {
		return Integer.compare(lastMatch, other.lastMatch);
	}

}
