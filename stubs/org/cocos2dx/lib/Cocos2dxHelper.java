/*
 * Stand-in for the Cocos2d-x engine's sound helpers (no audio engine here): it keeps the
 * background music volume and whether the effects are stopped.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	private static float sBackgroundMusicVolume = 1.0f;
	private static boolean sEffectsStopped = false;

	public static float getBackgroundMusicVolume() {
		return sBackgroundMusicVolume;
	}

	public static void setBackgroundMusicVolume(float volume) {
		sBackgroundMusicVolume = volume;
	}

	public static void stopAllEffects() {
		sEffectsStopped = true;
	}

	public static void resumeAllEffects() {
		sEffectsStopped = false;
	}

	public static boolean isEffectsStopped() {
		return sEffectsStopped;
	}
}
