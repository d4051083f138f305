/*
 * Two plain holders for encoder settings, one for audio and one for video, each with public fields
 * and getters and setters that read and write those same fields, so direct field access and
 * accessor calls always agree. Nothing is checked or copied: a setter stores whatever it is given.
 * Unset int fields stay 0 and unset strings stay null, except for the few fields given explicit
 * starting values. Several accessor names differ from their field names, so renaming a field means
 * updating its accessor pair as well.
 */
package com.galrenex.qcarapi.recorder;

import android.support.annotation.Keep;

@Keep
public final class QCarEncParam {

    /**
     * Audio settings. The profile string and the profileLevel int are separate fields, and each is
     * set on its own.
     */
    @Keep
    public static class EncAudioParam{
        public String mineType;
        public String profile;

        public int bitRate;
        public int sampleRate;
        /**
         * The only audio field with a non-zero default, so a caller that never calls setChannels
         * still reports one channel.
         */
        public int channels = 1;
        public int profileLevel;


        public int getBitRate() {
            return bitRate;
        }

        public int getChannels() {
            return channels;
        }

        public int getProfileLevel() {
            return profileLevel;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public String getMineType() {
            return mineType;
        }

        public String getProfile() {
            return profile;
        }

        public void setBitRate(int value){
            bitRate=value;
        }

        public void setChannels(int value) {
            channels = value;
        }
        public void setMineType(String value) {
            mineType = value;
        }

        public void setProfileLevel(int value) {
            profileLevel = value;
        }

        public void setProfile(String value) {
            profile=value;
        }

        public void setSampleRate(int value) {
            sampleRate = value;
        }
    }

    /**
     * Video settings. Besides size and rate values, it carries a csiphy_num and channel pair that
     * is set together through setCsiNumAndVideoChannel.
     */
    @Keep
    public static class EncVideoParam {

        public int bitrate;
        public int channel;
        public int csiphy_num;
        public int height;
        public int width;
        public int keyFrameRate;
        public int keyIFrameInterval;
        public int outputFormat;
        /**
         * These two fields start non-zero, unlike the other int fields here. The numbers are used
         * exactly as written.
         */
        public int profile_level = 2048;
        public int profile_type = 1;
        public int bitrateMode;

        public String mineType;

        /**
         * Starts at -1 rather than 0, so a color format that was never set can be told apart from
         * one set to 0.
         */
        public int keyColorFormat = -1;

        public int getBitrate() {
            return bitrate;
        }

        public int getBitrateMode() {
            return bitrateMode;
        }

        public int getChannel() {
            return channel;
        }

        public int getCsiphyNum() {
            return csiphy_num;
        }

        /**
         * Reads the mineType field. The accessor name does not match the field name.
         */
        public String getEncoderMineType() {
            return mineType;
        }

        public int getHeight() {
            return height;
        }

        public int getKeyColorFormat() {
            return keyColorFormat;
        }

        public int getKeyFrameRate() {
            return keyFrameRate;
        }

        public int getKeyIFrameInterval() {
            return keyIFrameInterval;
        }

        public int getProfileLevel() {
            return profile_level;
        }

        public int getProfileType() {
            return profile_type;
        }

        /**
         * Reads outputFormat. Its setter, setStreamOutputFormat, follows the same naming.
         */
        public int getStreamOutputFormat() {
            return outputFormat;
        }

        public int getWidth() {
            return width;
        }

        public void setBitrate(int value) {
            bitrate=value;
        }

        public void setBitrateMode(int value) {
            bitrateMode = value;
        }

        /**
         * Takes csiPhyNum first and channel second. `this.channel` is required because the
         * parameter hides the field, while csiphy_num needs no prefix because its parameter has a
         * different name.
         */
        public void setCsiNumAndVideoChannel( int csiPhyNum,int channel) {
            csiphy_num = csiPhyNum;
            this.channel=channel;
        }

        public void setEncoderMineType(String mime){
            mineType=mime;
        }

        public void setKeyColorFormat(int value) {
            keyColorFormat=value;
        }

        public void setKeyFrameRate(int value) {
            keyFrameRate=value;
        }

        public void setKeyIFrameInterval(int value) {
            keyIFrameInterval=value;
        }

        public void setProfileLevel(int value) {
            profile_level = value;
        }

        public void setProfileType(int value) {
            profile_type = value;
        }

        /**
         * Width comes first, then height. Both are stored unchecked, so zero or negative sizes
         * pass through.
         */
        public void setResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setStreamOutputFormat(int value) {
            outputFormat = value;
        }
    }
}
