/*
 * Central table of view ids, layout id, icons and string resources for the video playback screen,
 * drawn from two generated R classes. Playback message constants are inherited from
 * IMediaPlayerMessage, so a class implementing this interface sees both sets under short names.
 */
package com.velsatra.ui.resource;

import com.velsatra.pattern.constant.IMediaPlayerMessage;
import com.velsatra.sdk.R;

public interface IPlayVideoResource extends IMediaPlayerMessage {
    int ViewId_videoplay_parent = com.velsatra.avm360.R.id.activity_videoplay_parent;
    int LAYOUT_ID = com.velsatra.avm360.R.layout.activity_videopaly_layout;
    int ViewId_play_ctrl = com.velsatra.avm360.R.id.activity_play_control_parent;
    int ViewId_surface_parent = com.velsatra.avm360.R.id.activity_videoplay_surface_parent;
    int ViewId_VideoState = com.velsatra.avm360.R.id.activity_videoplay_state;
    int ViewId_VideoModel = com.velsatra.avm360.R.id.activity_videoplay_mode;
    int ViewId_VideoCtrl = com.velsatra.avm360.R.id.activity_videlplay_control;

    /**
     * These five ids cover the back control and four positional views (left, right, front, rear)
     * that share one naming pattern.
     */
    int Back_ImageView_ResID = com.velsatra.avm360.R.id.video_play_back;
    int L_ImageView_ResID = com.velsatra.avm360.R.id.video_play_left;
    int R_ImageView_ResID = com.velsatra.avm360.R.id.video_play_right;
    int F_ImageView_ResID = com.velsatra.avm360.R.id.videl_play_front;
    int B_ImageView_ResID = com.velsatra.avm360.R.id.video_play_rear;

    int ViewId_StartTimer = com.velsatra.avm360.R.id.activity_videoplay_starttime;
    int ViewId_EndTimer = com.velsatra.avm360.R.id.activity_videoplay_endtime;
    int ViewId_Seekbar = com.velsatra.avm360.R.id.activity_videoplay_seekbar;
    int ViewId_VideoPrev = com.velsatra.avm360.R.id.activity_videoplay_prev;
    int ViewId_VideoNext = com.velsatra.avm360.R.id.activity_videoplay_next;

    int ViewId_VideoLoadBar = com.velsatra.avm360.R.id.activity_videoplay_loading_bar;

    /**
     * Both play-state arrays hold two entries and both play-mode arrays hold three, so one index
     * can pick an icon and a label from the matching pair.
     */
    int[] mPlayStateResIds = new int[]{R.mipmap.ic_playstate_pause_white, R.mipmap.ic_playstate_play_white};
    /**
     * The three modes appear in the same order as in mPlayModeStringIds: single, single loop, then
     * list.
     */
    int[] mPlayModeResIds = new int[]{R.mipmap.ic_playmode_single_white, R.mipmap.ic_playmode_single_loop_white, R.mipmap.ic_playmode_list_white};
    int[] mPlayStateStringIds = new int[]{com.velsatra.avm360.R.string.play_start, com.velsatra.avm360.R.string.play_pause};
    int[] mPlayModeStringIds = new int[]{com.velsatra.avm360.R.string.play_single, com.velsatra.avm360.R.string.play_loop, com.velsatra.avm360.R.string.play_list};
}
