package com.selmeria;

import java.util.ArrayList;

/**
 * The fingers on the screen, by pointer id. The UI thread reads and moves them while the GL thread
 * adds and drops them, so every method is synchronized.
 */
public class TouchPointMan {
	private final ArrayList<TouchPoint> mTouches = new ArrayList<TouchPoint>();

	private int IndexOf(int id) {
		for (int i = 0; i < mTouches.size(); i++) {
			if (mTouches.get(i).GetId() == id) {
				return i;
			}
		}
		return -1;
	}

	public synchronized void AddTouch(TouchPoint tp) {
		mTouches.add(tp);
	}

	public synchronized void DelTouch(TouchPoint tp) {
		int i = IndexOf(tp.GetId());
		if (i >= 0) {
			mTouches.remove(i);
		}
	}

	public synchronized int GetTouchCount() {
		return mTouches.size();
	}

	public synchronized TouchPoint GetTouch(int index) {
		return mTouches.get(index);
	}

	public synchronized void Clear() {
		mTouches.clear();
	}

	/**
	 * True when the tracked point with tp's id now stands elsewhere; it takes the new position.
	 * False for an id that is not tracked, or no change.
	 */
	public synchronized boolean TouchMove(TouchPoint tp) {
		int i = IndexOf(tp.GetId());
		if (i < 0) {
			return false;
		}
		TouchPoint old = mTouches.get(i);
		if (old.GetX() == tp.GetX() && old.GetY() == tp.GetY()) {
			return false;
		}
		mTouches.set(i, tp);
		return true;
	}
}
