/*
 * Turns broadcasts from the local music player, the radio, CAN bus radio info and Bluetooth into
 * calls on one IMediaListener, and sends play, scan and frequency commands back out. Once an
 * instance is registered with the filter from createIntentFilter, onReceive hands each action to
 * an analyze method that reads its extras and, if the listener is still reachable through the weak
 * reference, forwards the result. Player package and play states live in static fields, so every
 * instance shares them and the static check methods return whatever the latest broadcast to any
 * instance set.
 */
package com.velsatra.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Pair;

import com.velsatra.model.data.json.MusicInfoData;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.ui.application.GlobalManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MusicBroadcastReceiver extends BroadcastReceiver implements IMediaConstance {
    public static final String TAG = "MusicBroadcastReceiver";

    // 1 = playing, 2 = stopped
    public static int sPlayStatus;
    /**
     * Bluetooth play state with the same meaning, 1 for playing and 2 otherwise, set by
     * analyzeBTPlayerInfo; both status fields stay 0 until their first broadcast arrives.
     */
    public static int sBTStatus;

    public static Gson sGson = new Gson();
    /**
     * Package of the app that currently owns the media source, taken from the mediaSourcepkg
     * extra; it is null until that broadcast arrives, which makes both player checks return false.
     */
    public static String sPlayerAppPackage = null;

    /**
     * Held weakly so the receiver doesn't keep the listener alive; once the listener is collected,
     * updates are dropped silently, so the caller must keep its own strong reference.
     */
    public WeakReference<IMediaListener> mCallback = null;

    public static boolean checkLocalPlayer() {
        StringBuilder builder = new StringBuilder();
        builder.append("checkLocalPlayer sPlayerAppPackage:").append(sPlayerAppPackage);
        LogUtil.d(TAG, builder.toString());
        if (TextUtils.isEmpty(sPlayerAppPackage)) {
            return false;
        } else {
            // Substring match, so any package name containing the local music package also counts.
            return sPlayerAppPackage.contains(IMediaConstance.LOCAL_MUSIC_NAME_PACKAGE);
        }
    }

    public static boolean checkBTPlayer() {
        StringBuilder builder = new StringBuilder();
        builder.append("checkBTPlayer sPlayerAppPackage:").append(sPlayerAppPackage);
        LogUtil.d(TAG, builder.toString());
        if (TextUtils.isEmpty(sPlayerAppPackage)) {
            return false;
        } else {
            return sPlayerAppPackage.contains(IMediaConstance.BT_NAME_PACKAGE);
        }
    }

    public static int checkLocalStatus() {
        return sPlayStatus;
    }

    public static int checkBTStatus() {
        return sBTStatus;
    }

    /**
     * value selects the action from MSG_CTRLS_SP (2 play, 3 pause, 4 previous, 5 next) and is also
     * handed to sendPendingIntendService; the intent is addressed explicitly to the player service
     * class.
     */
    public static void sendMusicCtrl(int value) {
        Intent intent = new Intent();
        intent.setClassName(IMediaConstance.LOCAL_MUSIC_NAME_PACKAGE, IMediaConstance.SERVICE_NAME);
        intent.setAction(IMediaConstance.MSG_CTRLS_SP.get(value));
        GlobalManager.getApp().sendPendingIntendService(intent, value);
    }

    /**
     * value is an index into FM_ACTIONS_IN, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void sendRadioCtrl(int value) {
        Intent it = new Intent();
        it.setAction(IMediaConstance.FM_ACTIONS_IN[value]);
        GlobalManager.getApp().sendBroadcast(it);
    }

    public static void sendSetRadioFreq(int freq) {
        Intent it = new Intent("xy.setfm.freq");
        it.putExtra("fm", freq);
        // The broadcast is limited to the radio package that FM_TYPE picks.
        it.setPackage(IMediaConstance.FM_PAGENAME_IDS[FM_TYPE]);
        GlobalManager.getApp().sendBroadcast(it);
    }

    /**
     * Must list every action onReceive handles; an action with a case there but missing here is
     * never delivered to a registered instance.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(IMediaConstance.ACTION_LOCAL_MUSIC);
        filter.addAction(IMediaConstance.ACTION_LOCAL_MUSIC_STATUS);

        filter.addAction(IMediaConstance.ACTION_FM_FREQ_VOLUE);
        filter.addAction(IMediaConstance.ACTION_FM_CANBUS);

        filter.addAction(IMediaConstance.VOLUME_CHANGED_ACTION);
        filter.addAction(IMediaConstance.ACTION_MUSIC_RECEIVE);

        filter.addAction(IMediaConstance.ACTION_BT_CALL_CHANGED);
        filter.addAction(IMediaConstance.ACTION_BT_MUSIC_INFO);
        filter.addAction(IMediaConstance.ACTION_BT_PLAYER_INFO);

        filter.addAction(IMediaConstance.ACTION_AUDIO_PACKAGR);

        return filter;
    }

    /**
     * Reads the state and number from the call object by reflection, looking the methods up by
     * name on the given class; any failure, such as a missing class or method or an object of
     * another type, is caught and leaves the defaults 0 and an empty string, so the returned pair
     * is never null.
     */
    private Pair<Integer, String> getCallInfos(Object object, String className) {
        int status = 0;
        String number = "";
        try {
            Class<?> clazz = Class.forName(className);
            Method getState = clazz.getMethod("getState");
            Method getNumber = clazz.getMethod("getNumber");
            getState.setAccessible(true);
            getNumber.setAccessible(true);
            status = (int) getState.invoke(object);
            number = (String) getNumber.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(status, number);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LogUtil.i(TAG, "onReceive action:" + action);
        // Actions without a case are ignored.
        switch (action) {
            case IMediaConstance.ACTION_AUDIO_PACKAGR:
                analyzeCurrentPlayerApp(intent);
                break;
            case IMediaConstance.ACTION_LOCAL_MUSIC:
                analyzeLocalMusic(intent);
                break;
            case IMediaConstance.ACTION_LOCAL_MUSIC_STATUS:
                analyzeMusicStatus(intent);
                break;
            case IMediaConstance.ACTION_FM_FREQ_VOLUE:
                analyzeFMRadio(intent);
                break;
            case IMediaConstance.ACTION_FM_CANBUS:
                analyzeFMRadioCanBus(intent);
                break;
            // Volume changes share the Bluetooth song path; when an intent carries none of title,
            // artist or album, analyzeBTMusic logs and returns without notifying the listener.
            case IMediaConstance.VOLUME_CHANGED_ACTION:
            case IMediaConstance.ACTION_BT_MUSIC_INFO:
                analyzeBTMusic(intent);
                break;
            case IMediaConstance.ACTION_MUSIC_RECEIVE:
                analyzeCurrentMusic(intent);
                break;
            case IMediaConstance.ACTION_BT_PLAYER_INFO:
                analyzeBTPlayerInfo(intent);
                break;
            case IMediaConstance.ACTION_BT_CALL_CHANGED:
                analyzeBTCall(intent);
                break;
        }

    }

    private void analyzeCurrentPlayerApp(Intent intent) {
        // Overwrites the shared package even when the extra is missing, in which case it becomes
        // null and both player checks return false.
        sPlayerAppPackage = intent.getStringExtra("mediaSourcepkg");
        StringBuilder builder = new StringBuilder();
        builder.append("analyzeCurrentPlayerApp sPlayerAppPackage:").append(sPlayerAppPackage);
        LogUtil.d(TAG, builder.toString());
    }

    private void analyzeCurrentMusic(Intent intent) {
        // getStringExtra() returns null when the intent has no extras, and Gson then returns null.
        String message = intent.getStringExtra("currentData");
        try {
            // A JSON parse error is caught and logged; a parsed song goes to updayeBTMusic, the
            // same callback that Bluetooth song info uses.
            MusicInfoData fromJson = sGson.fromJson(message, MusicInfoData.class);
            if (fromJson != null && mCallback != null && mCallback.get() != null) {
                mCallback.get().updayeBTMusic(fromJson.name, fromJson.artist, fromJson.album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void analyzeLocalMusic(Intent intent) {
        String name = intent.getStringExtra(MSG_LOCAL_MUSIC_NAME);
        String bitmap = intent.getStringExtra(MSG_LOCAL_MUSIC_BITMAP);
        int max = intent.getIntExtra(MSG_LOCAL_MUSIC_MAX_PROC, 0);
        int value = intent.getIntExtra(MSG_LOCAL_MUSIC_BAR_VALUE, 0);
        // A missing name or a zero maximum counts as stopped: for example name "Song", max 240 and
        // bar value 30 give status 1 and updatePlayerStatus(1, 240, 30), while max 0 gives status
        // 2. The status is stored even when no listener is set.
        sPlayStatus = TextUtils.isEmpty(name) || max == 0 ? 2 : 1;
        if (mCallback != null && mCallback.get() != null) {
            mCallback.get().updateMusicInfog(name, bitmap);
            mCallback.get().updatePlayerStatus(sPlayStatus, max, value);
        }
    }

    private void analyzeFMRadio(Intent intent) {
        String type = intent.getStringExtra(MSG_FM_TYPE);
        int volue = intent.getIntExtra(MSG_FM_FREQ, 875);

        StringBuilder builder = new StringBuilder();
        builder.append("analyzeFMRadio type:").append(type).append(",volue:").append(volue);
        LogUtil.i(TAG, builder.toString());

        if (mCallback != null && mCallback.get() != null) {
            mCallback.get().updateFMInfo(type, volue);
        }
    }

    private void analyzeFMRadioCanBus(Intent intent) {
        String[] extras = intent.getStringArrayExtra(IMediaConstance.MSG_FM_EXTRAS);

        // At least six entries are needed because indexes 1, 3, 4 and 5 are read; missing or
        // shorter arrays are ignored, as is any array whose extras[1] isn't 1.
        if (extras != null && extras.length >= 6) {
            int fmStatus = SupportUtil.getValueInt(extras[1]);
            if (1 != fmStatus) {
                return;
            }
            int freq;
            int value = SupportUtil.getValueInt(extras[5]);

            // frequency: high byte in extras[5], low byte in extras[4]
            freq = (value * 0x100);
            freq += SupportUtil.getValueInt(extras[4]);

            if (mCallback != null && mCallback.get() != null) {
                String type = "FM";
                // Any nonzero value in extras[3] reports AM; zero reports FM.
                value = SupportUtil.getValueInt(extras[3]);
                if (value != 0) {
                    type = "AM";
                }
                mCallback.get().updateFMInfo(type, freq);
            }
        }
    }

    private void analyzeBTPlayerInfo(Intent intent) {
        // Only 0x01 counts as playing; the default 0x02 and every other byte become status 2,
        // which is stored even without a listener.
        byte playStatus = intent.getByteExtra("play_status", (byte) 0x02);
        int songLen = intent.getIntExtra("song_len", 0);
        int songPos = intent.getIntExtra("song_pos", 0);

        sBTStatus = playStatus == 0x01 ? 1 : 2;

        if (mCallback != null && mCallback.get() != null) {
            mCallback.get().updatePlayBTPlayerStatus(sBTStatus, songLen, songPos);
        }
    }

    private void analyzeMusicStatus(Intent intent) {
        boolean isPlay = intent.getBooleanExtra(MSG_LOCAL_MUSIC_STATUS, false);
        sPlayStatus = isPlay ? 1 : 2;
        if (mCallback != null && mCallback.get() != null) {
            // This broadcast carries only the play flag, so -1 is passed for both duration and
            // position.
            mCallback.get().updatePlayerStatus(sPlayStatus, -1, -1);
        }
    }

    private void analyzeBTCall(Intent intent) {
        // Only logs the call state and number; no listener method is called.
        Parcelable phonelist = intent.getParcelableExtra(EXTRA_CALL);
        if (phonelist != null) {
            Pair<Integer, String> callInfos = getCallInfos(phonelist, "android.bluetooth.BluetoothHeadsetClientCall");
            LogUtil.d(TAG, "analyzeBTCall callInfo:" + callInfos);
            if (callInfos != null) {
                LogUtil.d(TAG, "analyzeBTCall callInfo status:" + callInfos.first + ",number:" + callInfos.second);
            }
        }

    }

    private void analyzeBTMusic(Intent intent) {
        String title = intent.getStringExtra("title");
        String artist = intent.getStringExtra("artist");
        String album = intent.getStringExtra("album");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)) {
            LogUtil.e(TAG, "analyzeBTMusic title:" + title + ",artist:" + artist + ",album:" + album);
            return;
        }
        if (mCallback != null && mCallback.get() != null) {
            mCallback.get().updayeBTMusic(title, artist, album);
        }
    }

    /**
     * Swaps references while holding the receiver's lock; the old weak reference is cleared first,
     * and passing null leaves no listener at all.
     */
    public void setMediaListener(IMediaListener callback) {
        synchronized (MusicBroadcastReceiver.this) {
            if (mCallback != null) {
                mCallback.clear();
            }
            mCallback = null;
            if (callback != null) {
                mCallback = new WeakReference<>(callback);
            }
        }
    }

}
