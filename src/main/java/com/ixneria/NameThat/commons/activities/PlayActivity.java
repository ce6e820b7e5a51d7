/*
 * Runs one quiz game in which each question shows an artwork and three buttons offering a title,
 * an author or a year, and exactly one option belongs to the shown item. Game progress is kept in
 * static fields (gameState, askingFor, availableAnswers, handleAnswersPress, countDownTimer), so
 * it outlives the activity instance being recreated on rotation, and onCreate either deals a new
 * game or redraws the stored one. A CountDownTimer fills a progress bar for each question; on
 * every level except LEVEL_LOW its end costs a life, and the bar's value when an answer is given
 * sets the points. buttonNextItemClicked deals the next question or, once lives or questions run
 * out, passes level, score and lives to GameScoreActivity. beforeStart must run before a fresh
 * game is launched so the static state of the previous one is dropped.
 */
package com.ixneria.NameThat.commons.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.commons.beans.GameStateBean;
import com.ixneria.NameThat.data.DataStore;
import com.ixneria.NameThat.data.Globals;
import com.ixneria.NameThatPainting.R;

import java.util.ArrayList;
import java.util.Random;

public class PlayActivity extends AppCompatActivity {

    public static final String TAG = "PlayActivity";

    public static final String EXT_CATEGORY_ID = "extCategoryId";
    public static final String EXT_PARAM_LEVEL = "extLevel";

    /**
     * Milliseconds left on the running countdown, written on every tick and set to -1 when it
     * finishes. Unlike the timer it is per instance, so a recreated activity gets the value from
     * the Bundle instead, while onRestart reads it directly.
     */
    private long countDownTimerMilisToFinish = -1;

    // key under which the remaining timer time is saved
    private static final String STATE_TIMER = "stateTimer";

    /**
     * Holds 0 to 100 as the share of answer time already used; buttonAnswerClicked turns its value
     * into points.
     */
    private ProgressBar mProgress;

    /**
     * Created in onCreate and seeded with the current time; it chooses the question kind and the
     * order of the three options.
     */
    private Random randomizer;

    /**
     * TRUE if buttons that allow to answer question are active at moment, FALSE otherwise
     */
    public static boolean handleAnswersPress = true;


    /**
     * The values line up with the randomizer bounds: nextInt(2) yields title or author, and
     * nextInt(3) yields any of the three kinds.
     */
    private static final int ASKING_FOR_TITLE = 0;
    private static final int ASKING_FOR_AUTHOR = 1;
    private static final int ASKING_FOR_YEAR = 2;

    /**
     * Static together with availableAnswers so that refreshUI on a recreated instance renders the
     * same question and options.
     */
    private static int askingFor;
    /**
     * Null means no game is running; onCreate deals a new game only in that case, and beforeStart
     * sets it back to null.
     */
    public static GameStateBean gameState = null;
    /**
     * The three options in display order, where index i is shown on button answer(i+1);
     * generateNewAnswers puts gameState.currentItem at one random index.
     */
    private static Art[] availableAnswers = new Art[3];

    /**
     * onCreate without saved state starts a countdown only while this is null, so a timer that
     * survived the activity is not doubled.
     */
    private static CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Both layouts must define the same view ids, because every lookup below runs against
        // whichever one is loaded.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_play_activity);
        } else {
            setContentView(R.layout.layout_play_activity_landscape);
        }

        if (randomizer == null) randomizer = new Random(System.currentTimeMillis());

        // Falls back to LEVEL_LOW when the extra is missing or not a number; parseInt on null
        // throws NumberFormatException, which is caught and logged.
        int level = Globals.LEVEL_LOW;

        try {
            level = Integer.parseInt(getIntent().getStringExtra(EXT_PARAM_LEVEL));
        } catch (Exception e) {
            Log.e(TAG, "Error when parsing provided level:" + e.getMessage());
        }
        // May be null when the launching intent has no category; it is passed on unchanged.
        String category = getIntent().getStringExtra(EXT_CATEGORY_ID);

        // Answers are reopened only for a brand-new game; a redrawn game keeps its answered or
        // unanswered state.
        if (gameState == null) {
            setupTheGame(level, category);
            handleAnswersPress = true;
        } else {
            // refresh UI
            refreshUI();
        }

        // Looked up after the setup above, which does not touch the bar; the timer callbacks and
        // scoring need it.
        mProgress = findViewById(R.id.progressBar);

        /**
         * This allows us to do in animation of progress bar
         * Following procedure allows to continue animation after screen rotation
         */
        if (savedInstanceState != null) {
            // Sets the progress state of the progress bar to the saved state after rotation of screen
            long timeFromStateRestored = savedInstanceState.getLong(STATE_TIMER);

            // The countdown resumes only if time was left and the question is still open. Example
            // with a 20 s limit and 7000 ms saved: startTime is 13000, the new timer runs 7000 ms,
            // and the bar starts at 65%.
            if ((timeFromStateRestored > 0) && handleAnswersPress) {
                // we give full duration of time to answer but by passing artificial start on this timer we achieve behavior
                // of restoring timer state as if screen rotation never happened
                startUpdateProgressBarThread(1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel], (1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel]) - timeFromStateRestored);
            }
        } else {
            // This is a fresh launch or a relaunch after the activity finished; a full-length
            // countdown starts with startTime 0.
            if ((countDownTimer == null) && handleAnswersPress) {
                startUpdateProgressBarThread(1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel], 0);
            }
        }
    }

    /**
     * Drops the reference to any earlier timer and the previous game's state, so the next onCreate
     * deals a new game and starts its own timer.
     */
    public static void beforeStart() {
        countDownTimer = null;
        gameState = null;
        handleAnswersPress = true;
    }

    /**
     * onSaveInstanceState cancelled the countdown when the screen was stopped. When the screen
     * comes back without being recreated, it runs on with the time that was left.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the same arithmetic as the restored-state path in onCreate. A finished countdown
        // has stored -1, so it is not restarted.
        if ((countDownTimerMilisToFinish > 0) && handleAnswersPress) {
            startUpdateProgressBarThread(1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel], (1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel]) - countDownTimerMilisToFinish);
        }
    }

    public void onResume() {
        super.onResume();
        Log.d(TAG, "ON RESUME");
        // Redraws on every return to the foreground from the static state; onCreate has already
        // made sure gameState is not null.
        refreshUI();
    }

    /**
     * Creates a timer that lasts totalTime - startTime ms and ticks every 100 ms. Progress is
     * measured against the full totalTime, so a resumed timer continues from the earlier fraction.
     * A level whose SECONDS_FOR_ANSWER is 0 gets no timer, and its bar stays at its current value.
     */
    private void startUpdateProgressBarThread(long totalTime, long startTime) {

        if (Globals.SECONDS_FOR_ANSWER[gameState.gameLevel] > 0) {
            countDownTimer = new CountDownTimer(totalTime - startTime, 100) {

                public void onTick(long millisUntilFinished) {
                    // The computation is done in double. Example: totalTime 10000 and 2500 ms left
                    // give 100 * 7500 / 10000 = 75.
                    mProgress.setProgress((int) ((double) 100 * (totalTime - millisUntilFinished) / totalTime));
                    countDownTimerMilisToFinish = millisUntilFinished;
                }

                public void onFinish() {
                    // -1 marks the countdown as done, so onSaveInstanceState saves nothing and
                    // onRestart does not restart it.
                    countDownTimerMilisToFinish = -1;
                    if (mProgress != null) {
                        try {
                            mProgress.setProgress(100);
                        } catch (Exception e) {
                            // ignore me
                        }
                    }
                    // just in case onFinish() will be called even after cancel() method
                    if ((gameState != null) && (gameState.gameLevel != Globals.LEVEL_LOW))
                        doTimeIsUp();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Treats a timeout like a wrong answer: answers are blocked, one life is lost and the
     * next-question row appears. No result section is shown and no points are changed.
     */
    private void doTimeIsUp() {
        Log.i(TAG, "Time's up!");
        handleAnswersPress = false;

        mProgress.setProgress(100);

        findViewById(R.id.answersSection).setVisibility(View.GONE);
        findViewById(R.id.nextScreenRow).setVisibility(View.VISIBLE);
        // Lives can reach 0 here; buttonNextItemClicked then checks them and goes to the score
        // screen.
        gameState.livesRemaining--;

        TextView livesTextView = findViewById(R.id.lives);
        livesTextView.setText(String.valueOf(gameState.livesRemaining));

        TextView scoreTextView = findViewById(R.id.score);
        scoreTextView.setText(String.valueOf(gameState.points));
    }

    /**
     * Initialize all required data to start a new game
     */
    private void setupTheGame(int level, String category) {
        // The question counter is set to 0 so that generateNewAnswers brings it to 1 for the first
        // question.
        gameState = new GameStateBean(level, category);
        gameState.currentQuestionNo = 0;

        // Must run before refreshUI, which reads currentItem, askingFor and availableAnswers.
        generateNewAnswers();
        refreshUI();
    }


    /**
     * @return an item that is not on a given list of items to exclude
     */
    private Art getNextItem(ArrayList<Art> idsToExclude, String category) {
        // Keeps drawing until the item is not in the list, using the list's contains and therefore
        // Art.equals. If every item of the category is excluded, the loop never ends.
        Art item;
        do {
            item = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(category);
        } while (idsToExclude.contains(item));
        return item;
    }

    /**
     * Picks the question item and two distractors from the category and places them in random
     * order. The category must hold enough distinct items, titles, authors and years to meet the
     * conditions below, or a draw loop never ends.
     */
    private void generateNewAnswers() {
        ArrayList<Art> currentAnswers = new ArrayList<>();

        // randomly pick player to be asked for title, author or creation year
        if (gameState.gameLevel == Globals.LEVEL_LOW) {
            // LEVEL_LOW asks only for titles, LEVEL_MED for title or author, and LEVEL_HARD for
            // any of the three. Any other level leaves askingFor as the previous question set it.
            askingFor = ASKING_FOR_TITLE;
        } else if (gameState.gameLevel == Globals.LEVEL_MED) {
            askingFor = randomizer.nextInt(2);
        } else if (gameState.gameLevel == Globals.LEVEL_HARD) {
            askingFor = randomizer.nextInt(3);
        }

        // first Art is current item
        gameState.currentItem = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
        // The question item must be new in this game; ids are compared, not objects.
        while (gameState.itemsIdsAlreadyDisplayed.contains(gameState.currentItem.id)) {
            gameState.currentItem = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
        }
        gameState.itemsIdsAlreadyDisplayed.add(gameState.currentItem.id);

        currentAnswers.add(gameState.currentItem);

        Art currentItem = gameState.currentItem;

        // second Art is other answer - one which does not repeat existing ones and differs from the current item
        // in the title or, when not asking for the title, in the author (and the year when asking for it)
        Art otherAnswer;
        // Title distractors may include items already shown in earlier questions. They only need
        // to be new to this question and carry a title different from the question item's.
        if (askingFor == ASKING_FOR_TITLE) {
            do {
                otherAnswer = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
            } while (currentAnswers.contains(otherAnswer) || otherAnswer.title.equals(currentItem.title));
        } else {
            // When asking for author or year, a distractor must have a different author, for a
            // year also a different year, and must not have been shown before.
            do {
                otherAnswer = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
            } while ((gameState.itemsIdsAlreadyDisplayed.contains(otherAnswer.id)) || currentAnswers.contains(otherAnswer) || currentItem.author.equals(otherAnswer.author)
                    || ((askingFor == ASKING_FOR_YEAR) && currentItem.yearOfCreation.equals(otherAnswer.yearOfCreation)));
        }
        currentAnswers.add(otherAnswer);
        // Distractor ids are recorded as displayed too, so an item used as a distractor is never
        // dealt later as the question.
        gameState.itemsIdsAlreadyDisplayed.add(otherAnswer.id);

        // third Art is last another answer - one which does not repeat existing ones and differs from both
        // previous answers in the title or, when not asking for the title, in the author (and the year when asking for it)
        Art anotherAnswer;
        // The third option must differ in title from both earlier options, so no two buttons read
        // the same.
        if (askingFor == ASKING_FOR_TITLE) {
            do {
                anotherAnswer = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
            } while (currentAnswers.contains(anotherAnswer) ||
                    anotherAnswer.title.equals(currentItem.title) ||
                    anotherAnswer.title.equals(otherAnswer.title));
        } else {
            do {
                anotherAnswer = DataStore.getInstance(PlayActivity.this).getRandomArtInCategory(gameState.categoryId);
            } while ((gameState.itemsIdsAlreadyDisplayed.contains(anotherAnswer.id)) || currentAnswers.contains(anotherAnswer) || currentItem.author.equals(anotherAnswer.author) || otherAnswer.author.equals(anotherAnswer.author)
                    || ((askingFor == ASKING_FOR_YEAR) && (currentItem.yearOfCreation.equals(anotherAnswer.yearOfCreation) || otherAnswer.yearOfCreation.equals(anotherAnswer.yearOfCreation))));
        }
        currentAnswers.add(anotherAnswer);
        gameState.itemsIdsAlreadyDisplayed.add(anotherAnswer.id);

        // store those as available answers - but randomly
        int position = randomizer.nextInt(3);
        availableAnswers[0] = currentAnswers.get(position);
        currentAnswers.remove(position);

        position = randomizer.nextInt(2);
        availableAnswers[1] = currentAnswers.get(position);
        currentAnswers.remove(position);

        availableAnswers[2] = currentAnswers.get(0);
        // Counts the questions dealt so far, including the current one; buttonNextItemClicked and
        // buttonAnswerClicked compare it with MAX_QUESTIONS.
        gameState.currentQuestionNo++;
    }

    /**
     * Rebuilds the whole screen from the static state after a new question, on resume and on
     * recreation, so it must not change game state itself.
     */
    private void refreshUI() {
        // display three available answers
        Button answerOne = findViewById(R.id.answer1);
        // The button shows only the asked-for field. buttonAnswerClicked later compares this text
        // with currentItem's field, which works because the draw rules keep that field distinct
        // across the three options.
        if (askingFor == ASKING_FOR_TITLE) {
            answerOne.setText(availableAnswers[0].title);
        } else if (askingFor == ASKING_FOR_AUTHOR) {
            answerOne.setText(availableAnswers[0].author);
        } else if (askingFor == ASKING_FOR_YEAR) {
            answerOne.setText(availableAnswers[0].yearOfCreation);
        }


        Button answerTwo = findViewById(R.id.answer2);
        if (askingFor == ASKING_FOR_TITLE) {
            answerTwo.setText(availableAnswers[1].title);
        } else if (askingFor == ASKING_FOR_AUTHOR) {
            answerTwo.setText(availableAnswers[1].author);
        } else if (askingFor == ASKING_FOR_YEAR) {
            answerTwo.setText(availableAnswers[1].yearOfCreation);
        }

        Button answerThree = findViewById(R.id.answer3);
        if (askingFor == ASKING_FOR_TITLE) {
            answerThree.setText(availableAnswers[2].title);
        } else if (askingFor == ASKING_FOR_AUTHOR) {
            answerThree.setText(availableAnswers[2].author);
        } else if (askingFor == ASKING_FOR_YEAR) {
            answerThree.setText(availableAnswers[2].yearOfCreation);
        }

        // load new picture
        ImageView iv = findViewById(R.id.imageView);
        // The image comes from DataStore for the current item, whether the question is open or
        // already answered.
        Drawable resource = DataStore.getInstance(this).getDrawable(this, gameState.currentItem);

        iv.setImageDrawable(resource);

        // default has to be image
        TextView tv = findViewById(R.id.textView);
        // The info text may contain HTML, which Html.fromHtml renders into styled text.
        if (gameState.currentItem.info != null) {
            tv.setText(Html.fromHtml(gameState.currentItem.info));
        } else {
            tv.setText("");
        }

        // refresh title info
        TextView title = findViewById(R.id.title);
        title.setText(gameState.currentItem.title + " [" + gameState.currentItem.yearOfCreation + "]" + "\nby " + gameState.currentItem.author);

        // display remaining lives
        TextView livesTextView = findViewById(R.id.lives);
        livesTextView.setText(String.valueOf(gameState.livesRemaining));

        TextView scoreTextView = findViewById(R.id.score);
        scoreTextView.setText(String.valueOf(gameState.points));

        // After an answer or a timeout, a redraw keeps the answers hidden and the next row
        // visible. The image is made clickable so that imageClicked can advance.
        if (!handleAnswersPress) {
            findViewById(R.id.answersSection).setVisibility(View.GONE);
            findViewById(R.id.nextScreenRow).setVisibility(View.VISIBLE);
            findViewById(R.id.imageView).setClickable(true);
        }


        // do we have additional info to show?
        if ((gameState.currentItem.info == null) || ("".equals(gameState.currentItem.info))) {
            findViewById(R.id.buttonInfo).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.buttonInfo).setVisibility(View.VISIBLE);
        }

    }

    /**
     * The game continues only while lives remain and fewer than MAX_QUESTIONS questions have been
     * dealt. Example: with a limit of 10, tapping after the 10th question opens the score screen,
     * and finish removes this screen from the back stack.
     */
    public void buttonNextItemClicked(View view) {
        // any lives and questions left?
        if ((gameState.livesRemaining > 0) && (gameState.currentQuestionNo < Globals.MAX_QUESTIONS[gameState.gameLevel])) {
            // Reopened before refreshUI so the redraw does not hide the answer section again.
            handleAnswersPress = true;

            generateNewAnswers();
            refreshUI();

            findViewById(R.id.answersSection).setVisibility(View.VISIBLE);
            findViewById(R.id.nextScreenRow).setVisibility(View.GONE);
            findViewById(R.id.sectionResult).setVisibility(View.GONE);
            findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            findViewById(R.id.sectionMoreInfo).setVisibility(View.GONE);

            // Each new question gets a full-length countdown that starts from 0.
            startUpdateProgressBarThread(1000L * Globals.SECONDS_FOR_ANSWER[gameState.gameLevel], 0);
        } else {
            Intent gameScore = new Intent(getApplicationContext(), GameScoreActivity.class);
            gameScore.putExtra(GameScoreActivity.EXT_LEVEL, String.valueOf(gameState.gameLevel));
            gameScore.putExtra(GameScoreActivity.EXT_SCORE, String.valueOf(gameState.points));
            gameScore.putExtra(GameScoreActivity.EXT_LIVES, String.valueOf(gameState.livesRemaining));
            startActivity(gameScore);
            this.finish();
        }
    }

    /**
     * Swaps the image for the info section and the info button for the image button;
     * buttonImageClicked reverses this.
     */
    public void buttonInfoClicked(View view) {
        findViewById(R.id.buttonInfo).setVisibility(View.GONE);
        findViewById(R.id.buttonImage).setVisibility(View.VISIBLE);

        findViewById(R.id.imageView).setVisibility(View.GONE);
        findViewById(R.id.sectionMoreInfo).setVisibility(View.VISIBLE);
    }

    public void buttonImageClicked(View view) {
        findViewById(R.id.buttonInfo).setVisibility(View.VISIBLE);
        findViewById(R.id.buttonImage).setVisibility(View.GONE);

        findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        findViewById(R.id.sectionMoreInfo).setVisibility(View.GONE);
    }


    /**
     * Handles all three answer buttons and scores the press against the current item.
     */
    public void buttonAnswerClicked(View view) {
        Log.v(TAG, "buttonAnswerClicked");

        // stop progress bar
        if (countDownTimer != null) {
            // The timer is cancelled first so it cannot run doTimeIsUp after an answer and cost a
            // second life.
            countDownTimer.cancel();
        }

        // The flag allows one answer per question; later taps only repeat the cancel above.
        if (handleAnswersPress) { // disable users ability to select second answer for the same question at the same time
            handleAnswersPress = false;

            // The counter already includes the current question. Example: after question 3 of 10,
            // questionsLeft is 7.
            int questionsLeft = Globals.MAX_QUESTIONS[gameState.gameLevel] - gameState.currentQuestionNo;

            Button b = (Button) view;

            // The answer is judged by comparing the pressed button's text with the asked-for field
            // of currentItem.
            if (((askingFor == ASKING_FOR_TITLE) && (b.getText().equals(gameState.currentItem.title))) ||
                    ((askingFor == ASKING_FOR_AUTHOR) && (b.getText().equals(gameState.currentItem.author))) ||
                    ((askingFor == ASKING_FOR_YEAR) && (b.getText().equals(gameState.currentItem.yearOfCreation)))) {
                gameState.answersCorrect++;


                int newPoints;
                // Points are 100 minus the share of time used; LEVEL_LOW adds 1. Example: progress
                // 30 gives 70 points, or 71 on LOW. A LOW answer after the bar has filled still
                // earns 1.
                if (gameState.gameLevel == Globals.LEVEL_LOW) {
                    newPoints = 100 - mProgress.getProgress() + 1;
                } else {
                    newPoints = (100 - mProgress.getProgress());
                }


                gameState.points = gameState.points + newPoints;

                ImageView result = findViewById(R.id.resultIcon);
                result.setImageResource(R.drawable.plus_sign);

                TextView resultNewPoints = findViewById(R.id.resultNewPoints);
                resultNewPoints.setText("+ " + newPoints);

                findViewById(R.id.sectionPoints).setVisibility(View.VISIBLE);

                if (questionsLeft > 0) {
                    TextView textQuestionsLeft = findViewById(R.id.textQuestionsLeft);
                    textQuestionsLeft.setText(getResources().getString(R.string.questions_left) + " " + questionsLeft);
                } else {
                    TextView textQuestionsLeft = findViewById(R.id.textQuestionsLeft);
                    textQuestionsLeft.setText(getResources().getString(R.string.message_no_more_questions));
                }


                // display remaining lives
                TextView textView = findViewById(R.id.textLivesLeft);
                textView.setText(getResources().getString(R.string.lives_left) + " " + gameState.livesRemaining);

                findViewById(R.id.sectionResult).setVisibility(View.VISIBLE);

                // display remaining lives
                TextView livesTextView = findViewById(R.id.lives);
                livesTextView.setText(String.valueOf(gameState.livesRemaining));

                TextView scoreTextView = findViewById(R.id.score);
                scoreTextView.setText(String.valueOf(gameState.points));
            } else {
                // A wrong answer costs one life and leaves the points unchanged.
                gameState.livesRemaining--;

                ImageView result = findViewById(R.id.resultIcon);
                result.setImageResource(R.drawable.minus_sign);

                findViewById(R.id.sectionPoints).setVisibility(View.GONE);

                if (questionsLeft > 0) {
                    TextView textQuestionsLeft = findViewById(R.id.textQuestionsLeft);
                    textQuestionsLeft.setText(getResources().getString(R.string.questions_left) + " " + questionsLeft);
                } else {
                    TextView textQuestionsLeft = findViewById(R.id.textQuestionsLeft);
                    textQuestionsLeft.setText(getResources().getString(R.string.message_no_more_questions));
                }

                // display remaining lives
                if (gameState.livesRemaining > 0) {
                    TextView textView = findViewById(R.id.textLivesLeft);
                    textView.setText(getResources().getString(R.string.lives_left) + " " + gameState.livesRemaining);

                    findViewById(R.id.textQuestionsLeft).setVisibility(View.VISIBLE);
                } else {
                    // With no lives left, the questions-left line is hidden and a no-more-lives
                    // message is shown instead.
                    TextView textView = findViewById(R.id.textLivesLeft);
                    textView.setText(getResources().getString(R.string.message_no_more_lifes));

                    findViewById(R.id.textQuestionsLeft).setVisibility(View.GONE);
                }
                findViewById(R.id.sectionResult).setVisibility(View.VISIBLE);

                // display remaining lives
                TextView livesTextView = findViewById(R.id.lives);
                livesTextView.setText(String.valueOf(gameState.livesRemaining));

                TextView scoreTextView = findViewById(R.id.score);
                scoreTextView.setText(String.valueOf(gameState.points));
            }

            // Both outcomes end the same way: answers are hidden and the next-question row is
            // shown.
            findViewById(R.id.answersSection).setVisibility(View.GONE);
            findViewById(R.id.nextScreenRow).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back leaves only if it is pressed twice within this window. Example: presses at 0 s and 1.5
     * s leave; a second press at 3 s shows the toast again and restarts the window from 3 s.
     */
    private static final long MIN_TIME_TO_PRESS_BACK = 2000; // 2 seconds

    /**
     * -1 means back has not been pressed yet on this instance.
     */
    private long backPressedTime = -1;

    public void onBackPressed() {

        // The first press only warns the player and records the time.
        if (backPressedTime == -1) {
            backPressedTime = System.currentTimeMillis();
            Toast.makeText(PlayActivity.this, getResources().getString(R.string.confirm_back), Toast.LENGTH_LONG).show();
        } else if (backPressedTime + MIN_TIME_TO_PRESS_BACK > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(PlayActivity.this, getResources().getString(R.string.confirm_back), Toast.LENGTH_LONG).show();
            backPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * Saves the timer status on screen rotation
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Only positive remaining time is stored. A missing key reads back as 0 from getLong in
        // onCreate, which fails the > 0 check there.
        if (countDownTimerMilisToFinish > 0) {
            savedInstanceState.putLong(STATE_TIMER, countDownTimerMilisToFinish);
        }
        // The running countdown stops here; onCreate or onRestart starts a replacement from the
        // time saved above.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Once the question is answered or timed out, tapping the image acts as the next button.
     */
    public void imageClicked(View view) {
        if (!handleAnswersPress) {
            buttonNextItemClicked(view);
        }
    }

    /**
     * Dismisses the result overlay and keeps the image tappable so the player can advance from it.
     */
    public void sectionResultClicked(View view) {
        findViewById(R.id.sectionResult).setVisibility(View.GONE);
        findViewById(R.id.imageView).setClickable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The static countdown runs on this instance's views, so it ends with the activity and cannot
     * reach the next game.
     */
    @Override
    protected void onDestroy() {
        // Setting the reference to null lets the next onCreate without saved state pass its null
        // check and start a new countdown.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        super.onDestroy();
    }

}
