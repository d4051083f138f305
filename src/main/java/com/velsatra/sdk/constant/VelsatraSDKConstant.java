/*
 * Holds the auto-play policy choices and two shared numeric settings, which are mutable static
 * fields.
 */
package com.velsatra.sdk.constant;

public final class VelsatraSDKConstant {
	public static enum AutoPlayerSetting{
		AUTO_PLAY_LOCAL,
		AUTO_PLAY_ONLY_WIFI,
		AUTO_PLAY_3G_4G_WIFI,
		AUTO_PLAY_NEVER;
	}
	public static float VIDEO_HEIGHT_PERCENT = 0.5625f;
	public static int MILLION_UNIT = 1000;

}
