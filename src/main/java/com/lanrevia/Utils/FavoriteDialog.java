/*
 * Dialog that lets the user choose which favorite groups hold one phrase, and create new groups.
 * Groups and the phrase's current links are loaded on a background thread into ExFavoriteData
 * wrappers, whose flags are mirrored by index in tempFavArray. The list adapter draws rows from
 * allFavGroupArray and reads and writes tempFavArray. OK rewrites the phrase's links from
 * tempFavArray. The host activity must implement FavoriteDialogListener and is told the dialog
 * closed, with the position given to newInstance. The OK button stays enabled only while at least
 * one group is checked.
 */
package com.lanrevia.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrevia.talkiteazykr.lite.R;
import com.lanrevia.talkiteazykr.lite.database.model.FavoriteData;
import com.lanrevia.talkiteazykr.lite.database.model.FavoritePhraseData;
import com.lanrevia.talkiteazykr.lite.database.model.PhraseData;

import java.util.ArrayList;
import java.util.Iterator;

public class FavoriteDialog extends DialogFragment {
	private static final String ARG_PHRASE_DATA = "arg_phrase_data";
	private static final String ARG_POSITION = "position";
	private ListView dialogListView;
	private DialogListViewAdapter dialogAdapter;
	/**
	 * One flag per entry of changedFavArray, at the same index; it starts empty, so
	 * isSomeFavEnable returns false until the first load finishes.
	 */
	private boolean[] tempFavArray = new boolean[0];
	/**
	 * Wrapped groups in the same order as allFavGroupArray, so index i refers to the same group in
	 * both lists and in tempFavArray.
	 */
	private ArrayList<ExFavoriteData> changedFavArray = new ArrayList<ExFavoriteData>();
	private ArrayList<FavoritePhraseData> favPhraseArray = new ArrayList<FavoritePhraseData>();
	private ArrayList<FavoriteData> allFavGroupArray = new ArrayList<FavoriteData>();
	private PhraseData phraseData;
	private int position;
	private FavoriteDialogListener mListener;
	ImageView imgNewGroup;
	EditText inputNewGroup;
	TextView textNewGroup;

	/**
	 * Stores the phrase and list position in the fragment arguments so they are available again
	 * when the fragment is re-created; position goes in as a boxed Integer, which getInt reads
	 * back in onCreate.
	 */
	public static FavoriteDialog newInstance(PhraseData phrase, int position) {
		FavoriteDialog fm = new FavoriteDialog();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PHRASE_DATA, phrase);
		args.putSerializable(ARG_POSITION, position);
		fm.setArguments(args);
		return fm;
	}

	public interface FavoriteDialogListener {
		public void onDialogClosed(int position);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast is rethrown with the activity's class in the message, so a host that lacks
		// the listener fails at attach time.
		try {
			mListener = (FavoriteDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass() + " must implement " + FavoriteDialogListener.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phraseData = (PhraseData) getArguments().getSerializable(ARG_PHRASE_DATA);
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Inflated with a null parent because the builder supplies the container through setView.
		View view = getActivity().getLayoutInflater().inflate(R.layout.favorite_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyTheme));
		dialogListView = view.findViewById(R.id.fav_dialog_list);
		dialogAdapter = new DialogListViewAdapter();

		textNewGroup = view.findViewById(R.id.footage_txt);
		inputNewGroup = view.findViewById(R.id.footage_edit_txt);
		imgNewGroup = view.findViewById(R.id.footage_img_add);
		imgNewGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createNewGroup();
			}
		});

		textNewGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recomputes the OK state from the current selection, then swaps the text prompt
				// for the input field and add icon and opens the keyboard.
				Button buttonOK = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
				if (isSomeFavEnable()) {
					buttonOK.setEnabled(true);
				} else {
					buttonOK.setEnabled(false);
				}
				imgNewGroup.setVisibility(View.VISIBLE);
				inputNewGroup.setVisibility(View.VISIBLE);
				textNewGroup.setVisibility(View.INVISIBLE);
				inputNewGroup.requestFocus();
				Utils.forceOpenKeyboard(inputNewGroup, getActivity());
			}
		});

		inputNewGroup.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter creates the group, so one press does not run it
				// twice; returning false lets the event reach other handlers.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					createNewGroup();
				}
				return false;
			}
		});

		// Starts an asynchronous load; the lists stay empty until its UI-thread callback runs.
		getFavoriteGroup();// init favArray for Dialog
		dialogListView.setAdapter(dialogAdapter);
		builder.setView(view);
		builder.setTitle("Select Group to Add this Phrase");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// Replaces rather than diffs: every existing link of this phrase is deleted, then
				// one link is committed for each checked index. Example: with groups A, B, C and
				// tempFavArray {true, false, true}, all old links are removed and links to A and C
				// are written.
				ArrayList<FavoritePhraseData> currentPhraseList = FavoritePhraseData.findByPhraseData(phraseData.getId());
				Iterator<FavoritePhraseData> iterator = currentPhraseList.iterator();
				while (iterator.hasNext()) {
					FavoritePhraseData favoritePhraseData = iterator.next();
					FavoritePhraseData.delete(FavoritePhraseData.class, favoritePhraseData.getFavorID().getId(), phraseData.getId());
				}

				for (int i = 0; i < tempFavArray.length; i++) {
					FavoritePhraseData itemFavPhrase = new FavoritePhraseData();
					if (tempFavArray[i]) {
						Utils.Log("added position : " + i);
						Utils.Log("Add : " + changedFavArray.get(i).getFavData().getId() + " , " + phraseData.getId());
						itemFavPhrase.setFavorID(changedFavArray.get(i).getFavData());
						itemFavPhrase.setPhraseID(phraseData);
						itemFavPhrase.commit();
					}
				}
				dialogAdapter.notifyDataSetChanged();
				mListener.onDialogClosed(position);
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mListener.onDialogClosed(position);

			}
		});
		// Before Honeycomb, forces the inverse background on the dialog content.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder.setInverseBackgroundForced(true);
		}
		AlertDialog dialog = builder.create();
		// Touching outside does not dismiss, so the dialog closes only through the buttons or the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// OK starts disabled when nothing is checked, which includes the time while the
				// first load is still running and tempFavArray is empty.
				Button buttonOK = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				buttonOK.setEnabled(isSomeFavEnable());
			}
		});

		return dialog;
	}

	protected void createNewGroup() {
		// Empty text creates nothing but still closes the input. A new group is committed and the
		// list is reloaded; the reload rebuilds every flag from the stored links.
		if (!inputNewGroup.getText().toString().equals("")) {
			FavoriteData newFavor = new FavoriteData();
			newFavor.setName(inputNewGroup.getText().toString());
			newFavor.commit();
			getFavoriteGroup();
			inputNewGroup.getText().clear();
		}
		// Runs in both cases: hides the input and add icon, restores the prompt and closes the
		// keyboard.
		inputNewGroup.setVisibility(View.INVISIBLE);
		imgNewGroup.setVisibility(View.INVISIBLE);
		textNewGroup.setVisibility(View.VISIBLE);
		inputNewGroup.clearFocus();
		Utils.forceCloseKeyboard(inputNewGroup, getActivity());
	}

	/**
	 * True when any flag is set; an empty array gives false.
	 */
	private boolean isSomeFavEnable() {
		boolean res = false;
		for (boolean isFavCheck : tempFavArray) {
			if (isFavCheck) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Precondition: tempFavArray has at least changedFavArray.size() slots, which getFavoriteGroup
	 * ensures just before the call. Copies the stored state (isChecked), not the working state.
	 */
	private void initTempFavArray() {
		for (int i = 0; i < changedFavArray.size(); i++) {
			tempFavArray[i] = changedFavArray.get(i).isChecked;
		}
	}

	/**
	 * Adapter over allFavGroupArray; a row's position indexes tempFavArray directly, so both lists
	 * must share order and length.
	 */
	class DialogListViewAdapter extends BaseAdapter {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public int getCount() {
			return allFavGroupArray != null ? allFavGroupArray.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return allFavGroupArray.get(position);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder viewHolder;
			final FavoriteData objectItem = (FavoriteData) getItem(position);

			if (view == null) {
				view = inflater.inflate(R.layout.favorite_dialog_item, null);
				viewHolder = new ViewHolder();
				viewHolder.chkFavGroup = view.findViewById(R.id.favor_dialog_item_chk);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Detaches the listener before setChecked, so binding a recycled row does not fire the
			// previous row's listener and change its flags.
			viewHolder.chkFavGroup.setOnCheckedChangeListener(null);
			viewHolder.chkFavGroup.setChecked(tempFavArray[position]);
			viewHolder.chkFavGroup.setText(objectItem.getName());
			viewHolder.chkFavGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Matches by name rather than by position: the group is looked up by the
					// checkbox text, and every changedFavArray entry with that name gets the new
					// state in both its checking flag and tempFavArray.
					FavoriteData selectedGroup = FavoriteData.findByFavoriteName(buttonView.getText().toString());
					Button buttonOK = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
					for (int i = 0; i < changedFavArray.size(); i++) {
						if (changedFavArray.get(i).getFavData().getName().equals(selectedGroup.getName())) {
							if (isChecked) {
								changedFavArray.get(i).setChecking(true);
								tempFavArray[i] = true;
							} else {
								changedFavArray.get(i).setChecking(false);
								tempFavArray[i] = false;
							}
						}
					}
					if (isSomeFavEnable()) {
						buttonOK.setEnabled(true);
					} else {
						buttonOK.setEnabled(false);
					}

				}
			});

			return view;
		}

		/**
		 * Keeps the row's checkbox in the view tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			CheckBox chkFavGroup;
		}

	}

	/**
	 * Queries run off the UI thread into new lists. They replace the adapter's lists, the OK state
	 * and the list refresh back on the UI thread.
	 */
	void getFavoriteGroup() {
		final Activity activity = getActivity();
		final Thread t = new Thread() {
			@Override
			public void run() {
				// Builds fresh local lists, so the fields are swapped only on the UI thread and
				// the adapter never sees a half-built list.
				final ArrayList<ExFavoriteData> loadedFavArray = new ArrayList<ExFavoriteData>();
				final ArrayList<FavoritePhraseData> loadedPhraseArray = FavoritePhraseData.findByPhraseData(phraseData.getId());
				final ArrayList<FavoriteData> loadedGroupArray = FavoriteData.findAll(FavoriteData.class);
				ExFavoriteData exfav;
				// A group is marked checked when any stored link of the phrase points to its id.
				// Example: with groups 1 to 5 and links to 2 and 5, only 2 and 5 are marked; with
				// no links every flag keeps its default false.
				for (int i = 0; i < loadedGroupArray.size(); i++) {
					exfav = new ExFavoriteData(loadedGroupArray.get(i));
					for (int j = 0; j < loadedPhraseArray.size(); j++) {
						if (loadedGroupArray.get(i).getId().equals(loadedPhraseArray.get(j).getFavorID().getId())) {
							exfav.setChecked(true);
							exfav.setChecking(true);
							break;
						}
						exfav.setChecked(false);
						exfav.setChecking(false);
					}
					loadedFavArray.add(exfav);
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Order matters: tempFavArray is resized from the new changedFavArray
						// before initTempFavArray copies into it.
						changedFavArray = loadedFavArray;
						favPhraseArray = loadedPhraseArray;
						allFavGroupArray = loadedGroupArray;
						tempFavArray = new boolean[changedFavArray.size()];
						initTempFavArray();
						// Closed before the load finished: there is no dialog to update.
						if (getDialog() == null) {
							return;
						}
						Button buttonOK = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
						buttonOK.setEnabled(isSomeFavEnable());
						if (dialogAdapter != null) {
							dialogAdapter.notifyDataSetChanged();
						}

					}
				});
			}
		};
		t.start();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Every dismissal, including one after OK or Cancel, also reports the position to the
		// host.
		mListener.onDialogClosed(position);
	}

	/**
	 * Pairs a group with two flags: isChecked is the stored state found at load, and isChecking is
	 * the working state changed by the checkboxes.
	 */
	public class ExFavoriteData {
		private boolean isChecked;
		private boolean isChecking;
		private FavoriteData favData;

		public ExFavoriteData(FavoriteData fav) {
			favData = fav;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public boolean isChecking() {
			return isChecking;
		}

		public void setChecking(boolean isChecking) {
			this.isChecking = isChecking;
		}

		public FavoriteData getFavData() {
			return favData;
		}

		public void setFavData(FavoriteData favData) {
			this.favData = favData;
		}
	}
}
