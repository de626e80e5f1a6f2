/*
 * Robolectric tests that drive the app from launch. Each test seeds groups and links through the
 * models, starts MainActivity and takes the AlertDialog it shows. It then clicks rows and buttons
 * and checks both the list and the stored links. The dialog's group list fills asynchronously, so
 * the helpers advance the main looper until the expected number of rows appears.
 */
package com.lanrevia.talkiteazykr.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrevia.Utils.GlobalVar;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.Database;
import com.lanrevia.talkiteazykr.lite.database.model.FavoriteData;
import com.lanrevia.talkiteazykr.lite.database.model.FavoritePhraseData;
import com.lanrevia.talkiteazykr.lite.database.model.PhraseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * What the favorite dialog does, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private AlertDialog dialog;

	@Before
	public void storeBehindTheStart() {
		// Needed before any model call, because the helpers commit rows before the activity sets
		// the context itself.
		GlobalVar.setApplicationContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * Committing fills in the generated id, which link and the assertions need.
	 */
	private FavoriteData group(String name) {
		FavoriteData group = new FavoriteData();
		group.setName(name);
		group.commit();
		return group;
	}

	/** Links the phrase that the app starts with to the group. */
	private void link(FavoriteData group) {
		FavoritePhraseData link = new FavoritePhraseData();
		link.setFavorID(group);
		// This is the same first phrase MainActivity passes to the dialog, and linkedGroups reads
		// its links as phrase id 1.
		link.setPhraseID(DBTable.findAll(PhraseData.class).get(0));
		link.commit();
	}

	/** Starts the app and waits until the dialog lists this many groups. */
	private ListView start(int groups) throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog comes from the fragment shown in onCreate, so the latest dialog is the
		// favorite dialog.
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return listed(groups);
	}

	private ListView listed(int groups) throws InterruptedException {
		ListView list = (ListView) dialog.findViewById(R.id.fav_dialog_list);
		// Up to 200 rounds of sleeping 10 ms and advancing the looper 20 ms give the background
		// load about two seconds to post its rows; the assert then fails if the count never
		// matched.
		for (int i = 0; i < 200 && list.getChildCount() != groups; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(groups, list.getChildCount());
		return list;
	}

	private CheckBox row(ListView list, int index) {
		// Each list child is a CheckBox whose text is the group name.
		return (CheckBox) list.getChildAt(index);
	}

	private ArrayList<Integer> linkedGroups() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (FavoritePhraseData link : FavoritePhraseData.findByPhraseData(1)) {
			ids.add(link.getFavorID().getId());
		}
		return ids;
	}

	private void press(int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted to the main looper before the test checks the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheDialogListingEveryGroup() throws Exception {
		group("Travel");
		ListView list = start(1);
		assertSame(RuntimeEnvironment.getApplication(), GlobalVar.getApplicationContext());
		assertTrue(dialog.isShowing());
		assertEquals("Travel", row(list, 0).getText().toString());
	}

	@Test
	public void okLinksThePhraseToExactlyTheCheckedGroups() throws Exception {
		FavoriteData food = group("Food");
		FavoriteData travel = group("Travel");
		link(food);
		ListView list = start(2);
		View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// Food was linked beforehand, so its row starts checked and Travel's row does not.
		assertTrue(row(list, 0).isChecked());
		assertFalse(row(list, 1).isChecked());
		assertTrue(ok.isEnabled());

		row(list, 0).performClick();
		// With no group checked, OK is disabled; checking Travel enables it again.
		assertFalse(ok.isEnabled());
		row(list, 1).performClick();
		assertTrue(ok.isEnabled());
		press(AlertDialog.BUTTON_POSITIVE);

		// After OK only the Travel link remains, so unchecking Food removed its link.
		assertEquals(travel.getId(), linkedGroups().get(0));
		assertEquals(1, linkedGroups().size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newGroupIsStoredAndListedUncheckedAndAnEmptyNameMakesNothing() throws Exception {
		start(0);
		View label = dialog.findViewById(R.id.footage_txt);
		EditText input = (EditText) dialog.findViewById(R.id.footage_edit_txt);
		View add = dialog.findViewById(R.id.footage_img_add);
		label.performClick();
		assertEquals(View.VISIBLE, input.getVisibility());
		assertEquals(View.VISIBLE, add.getVisibility());
		input.setText("Travel");
		// The Enter key alone submits the typed name here.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		ListView list = listed(1);
		assertEquals("Travel", row(list, 0).getText().toString());
		assertFalse(row(list, 0).isChecked());
		assertEquals(View.INVISIBLE, input.getVisibility());
		assertEquals("Travel", FavoriteData.findByFavoriteName("Travel").getName());

		// Reopening the input and pressing add without new text must store no second group and
		// must bring the label back.
		label.performClick();
		add.performClick();
		assertEquals(1, DBTable.findAll(FavoriteData.class).size());
		assertEquals(View.INVISIBLE, add.getVisibility());
		assertEquals(View.VISIBLE, label.getVisibility());
	}

	@Test
	public void aLoadThatLagsKeepsTheShownDialogAndItsRowsWhole() throws Exception {
		group("Travel");
		// Database.get() is synchronized, so holding its lock keeps the background load waiting.
		synchronized (Database.class) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// OK stays disabled while the rows have not loaded yet.
			assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		}
		ListView list = listed(1);
		EditText input = (EditText) dialog.findViewById(R.id.footage_edit_txt);
		// Holding the lock again stalls the reload that adding Food starts, and meanwhile the list
		// must keep its one Travel row.
		synchronized (Database.class) {
			dialog.findViewById(R.id.footage_txt).performClick();
			input.setText("Food");
			dialog.findViewById(R.id.footage_img_add).performClick();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			assertEquals(1, list.getChildCount());
		}
		// Once the lock is released, the reload lists Food second.
		assertEquals("Food", row(listed(2), 1).getText().toString());
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		FavoriteData food = group("Food");
		link(food);
		group("Travel");
		ListView list = start(2);
		// Unchecking Food, checking Travel and then cancelling must leave the stored links
		// unchanged.
		row(list, 0).performClick();
		row(list, 1).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);

		assertEquals(food.getId(), linkedGroups().get(0));
		assertEquals(1, linkedGroups().size());
		assertTrue(activity.isFinishing());
	}
}
