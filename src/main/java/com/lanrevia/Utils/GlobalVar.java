/*
 * Static holder for the application context; the setter stores con.getApplicationContext(), and
 * the getter returns null until the setter runs.
 */
package com.lanrevia.Utils;

import android.content.Context;

public class GlobalVar {

	private static Context applicationContext;

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static void setApplicationContext(Context con) {
		applicationContext = con.getApplicationContext();
	}

}
