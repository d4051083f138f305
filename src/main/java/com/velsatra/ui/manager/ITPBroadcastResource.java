/*
 * Shared constants for launcher broadcasts: message tag numbers, extra names for the caller number
 * and name, a launcher class name and tag, and intent action strings.
 */
package com.velsatra.ui.manager;

public
interface ITPBroadcastResource {
	String TAG = "TPLauncherBroadcastManager";
	
	int TAG_TimerTick = 0x1000;

	int TAG_MUSIC_SONG = 0x9F00;

	int TAG_UPDATE_RADIO = 0x401;
	String TAG_CALL_NUMBER = "bt_number";
	String TAG_CALL_NAME = "bt_name";

	String TAG_ALBUMART = "msg_Albumart";

	String HomeActivity = "com.android.launcher2.Launcher";
	String TAG_LAUNCHER = "LauncherTP";

	String ACTION_CMD = "com.android.launcher";
	// 通知添加来电提示控件
	String ACTION_CALLINGSHOW = "com.tw.callingshow";
	String ACTION_MUSICIMAGE = "com.tw.launcher.musicimage";

	// 通知接电话的回复
	String ACTION_INCOMINGSHOW = "com.tw.incomingshow";

	// 结束来电的提示控件
	String ACTION_CALLINGHIDE = "com.tw.callinghide";

	String ACTION_INCOMINGHIDE = "com.tw.incominghide";
	
	/**
	 * Collects the six action strings in one array; a new action constant is not part of it unless
	 * it is added here too.
	 */
	String[] TW_ACTIONS = { ACTION_CMD, ACTION_CALLINGSHOW,
		ACTION_INCOMINGSHOW,ACTION_CALLINGHIDE, ACTION_INCOMINGHIDE ,
		ACTION_MUSICIMAGE};
}
