/*
 * LinearLayout whose background is a white rounded rectangle with an 8dp radius and a thin grey
 * border.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 圆角背景的 LinearLayout
 */
public class RoundLinearLayout extends LinearLayout {

	public RoundLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFFFFFFF);
		background.setCornerRadius(8 * density);
		// The stroke width truncates density, so a density of 1.5 gives a 1px border.
		background.setStroke((int) density, 0xFFDDDDDD);
		setBackgroundDrawable(background);
	}
}
