package com.selmeria;

/**
 * One finger on the screen: its pointer id and where it stands.
 */
public class TouchPoint {
	private final int mId;
	private final float mX;
	private final float mY;

	public TouchPoint(int id, float x, float y) {
		mId = id;
		mX = x;
		mY = y;
	}

	public int GetId() {
		return mId;
	}

	public float GetX() {
		return mX;
	}

	public float GetY() {
		return mY;
	}
}
