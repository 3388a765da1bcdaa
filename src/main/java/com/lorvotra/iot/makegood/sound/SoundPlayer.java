/*
 * Loads one raw sound into a SoundPool when built and frees the pool on release. Once released,
 * the pool cannot load or play again.
 */
package com.lorvotra.iot.makegood.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lorvotra.iot.makegood.R;

public class SoundPlayer
{
	private SoundPool soundPool;
	/**
	 * Maps key 1 to the id that SoundPool.load returned for R.raw.sound1.
	 */
	private java.util.HashMap<Integer, Integer> soundIds;
	private Context context;

	public SoundPlayer(Context context)
	{
		this.context = context;
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundIds = new java.util.HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(context, R.raw.sound1, 1));
	}

	public void release()
	{
		soundPool.release();
	}
}
