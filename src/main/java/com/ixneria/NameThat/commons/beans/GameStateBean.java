/*
 * Mutable state of one game run, which starts at question 0 with no points and with the lives
 * allowed for the level.
 */
package com.ixneria.NameThat.commons.beans;

import com.ixneria.NameThat.data.Globals;

import java.util.ArrayList;

public class GameStateBean {

	public int currentQuestionNo = 0;
	public int answersCorrect = 0;
	public int gameLevel;
	public ArrayList<String> itemsIdsAlreadyDisplayed;
	public int livesRemaining;
	public int points;
	public int currentItemId = -1;
	public Art currentItem;
	public String categoryId;

	public GameStateBean(int gameLevel, String categoryId) {
		this.gameLevel = gameLevel;
		itemsIdsAlreadyDisplayed = new ArrayList<String>();
		// gameLevel indexes Globals.MAX_LIVES, so it must be 0, 1 or 2; for example, level 1
		// starts with 2 lives.
		livesRemaining = Globals.MAX_LIVES[this.gameLevel];
		points = 0; 
		this.categoryId = categoryId;
	}

}
