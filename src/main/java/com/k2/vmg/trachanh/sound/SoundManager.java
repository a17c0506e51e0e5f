/*
 * Keeps the sound and vibrate switches in two shared static flags, true by default; saveState
 * writes both to preferences and restoreState reads them back, falling back to true for keys never
 * saved.
 */
package com.k2.vmg.trachanh.sound;

import android.content.Context;

import com.k2.vmg.trachanh.SharePreferenceManager;

/**
 * The sound and vibrate switches of the settings dialog.
 */
public class SoundManager {

	public static boolean soundOn = true;
	public static boolean vibrateOn = true;

	public static void saveState(Context context) {
		SharePreferenceManager.setDefaults("sound_on", soundOn, context);
		SharePreferenceManager.setDefaults("vibrate_on", vibrateOn, context);
	}

	public static void restoreState(Context context) {
		soundOn = SharePreferenceManager.getDefaults("sound_on", context, true);
		vibrateOn = SharePreferenceManager.getDefaults("vibrate_on", context, true);
	}
}
