/*
 * Integer message codes for handler traffic: top-level keys for settings, vehicle models, orders,
 * downloads and logs, plus nested groups per feature area. Nested interfaces are implicitly public
 * and static, so codes are referenced as IHandlerMsgConstant.ISocketMessage.Key_Connect_Done and
 * similar. Each message group uses its own hexadecimal range, so codes from different message
 * groups do not collide.
 */
package com.velsatra.pattern;

public interface IHandlerMsgConstant {
    /**
     * Gaps exist in this range: 0x2004 to 0x2006, 0x2009 and 0x200E to 0x201F are unassigned here.
     */
    int Key_Create_Setting_Lua = 0x2000;
    int Key_Save_Setting_Lua = 0x2001;
    int Key_Reload_Setting_Lua =  0x2002;
    int Key_Set_Setting_Lua_Value =  0x2003;
    int Key_Get_Setting_Lua_Value =  0x2007;
    int Key_Get_Setting_Lua_Values =  0x2008;
    int Key_Load_Setting_Lua =  0x200A;
    int Key_Auto_Calib_1080 =  0x200B;
    int Key_Get_Car_TypeInfo =  0x200C;
    int Key_Init_Car_TypeInfo =  0x200D;
    int Key_Get_App_Config =  0x2020;
    int Key_Get_App_Configs =  0x2021;
    int Key_Get_App_Action =  0x2022;
    int Key_Get_App_Actions =  0x2023;
    int Key_Init_App_CarModel =  0x2024;
    int Key_Get_CarType_Names =  0x2025;
    int Key_Config_Can_Devices =  0x2026;
    int Key_Request_VehicleModels =  0x2027;
    int Key_Download_Previews =  0x2028;
    int Key_Order_Pay_VehicleModels =  0x2029;
    int Key_Order_VehicleModels =  0x202A;
    int Key_Order_Cancel_VehicleModels =  0x202B;
    int Key_Update_VehicleModel =  0x202C;
    int Key_Order_VehicleModel_Success =  0x202D;
    int Key_Pay_VehicleModel_Success =  0x202E;
    int Key_Update_Order_State =  0x202F;
    int Key_Download_Process =  0x2030;
    int Key_Request_Paylogs =  0x2031;
    int Key_Request_Query_App =  0x2032;
    int Key_Download_App =  0x2033;
    int Key_Start_Query_App =  0x2034;
    int Key_Stop_Query_App =  0x2035;
    int Key_Log_Zip =  0x2036;
    int Key_Upload_Log =  0x2037;
    int Key_Upload_File =  0x2038;
    int Key_ADD_NEW_MODEL =  0x2039;
    int Key_UPDATE_PREVIEW =  0x203A;
    int Key_MODEL_RELOADED =  0x203B;
    int Key_LOAD_CARTYPE =  0x203C;
    int Key_Order_Pay_ExtendModules =  0x203D;
    int Key_Order_ExtendModules =  0x203E;
    /**
     * GoodsType values are written in decimal, sit outside the 0x20xx key range and differ by one.
     */
    int GoodsType_VehicleModel =  698881;
    int GoodsType_Extend =  698882;






    interface ISurfaceTypes{
        int Key_Surface_Init = 0x0C00;
        int Key_Surface_Add =  0x0C01;
        int Key_Surface_Remove =  0x0C02;
    }


    interface ISideViewMessage {
        /**
         * Values 0x01 to 0x07 are unique among the message groups but equal the IGetLuaValueTypes
         * IDs 1 to 5.
         */
        int Key_Init_CameraAdapter = 0X01;
        int Key_Init_ModelType = 0X02;
        int Key_Init_SideView = 0X03;
        int Key_Init_SingleView =  0X04;
        int Key_Modify_ModelType =  0X05;
        int Key_Modify_Camera = 0X06;
        int Key_Update_Files =  0X07;
    }

    interface IProjectMessage {
        int Key_Init_Lua = 0X0100;
        int Key_Init_Action = 0X0101;
        int Key_Init_Config =  0X0102;
        int Key_Export =  0X0103;
        int Key_Import =  0X0104;
        int Key_Anim = 0X0105;
        /**
         * Result codes start at 0x0120, leaving a gap after the request keys that end at 0x0105.
         */
        int MESSAGE_EXPORT_RESULT = 0X0120;
        int MESSAGE_IMPORT_RESULT = 0X0121;
    }

    interface ICarModelMessage{
        int Key_Init_ModelFiles = 0X0200;
        int Key_Init_CarModel = 0X0201;
        int Key_Get_Model_Index = 0X0202;
        int Key_Set_Model_Index = 0X0203;
        /**
         * 0x0204 is skipped between Key_Set_Model_Index and Key_Set_Colors.
         */
        int Key_Set_Colors = 0X0205;
        int Key_Reload_ModelFiles = 0X0206;
    }

    interface ICablirationMessage {
        /**
         * Runs from 0x0301 to 0x0312 with no gaps.
         */
        int Key_Init_CalibInfo = 0x0301;
        int Key_Init_CarInfo =  0x0302;
        int Key_Init_CarsName =  0x0303;
        int Key_Init_Turning =  0x0304;
        int Key_Save_CarType =  0x0305;
        int Key_Calib_Notice =  0x0306;
        int Key_Calib_Auto =  0x0307;
        int Key_Change_Tunning =  0x0308;
        int Key_Run_Tunning =  0x0309;
        int Key_Notify_Turning_Modify =  0x030A;
        int Key_Start_Calib =  0x030B;
        int Key_Calib_Success =  0x030C;
        int Key_Calib_Failed =  0x030D;
        int Key_Calib_None =  0x030E;
        int Key_Calib_Manual =  0x030F;
        int Key_Calib_Textile_Show =  0x0310;
        int Key_Calib_Buttons_Show =  0x0311;
        int Key_Calib_Car_Info =  0x0312;
    }

    interface IBlindMessage {
        int Key_Blind_Init = 0x0401;
    }

    interface IArountMessage {
        /**
         * Codes 0x0805 to 0x0809 and 0x080D to 0x080F are not assigned in this group.
         */
        int Key_Show_TPView = 0x0801;
        int Key_Hide_TPView =  0x0802;
        int Key_Lue_Modify =  0x0803;
        int Key_Enable_EyeAngle =  0x0804;
        int Key_Enable_StreamMode =  0x080A;
        int Key_Enable_BorderBlur =  0x080B;
        int Key_Enable_LRSwitch =  0x080C;
        int Key_Update_TordeDex =  0x0810;
    }

    interface IManualMessage{
        /**
         * Declaration order is not numeric order: Key_Capture is 0x0701 and Key_Manual_Next is
         * 0x0706, and the group covers 0x0701 to 0x070D without gaps.
         */
        int Key_Init =  0x0702;
        int Key_Capture_Done =  0x0703;
        int Key_Capture =  0x0701;
        int Key_Update_Manual_Image =  0x0704;
        int Key_Update_Default_Point =  0x0705;
        int Key_Manual_Result =  0x0707;
        int Key_Manual_Next =  0x0706;
        int Key_Manual_Generate_Next =  0x0708;
        int Key_Calib_Support =  0x0709;
        int Key_Generate_Tuning =  0x070A;
        int Key_Image_Tuning =  0x070B;
        int Key_Generate_Point =  0x070C;
        int Key_Point_Tuning =  0x070D;
    }

    interface IDownloadMessage{
        int Key_Download_Failed = 0x900;
        int Key_Download_Finish =  0x901;
        int Key_Download_Progress =  0x902;
   }

    interface ISocketMessage{
        int Key_Connect_Done = 0x1000;
        int Key_Connect_Failed =  0x1001;
        int Key_Disconnected =  0x1002;
        int  Key_Send_Failed = 0x1003;
    }
    /**
     * Category IDs rather than message keys; because they reuse 1 to 5, an int alone does not show
     * whether it is one of these or an ISideViewMessage key.
     */
    interface IGetLuaValueTypes{
        int CARINFO_ID = 1;
        int CALIBINFO_ID = 2;
        int TUNNING_ID = 3;
        int PROJECT_ID = 4;
        int  BASIC_ID = 5;
    }
}
