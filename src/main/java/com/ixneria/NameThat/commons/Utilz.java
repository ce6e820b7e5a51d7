package com.ixneria.NameThat.commons;

import android.content.Context;

import com.ixneria.NameThat.commons.beans.ArtCategory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Utilz {

	/**
	 * Returns the whole text of an asset, read as UTF-8.
	 */
	public static String readAsset(Context ctx, String fileName) throws IOException {
		try (InputStream in = ctx.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	/**
	 * Returns the device's language when the category has a name in it, else "en".
	 */
	public static String getLocale(ArtCategory category) {
		String language = Locale.getDefault().getLanguage();
		if (category.name != null && category.name.containsKey(language)) {
			return language;
		}
		return "en";
	}
}
