/*
 * Shared recorder constants: filename suffixes for recording length, integer message codes that
 * each take a distinct value from 2006 to 2025, and result codes for successful operations and
 * failures.
 */
package com.velsatra.recorder.constant;

public interface MsgConstant {

    /**
     * SUBFIX_3_MIN is the suffix RecordNameCreater.createFileName appends to every generated name.
     */
    String SUBFIX_1_MIN = "_1min";
    String SUBFIX_2_MIN = "_2min";
    String SUBFIX_3_MIN = "_3min";

    int CLEAR_RECORD_LIST = 2020;

    /**
     * Success codes count up from 0, giving delete 1, lock 2, unlock 3 and format 4.
     */
    interface ISuccFunction {
        int FUNCTIOIN_DEFAULT = 0;
        int FUNCTION_DELETE = (FUNCTIOIN_DEFAULT + 1);
        int FUNCTION_LOCK = (FUNCTIOIN_DEFAULT + 2);
        int FUNCTION_UNLOCK = (FUNCTIOIN_DEFAULT + 3);
        int FUNCTION_FORMAT = (FUNCTIOIN_DEFAULT + 4);
    }

    /**
     * Failure codes are negative, so they never collide with the success codes 0 to 4.
     */
    interface IFailedFunction {
        int ERROR_FAILED = -1;
        int ERROR_ARGS = -255;
    }

    int CLOSE_CAN_ANALYSIS_FILE = 2013;
    int CREATE_CAN_ANALYSIS_FILE = 2012;
    int ERROR_EMPTY_ARGS = 2016;
    int FAILURE_MEDIA = 2017;
    int FAILURE_NO_DEVICES = 2024;
    int HIDE_IMPACT_RECORD_ICON = 2009;
    int HIDE_RECORD_ICON = 2007;
    int LOADING_GRADED = 2023;
    int LOADING_MEDIA = 2022;
    int MOUNT_SD = 2014;
    int MOUNT_USB = 2015;
    int PROCESSOR_MEDIA = 2019;
    int REMOVE_MEDIA = 2021;
    int SECOND_BEAT = 2025;
    int SHOW_IMPACT_RECORD_ICON = 2008;
    int SHOW_NO_SPACE_HINT = 2011;
    int SHOW_RECORD_ICON = 2006;
    int STORAGE_ERROR_MESG = 2010;
    int SUCCESS_MEDIA = 2018;
}
