/*
 * Media player message codes 1 to 17, enums for the play mode and the view to play, and keys for
 * passing a file list and its index.
 */
package com.velsatra.pattern.constant;

public interface IMediaPlayerMessage {

    enum PlayMode {
        Play_Single,
        Play_Single_Loop, // 单文件循环
        Play_List// 列表循环
    }

    /**
     * Ordinals 0 to 4 run front, right, rear, left, then all.
     */
    enum EnumIdx {
        Play_front,
        Play_right,
        Play_rear,
        Play_left,
        Play_all
    }

    int Key_RepayPlaying = 1;
    int Key_Pause = 2;
    int Key_Finish = 3;
    int Key_Report_Error = 4;
    int Key_Init_Media = 5;
    int Key_Prepared = 6;
    int Key_Seek = 7;
    int Key_Playing = 8;
    int Key_Next = 9;
    int Key_Prev = 10;
    int Key_Model = 11;
    int Key_PlayTimer = 12;
    int Key_InitSurface = 13;
    int Key_PlayError = 14;
    int Key_Release = 15;
    int Key_Play_State = 16;
    int Key_Destory = 17;

    String TAG_MEDIA_FILE_LIST = "medialist";
    String TAG_MEDIA_FILE_INDEX = "mediaindex";

    int LOAD_TOTAL_COUNT = 3;
}
