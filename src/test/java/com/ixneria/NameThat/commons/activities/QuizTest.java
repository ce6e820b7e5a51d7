/*
 * Robolectric tests that play the quiz: the level screen starts PlayActivity, and a finished game
 * opens GameScoreActivity. The tests read the static PlayActivity.gameState directly to check
 * points, lives and the current question. idleMainLooper moves the main looper's clock forward,
 * which runs the countdown, so time-outs and time-based scores can be tested without real waiting.
 * The tests also check the score screen's life bonus and the stored high score per level.
 */
package com.ixneria.NameThat.commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixneria.NameThat.commons.GenericHelper;
import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.commons.beans.ArtCategory;
import com.ixneria.NameThat.commons.beans.GameStateBean;
import com.ixneria.NameThat.data.DataStore;
import com.ixneria.NameThatPainting.R;
import com.ixneria.NameThatPainting.StartActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * The array index is the level number that startGame takes: 0 low, 1 medium, 2 hard.
	 */
	private static final int[] LEVEL_BUTTONS = { R.id.btnLevelLow, R.id.btnLevelMed, R.id.btnLevelHard };

	/** Picks the level on the level screen and opens the game it starts. */
	private static ActivityController<PlayActivity> startGame(int level) {
		Intent select = new Intent(RuntimeEnvironment.getApplication(), PlaySelectLevelActivity.class)
				.putExtra(PlayActivity.EXT_CATEGORY_ID, "masterpieces");
		PlaySelectLevelActivity levels = Robolectric.buildActivity(PlaySelectLevelActivity.class, select).setup().get();
		levels.findViewById(LEVEL_BUTTONS[level]).performClick();
		// The game is built from the intent the level screen really started, so it gets the same
		// extras as in the app.
		return Robolectric.buildActivity(PlayActivity.class, shadowOf(levels).getNextStartedActivity()).setup();
	}

	/** Clicks the answer button that is right, or one that is wrong. */
	private static void answer(PlayActivity game, boolean right) {
		Art item = PlayActivity.gameState.currentItem;
		for (int id : new int[] { R.id.answer1, R.id.answer2, R.id.answer3 }) {
			Button button = game.findViewById(id);
			String text = button.getText().toString();
			// The right button is the one whose text is the item's title, author or year,
			// whichever the question asks. The wrong choice is the first button matching none of
			// them. If no button qualifies, nothing is clicked.
			if (right == (text.equals(item.title) || text.equals(item.author) || text.equals(item.yearOfCreation))) {
				button.performClick();
				return;
			}
		}
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Score, level and lives go as strings, the same form in which the game sends them.
	 */
	private static GameScoreActivity openScore(String level, String score, String lives) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScoreActivity.class)
				.putExtra(GameScoreActivity.EXT_LEVEL, level).putExtra(GameScoreActivity.EXT_SCORE, score)
				.putExtra(GameScoreActivity.EXT_LIVES, lives);
		return Robolectric.buildActivity(GameScoreActivity.class, intent).setup().get();
	}

	@Test
	public void aGameIsPlayedToTheScoreScreenAndTheNextOneStartsFresh() {
		PlayActivity game = startGame(0).get();
		Intent next = null;
		int questions = 0;
		// Each round answers correctly and then moves on, until moving on starts an activity,
		// which is the score screen.
		while (next == null) {
			questions++;
			answer(game, true);
			// The next question comes from the button or from tapping the picture.
			game.findViewById(questions % 2 == 0 ? R.id.buttonNext : R.id.imageView).performClick();
			next = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(10, questions);
		assertTrue(game.isFinishing());
		assertEquals(GameScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("level"));
		// No looper time passes, so the progress stays at 0 and each easy answer earns 100 - 0 + 1
		// = 101; ten answers give 1010.
		assertEquals("1010", next.getStringExtra("score"));
		assertEquals("3", next.getStringExtra("lives"));

		GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class, next).setup().get();
		assertEquals("Level: Easy", text(score, R.id.textLevel));
		// 1010 plus the life bonus of 3 * 100 makes 1310.
		assertEquals("Total score: 1310", text(score, R.id.textTotalScore));
		assertEquals("New high score! 1310", text(score, R.id.textResult));
		assertTrue(((LinearLayout) score.findViewById(R.id.adViewGroup)).getChildAt(0) instanceof AdView);
		score.findViewById(R.id.buttonContinue).performClick();
		assertTrue(score.isFinishing());
		assertTrue(StartActivity.pictureNeedsRefresh);

		// A new game on level 1 starts at question 1 with no points and 2 lives, so nothing
		// carries over from the game before.
		startGame(1);
		assertEquals(1, PlayActivity.gameState.currentQuestionNo);
		assertEquals(0, PlayActivity.gameState.points);
		assertEquals(2, PlayActivity.gameState.livesRemaining);
	}

	@Test
	public void aRightAnswerScoresByTimeLeftWithOneMoreOnTheEasyLevel() {
		PlayActivity game = startGame(1).get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		int progress = ((ProgressBar) game.findViewById(R.id.progressBar)).getProgress();
		// The progress is read back rather than computed, and the bounds leave room for the
		// timer's step size; the points are 100 minus that progress.
		assertTrue(progress > 40 && progress < 60);
		answer(game, true);
		assertEquals(100 - progress, PlayActivity.gameState.points);
		assertEquals("+ " + (100 - progress), text(game, R.id.resultNewPoints));

		game = startGame(0).get();
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		progress = ((ProgressBar) game.findViewById(R.id.progressBar)).getProgress();
		answer(game, true);
		// The same answer on the easy level earns one point more.
		assertEquals(100 - progress + 1, PlayActivity.gameState.points);
	}

	@Test
	public void wrongAnswersAndTimeOutsCostLivesAndTheLastLifeEndsTheGame() {
		PlayActivity game = startGame(1).get();
		// A wrong answer costs a life, scores nothing and hides the points section.
		answer(game, false);
		assertEquals(1, PlayActivity.gameState.livesRemaining);
		assertEquals(0, PlayActivity.gameState.points);
		assertEquals(View.GONE, game.findViewById(R.id.sectionPoints).getVisibility());
		game.findViewById(R.id.buttonNext).performClick();

		// Nine seconds let the new question's countdown run out, which takes the last life and
		// hides the answers; the next click then goes to the score screen with 0 lives.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(0, PlayActivity.gameState.livesRemaining);
		assertEquals(View.GONE, game.findViewById(R.id.answersSection).getVisibility());
		game.findViewById(R.id.buttonNext).performClick();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GameScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("lives"));

		// On the easy level time running out costs nothing and the answers stay open.
		game = startGame(0).get();
		// Seventeen seconds on the easy level cost no life, and the answers stay open.
		ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
		assertEquals(3, PlayActivity.gameState.livesRemaining);
		assertEquals(View.VISIBLE, game.findViewById(R.id.answersSection).getVisibility());
	}

	@Test
	public void theCountdownGoesOnAfterTheBackgroundAndEndsWithItsGame() {
		ActivityController<PlayActivity> controller = startGame(1);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The countdown keeps running through stop and restart, so 3 + 5 seconds still end the
		// question and take a life.
		controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, PlayActivity.gameState.livesRemaining);

		// A game left with back during its countdown costs the next game nothing.
		controller.get().findViewById(R.id.buttonNext).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		controller.get().onBackPressed();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		PlayActivity game = startGame(1).get();
		// The abandoned question's countdown started 2 seconds earlier, so 7 more seconds make 9,
		// longer than the 3 + 5 that ended a question above. Lives still at 2 show that its end
		// did not reach the new game, which is itself still inside its own time.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertEquals(2, PlayActivity.gameState.livesRemaining);
		assertEquals(View.VISIBLE, game.findViewById(R.id.answersSection).getVisibility());
	}

	@Test
	public void aYearQuestionShowsThreeDifferentYears() {
		// The Starry Night and The Yellow Christ are both from 1889.
		DataStore.getInstance(RuntimeEnvironment.getApplication());
		ArtCategory category = DataStore.getArtCategory("masterpieces");
		String[] arts = category.arts;
		// The category is cut to four paintings, two of which share a year, so a year question
		// could easily draw a duplicate year; finally restores the shared array for the other
		// tests.
		category.arts = new String[] { "the_starry_night", "the_yellow_christ", "mona_lisa", "guernica" };
		try {
			// The loop counts only the games whose question asks for the year and stops after
			// twelve of them; the clock moves on by a millisecond before each new game.
			for (int yearQuestions = 0; yearQuestions < 12; ShadowSystemClock.advanceBy(Duration.ofMillis(1))) {
				PlayActivity game = startGame(2).get();
				Set<String> texts = new HashSet<>();
				for (int id : new int[] { R.id.answer1, R.id.answer2, R.id.answer3 }) {
					texts.add(((Button) game.findViewById(id)).getText().toString());
				}
				// A question counts as a year question when the right year is among the button
				// texts. All three texts must then differ.
				if (texts.contains(PlayActivity.gameState.currentItem.yearOfCreation)) {
					yearQuestions++;
					assertEquals(3, texts.size());
				}
			}
		} finally {
			category.arts = arts;
		}
	}

	@Test
	public void infoToggleRotationAndBackKeepOrLeaveTheGame() {
		ActivityController<PlayActivity> controller = startGame(2);
		PlayActivity game = controller.get();
		game.findViewById(R.id.buttonInfo).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.sectionMoreInfo).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.imageView).getVisibility());
		// The info button swaps the picture for the extra information, and the image button swaps
		// it back.
		game.findViewById(R.id.buttonImage).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.imageView).getVisibility());

		answer(game, true);
		GameStateBean state = PlayActivity.gameState;
		// Switching to landscape and recreating the activity imitates a rotation. The same static
		// state object survives it, and the screen comes back already answered, with its score
		// shown.
		RuntimeEnvironment.setQualifiers("+land");
		game = controller.recreate().get();
		assertSame(state, PlayActivity.gameState);
		assertEquals(View.GONE, game.findViewById(R.id.answersSection).getVisibility());
		assertEquals(String.valueOf(state.points), text(game, R.id.score));

		game.onBackPressed();
		assertFalse(game.isFinishing());
		// The first back does not close the game and the second does.
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void theLifeBonusAddsUpAndTheHighScoreIsKeptUntilBeaten() {
		// 500 + 2 * 100 = 700, which becomes level 1's high score.
		GameScoreActivity score = openScore("1", "500", "2");
		assertEquals("Life bonus: 2 * 100", text(score, R.id.textLifeBonus));
		assertEquals("Total score: 700", text(score, R.id.textTotalScore));
		assertEquals(700, GenericHelper.getHighScoreForLevel(score, 1));

		// 650 with no lives left shows no bonus. It is below 700, so the stored high score stays,
		// and level 2, never saved, reads 0.
		score = openScore("1", "650", "0");
		assertEquals(View.GONE, score.findViewById(R.id.textLifeBonus).getVisibility());
		assertEquals("High score: 700", text(score, R.id.textResult));
		assertEquals(700, GenericHelper.getHighScoreForLevel(score, 1));
		assertEquals(0, GenericHelper.getHighScoreForLevel(score, 2));
	}
}
