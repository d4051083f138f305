/*
 * Plays short sounds through one SoundPool on the left, right or both channels. The constructor
 * empties the sample map and builds the pool with its load listener; load pre-loads resource IDs
 * into the map of resource ID to sample ID. play stops the last stream and then either waits for
 * an asynchronous load to finish or, if the sample is already mapped, calls the same listener
 * directly, so both paths start playback through soundPlay. release unloads every mapped sample
 * and frees the pool.
 */
package com.velsatra.sdk.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.util.ArrayMap;

import com.velsatra.support.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoundModel {
    public final static String TAG = "SoundModel";

    public final static float RATE = 0.75f;
    public final static int LOOP = 0;
    public final static int MAX_STREAMS = 10;
    public final static int DEFAULT_INVALID_SOUND_ID = -1;

    /**
     * Field initializers run before this body wherever the fields are declared, so createPoolMap
     * sees a null map and builds it.
     */
    public SoundModel(Context mMention) {
        mContent = mMention;
        createPoolMap();
        initSoundPool();
    }

    /**
     * Soundpool Create/Clear map collection
     */
    private void createPoolMap() {
        if (mPoolMap == null) {
            mPoolMap = new ArrayMap<Integer, Integer>();
        }
        mPoolMap.clear();
        mLoadPlay = false;
        mCurStreamId = DEFAULT_INVALID_SOUND_ID;
    }

    public Context mContent = null;
    public SoundPool mSoundPool = null;
    public Map<Integer, Integer> mPoolMap = null;
    public int mCurStreamId = DEFAULT_INVALID_SOUND_ID;
    public int mStreamId = DEFAULT_INVALID_SOUND_ID;
    public int mChannelId = DEFAULT_INVALID_SOUND_ID;
    public boolean mLoadPlay = false;
    public SoundPool.OnLoadCompleteListener mSoundListener = null;

    /**
     * Soundpool Init (Ringtone type、maximum number、quality),Init Listener
     */
    private void initSoundPool() {
        int mVersion = Build.VERSION.SDK_INT;
        // Requires API 21 or higher, because AudioAttributes and SoundPool.Builder are used
        // without checking mVersion.
        AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attr).build();
        mSoundListener = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool mPulls, int mSample, int mState) {
                LogUtil.i(TAG, "onLoadComplete Load finish in sampleId:" + mSample + ",mCurStreamId:" + mCurStreamId);
                // mSample is compared with mCurStreamId, so only the load of the requested sound
                // triggers playback.
                if (mLoadPlay && mSample == mCurStreamId) {
                    mLoadPlay = false;
                    soundPlay();
                }
            }
        };
        mSoundPool.setOnLoadCompleteListener(mSoundListener);
    }

    /**
     * Play the current sound on the selected channel
     */
    private void soundPlay() {
        switch (mChannelId) {
            case ISoundHandler.Play_Left:
                // Volumes are left then right: Play_Left plays at 1 and 0, Play_Right at 0 and 1,
                // and Play_All (1 | 2 = 3) at 1 and 1. Rate 0.75 plays slower than normal pitch
                // and speed, and loop 0 plays once.
                mStreamId = mSoundPool.play(mCurStreamId, 1, 0, LOOP, LOOP, RATE);
                break;
            case ISoundHandler.Play_Right:
                mStreamId = mSoundPool.play(mCurStreamId, 0, 1, LOOP, LOOP, RATE);
                break;
            case ISoundHandler.Play_All:
                mStreamId = mSoundPool.play(mCurStreamId, 1, 1, LOOP, LOOP, RATE);
                break;
            // Any other channel plays nothing, so mStreamId stays -1 as play() left it.
            default:
                break;
        }
        LogUtil.i(TAG, "soundPlay get reslut:" + mStreamId + ",mCurStreamId:" + mCurStreamId + ",mChannelId:" + mChannelId);
    }

    /**
     * Prepare to play sound ID
     *
     * @param mIdList ID list
     */
    public void load(List<Integer> mIdList) {
        if (mIdList == null || mIdList.isEmpty()) {
            return;
        }
        // Any earlier entries are cleared from the map before the new IDs are loaded at priority
        // 1.
        createPoolMap();
        for (Integer mId : mIdList) {
            mPoolMap.put(mId, mSoundPool.load(mContent, mId, 1));
        }
    }

    /**
     * Play sound
     *
     * @param mLeft left
     * @param mId   player Id
     */
    public void play(int mId, int mLeft) {
        mChannelId = mLeft;
        // Any stream still playing is stopped before the new sound, so at most one sound from this
        // model plays at a time.
        if (DEFAULT_INVALID_SOUND_ID != mStreamId) {
            mSoundPool.pause(mStreamId);
            mSoundPool.stop(mStreamId);
        }
        mStreamId = DEFAULT_INVALID_SOUND_ID;
        mCurStreamId = DEFAULT_INVALID_SOUND_ID;
        // A missing entry means the resource is not loaded yet: it is loaded and mapped now, and
        // the listener plays it once loading completes. A mapped entry is passed straight to the
        // listener with status 0, which plays it at once because the sample ID matches.
        Integer mLoad = mPoolMap.get(mId);
        if (mLoad == null) {
            mCurStreamId = mSoundPool.load(mContent, mId, 1);
            mPoolMap.put(mId, mCurStreamId);
            mLoadPlay = true;
        } else {
            mCurStreamId = mLoad;
            mLoadPlay = true;
            mSoundListener.onLoadComplete(mSoundPool, mCurStreamId, 0);
        }
    }

    /**
     * break all resource;
     */
    public void release() {
        // After release mPoolMap is null, so load() and play() must not be called again.
        mContent = null;
        if (mPoolMap != null && !mPoolMap.isEmpty()) {
            Iterator<Map.Entry<Integer, Integer>> mItems = mPoolMap.entrySet().iterator();
            while (mItems.hasNext()) {
                Map.Entry<Integer, Integer> mItem = mItems.next();
                mSoundPool.unload(mItem.getValue());
            }
            mPoolMap.clear();
        }
        mPoolMap = null;
        mLoadPlay = false;
        if (DEFAULT_INVALID_SOUND_ID != mCurStreamId) {
            mSoundPool.pause(mCurStreamId);
        }
        mSoundPool.release();
    }
}
