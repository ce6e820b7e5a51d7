/*
 * Lets the player choose a difficulty and starts PlayActivity at that level, forwarding the
 * category id this screen itself received.
 */
package com.ixneria.NameThat.commons.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixneria.NameThat.data.Globals;
import com.ixneria.NameThatPainting.R;

/**
 * A screen that offers choice of game level.
 */
public class PlaySelectLevelActivity extends AppCompatActivity {

    private static final int CHECK_EVERY_MS = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_play_select_level_simple);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


	/**
	 * Launches the game on a selected level.
	 */
	public void buttonSelectLevelClicked(View view) {

        // The level is sent as a string because PlayActivity parses it with Integer.parseInt; a
        // view with any other id falls back to LEVEL_LOW.
        String level = String.valueOf(Globals.LEVEL_LOW);

        if (view.getId() == R.id.btnLevelLow)  {
            level = String.valueOf(Globals.LEVEL_LOW);
        } else if (view.getId() == R.id.btnLevelMed) {
            level = String.valueOf(Globals.LEVEL_MED);
        } else if (view.getId() == R.id.btnLevelHard) {
            level = String.valueOf(Globals.LEVEL_HARD);
        }

        Intent game = new Intent(getApplicationContext(), PlayActivity.class);
        game.putExtra(PlayActivity.EXT_PARAM_LEVEL, level);
        // This is null if this screen was started without a category.
        game.putExtra(PlayActivity.EXT_CATEGORY_ID, getIntent().getStringExtra(PlayActivity.EXT_CATEGORY_ID));
        // A new game, not the one that ended before.
        PlayActivity.beforeStart();
        startActivity(game);
	}
}
