/*
 * Score summary screen shown after a game. It reads level, score and remaining lives from string
 * intent extras, adds a bonus for the lives left, and compares the total with the stored high
 * score for that level, saving it if it is beaten. It loads a banner ad when a network is
 * available and hides the ad area otherwise. A posted-score flag survives recreation through the
 * saved instance state, and continuing marks the start screen's picture for refresh before
 * closing.
 */
package com.ixneria.NameThat.commons.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThat.data.Globals;
import com.ixneria.NameThatPainting.R;
import com.ixneria.NameThatPainting.StartActivity;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GameScoreActivity extends AppCompatActivity {

	public static final String TAG = "GameScoreActivity";

	public static final String EXT_SCORE = "score";
	public static final String EXT_LIVES = "lives";
	public static final String EXT_LEVEL = "level";

	private int score;
	private int totalScore;
	private int level;
	private int lives;

	/**
	 * Set by the post button, written in onSaveInstanceState and read back in onCreate.
	 */
	private boolean scorePosted = false;

	private AdView admobAdView;
	private LinearLayout adViewContainer;

	private static final String SAVED_STATE_SCORE_POSTED = "savedScorePosted";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_game_score);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Each value keeps its default when the extra is missing or not numeric, because parseInt
		// throws on null or bad text and the catch only logs.
		level = Globals.LEVEL_LOW;
		try {
			level = Integer.parseInt(getIntent().getStringExtra(EXT_LEVEL));
		} catch (Exception e1) {
			Log.e(TAG, "Error while parsing level:" + e1.getMessage());
		}

		score = 0;
		try {
			score = Integer.parseInt(getIntent().getStringExtra(EXT_SCORE));
		} catch (Exception e1) {
			Log.e(TAG, "Error while parsing score:" + e1.getMessage());
		}

		lives = 0;
		try {
			lives = Integer.parseInt(getIntent().getStringExtra(EXT_LIVES));
		} catch (Exception e1) {
			Log.e(TAG, "Error while parsing lives:" + e1.getMessage());
		}

		// Stays empty when the level matches none of the three constants.
		String levelName = "";
		if (level == Globals.LEVEL_LOW) {
			levelName = getString(R.string.level_low_name);
		} else if (level == Globals.LEVEL_MED) {
			levelName = getString(R.string.level_med_name);
		} else if (level == Globals.LEVEL_HARD) {
			levelName = getString(R.string.level_hard_name);
		}

		((TextView) findViewById(R.id.textLevel)).setText(getString(R.string.level) + " " + levelName);

		((TextView) findViewById(R.id.textScore)).setText(getString(R.string.score) + " " + score);

		// The level is used as an array index, so it must be in range. For example, a score of 200
		// with 3 lives and 50 points per life at that level gives a total of 350.
		if (lives > 0) {
			totalScore = score + (lives * Globals.POINTS_FOR_LIVES[level]);
			findViewById(R.id.textLifeBonus).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textLifeBonus)).setText(getResources().getString(R.string.message_life_bonus)
					+ " " + lives + " * " + Globals.POINTS_FOR_LIVES[level]);
			findViewById(R.id.textTotalScore).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textTotalScore))
					.setText(getResources().getString(R.string.total_score) + " " + totalScore);
		} else {
			// With no lives left the total is the raw score, and the bonus and total lines are
			// hidden.
			totalScore = score;
			findViewById(R.id.textLifeBonus).setVisibility(View.GONE);
			findViewById(R.id.textTotalScore).setVisibility(View.GONE);
		}

		int highScore = GenericHelper.getHighScoreForLevel(this, level);
		// Only a strictly higher total replaces the stored score; an equal total shows the
		// existing high score.
		if (highScore < totalScore) {
			((TextView) findViewById(R.id.textResult)).setText(getString(R.string.new_highscore) + " " + totalScore);
			GenericHelper.setHighScoreForLevel(this, level, totalScore);
		} else {
			((TextView) findViewById(R.id.textResult)).setText(getString(R.string.highscore) + " " + highScore);
		}
		// Restores whether the score was already posted before the activity was recreated.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_STATE_SCORE_POSTED)) {
			scorePosted = savedInstanceState.getBoolean(SAVED_STATE_SCORE_POSTED);
		}

		// The null check keeps a second ad view from being created on this instance. Any failure
		// while building or loading the ad is logged to Crashlytics instead of ending the screen.
		if (admobAdView == null && GenericHelper.isNetworkAvailable(this)) {
			try {
				admobAdView = new AdView(this);
				admobAdView.setAdSize(AdSize.SMART_BANNER);
				admobAdView.setAdUnitId("YOUR_AD_UNIT_ID");
				adViewContainer = findViewById(R.id.adViewGroup);
				adViewContainer.addView(admobAdView);

				AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
				admobAdView.loadAd(request);
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		} else if (!GenericHelper.isNetworkAvailable(this)) {
			findViewById(R.id.adViewGroup).setVisibility(View.GONE);
		}

	}

	public void buttonContinueClicked(View view) {
		// A static flag read by the start screen, set before this screen closes.
		StartActivity.pictureNeedsRefresh = true;
		GameScoreActivity.this.finish();
	}

	public void buttonPostToLeaderboard(View view) {
		scorePosted = true;
	}

	public void buttonViewLeaderboard(View view) {
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stored before calling super so the flag goes into the bundle that is saved.
		savedInstanceState.putBoolean(SAVED_STATE_SCORE_POSTED, scorePosted);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad view exists only if it was created in onCreate; errors on destroy are ignored so
		// teardown can finish.
		if (admobAdView != null) {
			try {
				admobAdView.destroy();
			} catch (Exception ignored) {
			}
		}
	}

}
