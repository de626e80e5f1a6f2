/*
 * Static helpers for debug logging under one shared tag and for showing or hiding the soft
 * keyboard through the system input method service.
 */
package com.lanrevia.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	private static final String TAG = "PhraseBook";

	public static void Log(String message) {
		android.util.Log.d(TAG, message);
	}

	public static void forceOpenKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as forceCloseKeyboard
		// does.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void forceCloseKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
