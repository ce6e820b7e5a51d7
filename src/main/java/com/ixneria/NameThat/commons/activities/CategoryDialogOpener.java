/*
 * Callback with two entry points, each given the chosen item index: one to play, one to learn.
 */
package com.ixneria.NameThat.commons.activities;

public interface CategoryDialogOpener {

	void onRunPlay(int chosenItem);
	
	void onRunLearn(int chosenItem);
}
