/*
 * Callback that MusicBroadcastReceiver drives; both status methods receive 1 for playing or 2
 * otherwise.
 */
package com.velsatra.ui.broadcast;

public interface IMediaListener {

    void updatePlayBTPlayerStatus(int status, int duration, int pos);
    void updatePlayerStatus(int status, int duration, int pos);
    void updateFMInfo(String type, int freq);
    void updayeBTMusic(String name, String artist, String album);
    void updateMusicInfog(String name, String path);

}
