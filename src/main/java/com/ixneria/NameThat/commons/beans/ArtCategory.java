/*
 * Parses a category's JSON into its id, topic list and name map. The arts field is not read here;
 * it stays null until the data store fills it from the asset directory listing.
 */
package com.ixneria.NameThat.commons.beans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtCategory  {

		public String id;
		public String[] arts;
		public String[] topics;
		public Map<String, String> name;

		public static ArtCategory fromJson(JSONObject jobj) throws JSONException {
			ArtCategory category = new ArtCategory();
			category.id = jobj.getString("id");
			
			JSONArray array = jobj.getJSONArray("topics");
			category.topics = new String[array.length()];
			for (int i = 0; i < array.length(); i++)
				category.topics[i] = array.getString(i);

			// Copies every key of the "name" object together with its string value.
			JSONObject nm = jobj.getJSONObject("name");
			category.name = new HashMap<String,String>();
			Iterator<String> it = nm.keys();
			while (it.hasNext()) {
				String key = it.next();
				category.name.put(key, nm.getString(key));
			}

			return category;
		}

}
