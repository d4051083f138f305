package com.velsatra.sdk.media;

/**
 * Message keys for the camera thread (ISubHandlerMsg) and for the UI thread (IMasterHandlerMsg).
 */
public interface ICameraHandler {
    interface ISubHandlerMsg {
        /**
         * Keys to the camera sub-thread; values must stay unique within this group. 0X204 is not
         * used.
         */
        int Key_Init_Skip = 0X201;// AIAPP Recorde camera setting item
        int Key_Release_rcd = 0X202;// AIAPP Release Recorde camera resource
        int Key_Death_Camera = 0X203;// AIAPP Wait for recorde camera native thread quit
        int Key_Record_Start = 0X205;// AIAPP Start Recorde camera resource
        int Key_Record_Stop = 0X206;// AIAPP Stop Recorde camera resource
        int Key_Record_Switch = 0X207;// AIAPP Enter recorde video resolution resource
        int Key_Modify_Record_Quality = 0X208;// AIAPP Modify recorde video quality
        int Key_Error_Tordedex = 0X209;// AIAPP Info Recorde camera stream error
        int Key_Record_Delete = 0X20A;// AIAPP Handler Delete video files
        int Key_Record_Export = 0X20B;// AIAPP Handler Export video files
        int Key_Record_Lock = 0X20C;// AIAPP lock video files
        int Key_Record_UnLock = 0X20D;// AIAPP unlock video files
        int Key_Record_Loading = 0X20E;// AIAPP Load video files thread
        int Key_Record_Format = 0X20F;// AIAPP Format storage device
        int Key_Record_State = 0X210;// AIAPP notify record state
    }

    /**
     * Keys dispatched to the UI thread by CameraModelManager. Values must not collide with each
     * other, since a switch picks the action by value.
     */
    interface IMasterHandlerMsg {

        int Key_Record_Loading = 0X801;// Record Loading
        int Key_Record_Openr_Failed = 0X802;// Open files Failed
        int Key_Record_Openr_Succ = 0X803;// Open file Succ
        int Key_Record_Openr_Schedule = 0X804;// Open files Schedule
        int Key_Record_Remove = 0X805;// Remove Record files
        int Key_Media_Clear = 0X806;// clear operation
        /**
         * Out of numeric order: 0X809 follows 0X806, while 0X807 and 0X808 are defined further
         * down.
         */
        int Key_Media_Graded = 0X809;// Media Files Graded,emergency protection files
        int Key_Media_Update = 0X807;// Schedule check for update
        int Key_Icon_Show = 0X901;// Media Files Record
        int Key_Icon_Hide = 0X900;// Media Files Normal
        int Key_Icon_Shock = 0X902;// Media Files Shock
        int Key_Icon_Error = 0X903;// Media Files Error
        int Key_TordeDex_Start = 0X211;// TordeDex Start Operator
        int Key_TordeDex_Release = 0X212;// TordeDex Release Operator
        int Key_TordeDex_Init = 0X213;// TordeDex Init Operator
        int Key_TordeDex_Stop = 0X214;// TordeDex Stop Operator
        int Key_TordeDex_Stop_Record = 0X216;// Release record camera operation
        int Key_Format_Result = 0X80A;// Media Files Format Finish
        int Key_Response_State = 0X905;// Response Record State
        int Key_Media_Modify = 0X808;// Record Media Files change
    }

}
