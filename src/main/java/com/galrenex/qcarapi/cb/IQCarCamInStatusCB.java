package com.galrenex.qcarapi.cb;

import android.support.annotation.Keep;

/**
 * <p>Title: IQCarCamInStatusCB</p>
 * <p>Description: QCar摄像头状态回调接口</p>
 */

@Keep
public interface  IQCarCamInStatusCB {

    /**
     * 回调方法
     * @param CsiNum csi号码
     * @param inputNum 输入号码
     * @param result 返回码
     * @param isInsert 是否插入
     */
    @Keep
    void statusCB(int CsiNum, int inputNum, int result, boolean isInsert);

}
