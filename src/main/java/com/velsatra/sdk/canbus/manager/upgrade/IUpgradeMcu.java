/*
 * Defines the steps a firmware upgrade handler must provide, and the message codes
 * CanBusUpgradeManager posts to trigger them. A true result from checkUpgrade is what makes that
 * manager go on to call requestUpgrade.
 */
package com.velsatra.sdk.canbus.manager.upgrade;

/**
 * 升级接口类
 */
public interface IUpgradeMcu {
    String UPGRADE_README = "/data/bvparam/tordedex/canbus/readme.md";
    int KEY_INIT = 1;
    int KEY_SET_SIZE = 2;
    int KEY_CHECK_UPGRADE = 3;
    int KEY_SEND_FRAME = 4;
    int KEY_PROGRESS = 5;

    /**
     * @function: 获取对应板子升级数据
     */
    boolean checkUpgrade(String path);

    /**
     * @function: 申请升级MCU数据
     */
    void requestUpgrade();

    /**
     * @function: 获取单帧数据发送包数量
     * @params: Frame_len 帧数据长度
     */
    void requestFrameLen(int Frame_len);

    /**
     * @function: 发送数据帧，并返回已经发送数据大小
     */
    float requestSendFrameData(int sendFrame);
}
