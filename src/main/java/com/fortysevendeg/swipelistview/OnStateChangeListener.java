/*
 * Callback interface with three state notifications, each receiving an open flag.
 */
package com.fortysevendeg.swipelistview;

public interface OnStateChangeListener {
	void onStateHide(boolean open);
	void onStateShow(boolean open);
	void onStatePulling(boolean open);

}
