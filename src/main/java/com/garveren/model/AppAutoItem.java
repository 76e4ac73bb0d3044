/*
 * Holds one app's title, package name, icon, a boxed on/off flag and a list of class names for
 * that package.
 */
package com.garveren.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppAutoItem {
	public String _title = null;
	public String _packageName = null;
	public ArrayList<String> _classNameList = new ArrayList<String>();
	public Bitmap _icon = null;
	public Boolean _isOpen = false;
}
