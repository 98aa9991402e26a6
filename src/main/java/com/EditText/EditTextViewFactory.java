package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The EditText that the game's text entry uses, kept in the root layout the game draws in and
 * hidden until the game asks for it.
 */
public class EditTextViewFactory {
	private final Activity mActivity;
	private final RelativeLayout mRootLayout;
	private EditText mEditText = null;

	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		mActivity = activity;
		mRootLayout = rootLayout;
	}

	public void Init() {
		mEditText = new EditText(mActivity);
		mEditText.setSingleLine(true);
		mEditText.setVisibility(View.GONE);
		mRootLayout.addView(mEditText);
	}

	public void UnInit() {
		mRootLayout.removeView(mEditText);
		mEditText = null;
	}
}
