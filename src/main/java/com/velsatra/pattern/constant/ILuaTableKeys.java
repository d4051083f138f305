/*
 * Dotted paths into the Lua settings table, used as keys when values are read or written.
 * Bracketed numbers are Lua indices and start at 1.
 */
package com.velsatra.pattern.constant;

public interface ILuaTableKeys {

    /**
     * This is the common prefix of the four camera mirror paths below.
     */
    String Key_Centors = "CalibInfos.Cameras";

    /**
     * Camera indices go front 1, right 2, rear 3, left 4, so they do not follow the order these
     * constants are listed in.
     */
    String Mirror_Front = "CalibInfos.Cameras[1].Internal.Mirror";   // 前置镜头镜像

    String Mirror_Rear = "CalibInfos.Cameras[3].Internal.Mirror";   // 后置镜头镜像

    String Mirror_Right = "CalibInfos.Cameras[2].Internal.Mirror";   // 右侧镜头镜像

    String Mirror_Left = "CalibInfos.Cameras[4].Internal.Mirror";   // 左侧镜头镜像

    String DowSwitch = "DowParam.Enable"; // 车门开关

    String BsdSwitch = "BsdParam.Enable";  //盲区开关

    String Radar_Type = "RadarParam.Generator";  // 雷达当前类型

    String Radar_Switch = "GeometryParam.Radar";   //雷达开关

    String VehicleModel_AxisShadow = "VehicleModel.AxisShadow"; // 后轴阴影开关

    String Common_TrackType = "Common.TrackType"; // 轨迹动静态开关

    String GeometryParam_FTrack = "GeometryParam.FTrack"; //前方轨迹开关

    String GeometryParam_BTrack = "GeometryParam.BTrack";   //后方轨迹开关

    //车身视图模式切换
    String Common_SvBv = "Common.SvBv";

    String Common_FOV = "Common.FOV";

    //鱼眼视频的亮度、对比度、饱和度、锐度

    String VideoParameters_Brightness = "VideoParameters.Brightness";
    String VideoParameters_Contrast = "VideoParameters.Contrast";
    String VideoParameters_Saturation = "VideoParameters.Saturation";
    String VideoParameters_Sharpness = "VideoParameters.Sharpness";

    //一触即通
    String SceneStateParam_FrontSwitch = "SceneStateParam.FrontSwitch";
    String SceneStateParam_LRSwitch = "SceneStateParam.LeftRightSwitch";
    /**
     * The same path is a key in both default maps in IHomePageConstant.
     */
    String Common_StreamMode = "Common.StreamMode"; //蓝牙
    String Common_BorderBlur = "Common.BorderBlur"; //边框过渡效果

    //车型偏移参数调整
    String CalibExtra_FrontOffset = "CalibExtra.FrontOffset";
    String CalibExtra_RearOffset = "CalibExtra.RearOffset";
    String CalibExtra_SideOffset = "CalibExtra.SideOffset";

    //视野调整
    String SideViewMode0 = "SideViewMode[1]";
    String SideViewMode1 = "SideViewMode[2]";
    String SideViewMode2 = "SideViewMode[3]";
    String SideViewMode3 = "SideViewMode[4]";

    /**
     * 合一和单拼标志位
     */
    String Comm_SwitchF = "SceneStateParam.FrontSwitch";
}
