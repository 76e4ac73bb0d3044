/*
 * Declares the requests a widget makes to its host: moving focus between the main and menu
 * layouts, turning pages, and showing or dismissing popups and tips.
 */
package com.garveren.widget;

import android.view.KeyEvent;
import android.view.View;

public interface onCustomizeRequestListener {
	void focusFromMainLayoutToMenuLayut(int keyCode, KeyEvent event, View v);
	void focusFromMenuLayoutToMainLayout(int keyCode, KeyEvent event, View v);
	void focusFromMenuLayoutToMainLayout();
	void showNextPage(int keyCode, KeyEvent event);
	void showPreviousPage(int keyCode, KeyEvent event);
	void showDeleteIcon();
	void showSubOptionsItemWindow(View anchor, View focusedView);
	void dismissDeletePopWindow();
	void showTipsInfoWindow(String tips, View anchor);
}
