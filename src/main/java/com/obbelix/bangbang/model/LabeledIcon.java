/*
 * Holds a display text, a Drawable icon and a tag string, all set in the constructor and read
 * through getters; there are no setters, though the package-private fields can be written from
 * within the package.
 */
package com.obbelix.bangbang.model;

import android.graphics.drawable.Drawable;

public class LabeledIcon {
	String text;
	Drawable icon;
	String tag;

	public LabeledIcon(String text, Drawable icon, String tag) {
		this.text = text;
		this.icon = icon;
		this.tag = tag;
	}

	public String getText() {
		return this.text;
	}

	public String getTag() {
		return this.tag;
	}

	public Drawable getIcon() {
		return this.icon;
	}
}
