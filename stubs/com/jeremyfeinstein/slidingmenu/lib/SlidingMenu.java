/*
 * Replacement for the SlidingMenu library, which no registry serves, with only the members this
 * app calls: attachToActivity wraps the activity's content, setMenu inflates the menu layout on its
 * left, and showMenu and toggle show and hide it over the content, which it dims by the fade
 * degree and leaves the behind offset of in view. It slides from the left only and does not follow
 * touch gestures, so the mode and touch mode are taken as given.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final LinearLayout behind;
	private final View shadow;
	private View content;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new LinearLayout(context);
		behind.setVisibility(GONE);
		shadow = new View(context);
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = getResources().getDimensionPixelSize(resId);
		behind.setLayoutParams(params);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		addView(behind);
		parent.addView(this);
	}

	public void setMenu(int resId) {
		View menu = LayoutInflater.from(getContext()).inflate(resId, behind, false);
		// A fixed background the library does not add.
		menu.setBackgroundColor(0xFF263238);
		behind.addView(menu, 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Shows at once; the library slides it in by default.
	 */
	public void showMenu() {
		behind.setVisibility(VISIBLE);
		content.setAlpha(1 - fadeDegree);
	}

	public void toggle() {
		if (behind.getVisibility() == VISIBLE) {
			behind.setVisibility(GONE);
			content.setAlpha(1);
		} else {
			showMenu();
		}
	}
}
