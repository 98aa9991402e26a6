/*
 * Stand-in for AdMob's banner view (com.google.ads.AdView), which no registry serves: a plain view
 * that main.xml inflates; the layout gives it its size and colour.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
