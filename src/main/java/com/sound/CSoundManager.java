package com.sound;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * The game's sounds. Effects are loaded into a SoundPool; each sound is registered first with
 * where it comes from: a raw resource, or a file path when one is given.
 */
public class CSoundManager {
	private Context mContext = null;
	private SoundPool mSoundPool = null;

	private final SparseIntArray mResIds = new SparseIntArray();
	private final SparseArray<String> mPaths = new SparseArray<String>();
	/** Sound id to the SoundPool's id of the loaded effect. */
	private final SparseIntArray mLoadedSfx = new SparseIntArray();

	/** Applied to every sound: 0 silent, 1 full. */
	private float mTotalVolumeScale = 1.0f;

	public CSoundManager() {
	}

	public void Init(Context context) {
		mContext = context;
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	}

	public void UnInit() {
		mSoundPool.release();
		mSoundPool = null;
		mLoadedSfx.clear();
	}

	public void RegisterSoundPath(int soundId, int resId, String path) {
		mResIds.put(soundId, resId);
		mPaths.put(soundId, path);
	}

	public void loadSfx(int soundId) {
		String path = mPaths.get(soundId);
		int sampleId = path == null ? mSoundPool.load(mContext, mResIds.get(soundId), 1) : mSoundPool.load(path, 1);
		mLoadedSfx.put(soundId, sampleId);
	}

	public void setTotalVolueScale(float scale) {
		mTotalVolumeScale = scale;
	}

	public void pauseAll() {
		mSoundPool.autoPause();
	}

	public void resumeAll() {
		mSoundPool.autoResume();
	}
}
