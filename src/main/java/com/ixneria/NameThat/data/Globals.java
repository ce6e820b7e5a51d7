/*
 * Game tuning tables and shared string constants. The per-level arrays are indexed by LEVEL_LOW,
 * LEVEL_MED and LEVEL_HARD (0, 1, 2), so each holds three entries in that order.
 */
package com.ixneria.NameThat.data;

public class Globals {


	public static final boolean DEBUG_BUILD = false;
	public static final int SETTING_HIGH_SCORE_EMPTY = 0;

	public static final int LEVEL_LOW = 0;
	public static final int LEVEL_MED = 1;
	public static final int LEVEL_HARD = 2;
	/**
	 * For example, LEVEL_MED gives 2 lives, POINTS_FOR_LIVES 100, 15 questions and 8 seconds per
	 * answer, while LEVEL_HARD gives 1 life, 0 points, 15 questions and 4 seconds.
	 */
	public static final int MAX_LIVES[] = new int[] { 3, 2, 1 };
	public static final int POINTS_FOR_LIVES[] = new int[] { 100, 100, 0 };
	/**
	 * Unlike the neighbouring arrays, this one is not final, so the variable can be reassigned at
	 * runtime.
	 */
	public static int MAX_QUESTIONS[] = new int[] { 10, 15, 15 };
	public static final int SECONDS_FOR_ANSWER[] = new int[] { 16, 8, 4 };

	/**
	 * High score setting keys, one per level in the same index order.
	 */
	public static final String SETTING_HIGH_SCORE_LEVEL[] = {
		"highScoreSettingLow",
		"highScoreSettingMed",
		"highScoreSettingHigh" };

	public final static String ADMOB_ADS_PLAY_KEY = "ca-app-pub-0000000000000000/0000000001";
	public final static String ADMOB_ADS_LEARN_KEY = "ca-app-pub-0000000000000000/0000000002";
	public final static String ADMOB_ADS_START = "ca-app-pub-0000000000000000/0000000003";

	public static final String EVENT_SET_WALLPAPER                    = "SettingWallpaper";
	public static final String EVENT_SET_WALLPAPER_NAME					= "WallpaperSet";
	public static final String EVENT_GAME_STARTED                     = "GameStarted";
	public static final String EVENT_GAME_STARTED_LEVEL                     = "GameLevel";
	public static final String EVENT_ERROR_WALLPAPER                  = "ErrorSettingWallpaper";
	public static final String EVENT_ERROR_IMAGE_VIEW                 = "ErrorLearnImageView";
	public static final String EVENT_ERROR_IMAGE_VIEW_DETAILS         = "ErrorLearnImageViewDetails";
	public static final String EVENT_ERROR_DETAILS                    = "Details";
	public static final String SETTING_LEARN_AUTOSPEAK                = "LearnAutoSpeak";
	public static final String FALSE = "false";
	public static final String TRUE = "true";

}
