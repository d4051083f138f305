/*
 * Shared names for the media broadcasts, extras and player components that MusicBroadcastReceiver
 * listens for and sends to, plus a few values built when the interface is first initialized.
 * MusicBroadcastReceiver implements this interface, so its analyze methods use the extra keys
 * without a prefix, and createIntentFilter registers most of the action strings. FM_TYPE and
 * FM_PAGENAME_IDS work as a pair: the setting picks which radio package receives frequency
 * commands.
 */
package com.velsatra.ui.broadcast;

import android.provider.Settings;
import android.util.SparseArray;

import com.velsatra.ui.application.GlobalManager;

public interface IMediaConstance {

    /**
     * Read once from the global setting "xy_fm_type" when the interface is initialized, so later
     * changes to the setting aren't seen and GlobalManager.getApp() must already return the
     * application; the value indexes FM_PAGENAME_IDS, where only 0 and 1 name a package, with 0 as
     * the default.
     */
    int FM_TYPE             = Settings.Global.getInt(GlobalManager.getApp().getContentResolver(), "xy_fm_type", 0);
    String[] FM_PAGENAME_IDS = new String[]{
            "com.android.fmradio",
            "com.acloud.stub.localradio",
    };

    /**
     * Maps the int passed to sendMusicCtrl to the action sent to the player service; only keys 2
     * to 5 exist, and SparseArray.get returns null for any other key, leaving the intent without
     * an action.
     */
    SparseArray<String> MSG_CTRLS_SP = new SparseArray<String>() {{
        put(2, "xy.cdwidget.play");
        put(3, "xy.cdwidget.pause");
        put(4, "xy.cdwidget.prev");
        put(5, "xy.cdwidget.next");
    }};

    String SERVICE_NAME               = "com.acloud.stub.service.XYPlayerService";
    String LOCAL_MUSIC_NAME_PACKAGE   = "com.acloud.stub.localmusic";
    String LOCAL_MUSIC_NAME_MAIN      = "com.acloud.stub.localmusic.QtActivity";

    String BT_NAME_PACKAGE = "com.autochips.bluetooth";
    String BT_NAME_MAIN = "com.autochips.bluetooth.MainBluetoothActivity";

    /**
     * Same package as the first FM_PAGENAME_IDS entry, just as RADIO_OUT_NAME_PACKAGE matches the
     * second.
     */
    String RADIO_IN_NAME_PACKAGE      = "com.android.fmradio";
    String RADIO_IN_NAME_MAIN         = "com.android.fmradio.FmMainActivity";
    String RADIO_OUT_NAME_PACKAGE     = "com.acloud.stub.localradio";
    String RADIO_OUT_NAME_MAIN        = "com.acloud.stub.localradio.QtActivity";

    String ACTION_GET_MEDIA           =  "action_get_cur_mediasource";
    String ACTION_AUDIO_PACKAGR       =  "xy.notify.cur.mediasource";
    String ACTION_MUSIC_SEND          = "music_currentplay_dataget";
    String ACTION_MUSIC_RECEIVE       = "music_currentplay_datasend";

    String ACTION_LOCAL_MUSIC_STATUS  = "update.widget.playbtnstate";
    String ACTION_LOCAL_MUSIC         = "update.widget.update_proBar";

    String MSG_LOCAL_MUSIC_NAME       = "curplaysong";
    String MSG_LOCAL_MUSIC_BITMAP     = "artistPicPath";
    String MSG_LOCAL_MUSIC_STATUS     = "PlayState";
    String MSG_LOCAL_MUSIC_MAX_PROC   = "proBarmax";
    String MSG_LOCAL_MUSIC_BAR_VALUE  = "proBarvalue";
    String MSG_LOCAL_MUSIC_CUR_PLAYTIME  = "curplaytime";

    String ACTION_FM_RADIO_CHANGE     = "xy.android.radio.change";
    /**
     * Indexed by sendRadioCtrl: 0 sends the previous-scan action and 1 the next-scan action.
     */
    String[] FM_ACTIONS_IN            = new String[] {
                                                "xy.android.fm_scan_prev",
                                                "xy.android.fm_scan_next"};

    String ACTION_FM_CANBUS           = "com.acloud.intent.android.XY.ANDROID.CANBUSDISPINFO1";

    String ACTION_FM_FREQ_VOLUE       = "com.android.radio.widget.freq_volue";
    String MSG_FM_TYPE                = "fmoram";
    String MSG_FM_FREQ                = "freq";
    String MSG_FM_EXTRAS              = "extras";

    String VOLUME_CHANGED_ACTION      = "android.media.VOLUME_CHANGED_ACTION";

    // Bluetooth
    String ACTION_BT_PLAYER_INFO = "com.xyauto.bt.playstate";
    String ACTION_BT_MUSIC_INFO = "com.xyauto.bt.songinfo";
    String ACTION_BT_CALL_CHANGED = "android.bluetooth.headsetclient.profile.action.AG_CALL_CHANGED";
    String ACTION_BT_CTRL_STATUS    = "xy.android.gtpkey.playpause";
    String ACTION_BT_CTRL_PAUS      = "xy.android.gtpkey.pause";
    String ACTION_BT_CTRL_PLAY      = "xy.android.gtpkey.play";
    String ACTION_BT_CTRL_PREV      = "xy.android.gtpkey.rev";
    String ACTION_BT_CTRL_NEXT      = "xy.android.gtpkey.frd";

    String EXTRA_CALL = "android.bluetooth.headsetclient.extra.CALL";

}
