package com.velsatra.sdk.media;

import com.velsatra.sdk.R;

import java.util.List;

/**
 * Sound API
 */
public interface ISoundHandler {
    // Left channel playback
    int Play_Left = 1;
    // Right channel playback
    int Play_Right = 2;
    // algosound raw resource
    int rawid = R.raw.algosound;
    // 0XAD01 message keys : load sound
    int Keys_SoundLoad = 0XAD01;
    // 0XAD02 message key : play sound
    int Keys_SoundPlay = 0XAD02;
    // Left&Right channel playback
    int Play_All = Play_Left | Play_Right;

    /**
     * Soundpool load sound list
     *
     * @param mList ID list
     */
    void soundLoad(List<Integer> mList);

    /**
     * Play sound
     *
     * @param mChannel channel
     * @param mId      sound ID
     */
    void soundPlay(int mChannel, int mId);

    /**
     * sound resource release
     */
    void soundRelease();
}
