/*
 * Opens straight into the favorite dialog. It stores itself as the context the database opens
 * with, loads the first phrase row and shows the dialog for that phrase. It finishes once the
 * dialog reports that it closed.
 */
package com.lanrevia.talkiteazykr.lite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrevia.Utils.FavoriteDialog;
import com.lanrevia.Utils.GlobalVar;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.model.PhraseData;

/**
 * The launcher: shows the favorite dialog for the first phrase of the database.
 */
public class MainActivity extends FragmentActivity implements FavoriteDialog.FavoriteDialogListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the query below, because Database.get opens the file with this
		// context.
		GlobalVar.setApplicationContext(this);
		PhraseData phrase = DBTable.findAll(PhraseData.class).get(0);
		FavoriteDialog.newInstance(phrase, 0).show(getSupportFragmentManager(), "favorite");
	}

	@Override
	public void onDialogClosed(int position) {
		finish();
	}
}
