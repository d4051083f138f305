/*
 * Gathers Android resource ids and a few resolved strings into interface constants, so UI code can
 * refer to layouts, views, strings, colors and drawables from one place. Nested interfaces group
 * the ids by screen or widget. Several values are chosen when the interface initializes, by
 * indexing theme arrays with Constants.THEME_ID and falling back to the blue variant when the
 * index is past the array end. The config item maps work as a chain: a child index selects a
 * layout, and that layout id is the key for both its view ids and its VIEW_TYPE. Every field is
 * implicitly public static final.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.sdk.adapter.VIEW_TYPE;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPublicResource {
    /**
     * This is a compile-time constant, so code guarded by it can be dropped at compile time while
     * it stays false.
     */
    boolean BuildConfigDEBUG = false;
    /**
     * This is a plain class-name string, so the compiler does not check it; it must be kept in
     * step with the activity class if that class is renamed or moved.
     */
    String MAIN_ACTIVITY_NAME = "com.velsatra.ui.activity.AVMBVActivity";
    /**
     * Built as an anonymous ArrayList subclass whose instance initializer adds the ids. It holds
     * one entry, the same raw id as Raw_Algo_Audio_Id. The list itself stays mutable and is shared
     * through this constant.
     */
    List<Integer> RAWAUDIOIDS = new ArrayList<Integer>() {
        {
            add(new Integer(R.raw.algosound));
        }
    };
    int Raw_Algo_Audio_Id = R.raw.algosound;
    /**
     * Maps a camera index to the string id of its label: 0 is all cameras, 1 to 4 are front,
     * right, rear and left, and 5 and 6 are str_rear_r and str_rear_l. Key 1 is written twice with
     * the same value, so the map holds seven entries, 0 to 6. Any other index returns null from
     * get.
     */
    Map<Integer,Integer> IndexToCameraNameMap = new ArrayMap<Integer, Integer>(){
        {
            put(0,R.string.str_all);
            put(1,R.string.str_front);
            put(1,R.string.str_front);
            put(2,R.string.str_right);
            put(3,R.string.str_rear);
            put(4,R.string.str_left);
            put(5,R.string.str_rear_r);
            put(6,R.string.str_rear_l);
        }
    };

    int Service_ICon = R.mipmap.ic_launcher_home;
    /**
     * Ids for the loading dialog item: its layout, plus the image and text views inside it.
     */
    interface IAnim_Loading_Item_Res{
         int LAYOUT_ID = R.layout.item_anim_black_loading_process_linear;
         int DIALOG_IMAGE_RESID = R.id.item_loading_imageview_sm;
         int DIALOG_TEXTVIEW_RESID = R.id.item_loading_textview_sm;
    }

    interface IString_Item_Res{
        int STRING_SUC = R.string.str_success;
        int update_mirre = R.string.str_modify_mirre;
        int str_init_failed= R.string.str_initialize_failed;//初始化失败
        int reboot_config = R.string.str_reboot_for_factory;//重启生效提示语
        int exit_app = com.velsatra.sdk.R.string.app_exit; //退出应用名
        int Tip_Connect_Service = R.string.str_conncting_svr; //连接服务之中
        int str_confirm = R.string.str_confirm; //确定
        int str_enter_engineering = R.string.str_whether_enter_settings;//是否进入工程设置
        int COMFIRM_STRING = R.string.str_comfirm;
        int NOTICE_STRING = R.string.str_notice;
        int str_no_frame = R.string.str_no_camear_data ; // 没有帧数据
        int TV_CHOOSE_BROWSER = R.string.str_choose_browser;  //请选择浏览器
        int TV_NO_BROWSER = R.string.str_no_match_browser;    //没有匹配到合适的浏览器
        int Take_Picture_Wait_Finish = R.string.str_wait_finish_picture;   //正在截图，请等待完成
        int Take_Picture_Finish = R.string.str_finish_picture;   //图片保存成功
        int reboot_mirre = R.string.str_reboot_for_mirror;   //修改镜像成功，重启生效
        int MENU_SETTING_DVR = R.string.str_setting_dvr;   //DVR设置
        int DVR_Front = R.string.dvr_front; //前路录制设置
        int DVR_Right = R.string.dvr_right;//右路录制设置
        int DVR_Rear = R.string.dvr_rear; //后路录制设置
        int DVR_Left = R.string.dvr_left;//左路录制设置
        int TV_Front_Id = R.string.str_front;  //前
        int TV_Right_Id = R.string.str_right;  //右
        int TV_Rear_Id = R.string.str_rear;   //后
        int TV_Left_Id = R.string.str_left;   //左
        int TV_All_Id = R.string.str_four;   //四宫格
        int Stream_Model_Status_Open = R.string.str_stream_mode_status_open;  //Stream Model Status Open
        int Notice_Reboot = R.string.str_reboot_resume_system;
        int after = R.string.after;
        int into = R.string.into;
        int input_error = R.string.str_input_error;
        int play_prev = R.string.play_prev;
        int play_next = R.string.play_next;
        int first_one = R.string.first_one;
        int last_one = R.string.last_one;
        int TV_Check_Format = R.string.str_check_format;  //请核实格式
        int goto_config = R.string.str_goto_conf; //去配置
        int play_finish = R.string.play_finish; //播放完毕
        int No_Logo = R.string.str_no_logo;//无LoGo
        int HALF_1080 = R.string.str_half1080;
        int unknown = R.string.unknown; //未知
        int str_accept = R.string.str_accept;//允许
        int str_cancle = R.string.str_cancle; // 取消
        int Tip_Stream_Model = R.string.str_open_stream_mode; // 是否切换
        int network_error = R.string.str_network_check; //网络断开
        int None_Storage = R.string.str_failed_picture;
        int No_USB = R.string.str_no_usb;
        /**
         * These String fields, unlike the int ids around them, hold text already resolved through
         * GlobalManager.getApp(). They are therefore evaluated when the interface is first
         * initialized and keep that text afterwards, so the application object must already exist
         * at that point.
         */
        String CONFIRM_TIPS = GlobalManager.getApp().getTextString(R.string.str_goto_update);
        String UPDATA_APP_TIPS = GlobalManager.getApp().getTextString(R.string.str_check_upgrade_app);
        String cloud_backup_hint = GlobalManager.getApp().getTextString(R.string.str_cloud_backup);
        int CLOUD_SERVER = R.string.str_cloud;
        String Camera_Error_Tip = GlobalManager.getApp().getTextString(R.string.str_camera_error_tip);
        int str_service_note = R.string.str_service_note_title;
        int str_import_param = R.string.str_import_param;  //导入
        int str_export_param = R.string.str_export_param;  //导出
        int not_avm_tips = R.string.str_camera_config_not_amv; //当前模式不支持配置
    }


    /**
     * Ids for config list rows: a row layout with an image and a label, themed minus and plus
     * button backgrounds, and the maps that pick a child widget layout.
     */
    interface IConfig_Item_Res{
        int TABLE_LAYOUT_ID =  R.layout.item_config_list_layout;
        int ITEM_IMAGE_ID = R.id.item_config_list_iv;
        int ITEM_TABLE_ID = R.id.item_config_list_tv;
        int IMAGE_TIP_RES_ID = com.velsatra.sdk.R.mipmap.ic_recording;
        int GROUPVIEW_IDS = R.id.item_config_select_group;
        /**
         * SUB_ARRAY and ADD_ARRAY are indexed by theme in the order blue, red, orange, matching
         * their drawable names, so both arrays must keep the same order.
         */
        int [] SUB_ARRAY= new int[]{com.velsatra.sdk.R.drawable.bg_increase_blue,com.velsatra.sdk.R.drawable.bg_increase_red,com.velsatra.sdk.R.drawable.bg_increase_org};
        int [] ADD_ARRAY= new int[]{com.velsatra.sdk.R.drawable.bg_increase_pressed_blue,com.velsatra.sdk.R.drawable.bg_increase_pressed_red,com.velsatra.sdk.R.drawable.bg_increase_pressed_orange};


        /**
         * Picks the themed entry with a fallback. For example, THEME_ID 1 gives SUB_ARRAY[1], the
         * red background, while THEME_ID 3 is not below the length 3, so the blue default is used.
         * The value is read once, when the interface initializes.
         */
        int Item_BGView_Sub = Constants.THEME_ID<SUB_ARRAY.length?SUB_ARRAY[Constants.THEME_ID]:com.velsatra.sdk.R.drawable.bg_increase_blue;
        int Item_BGView_Add = Constants.THEME_ID<ADD_ARRAY.length?ADD_ARRAY[Constants.THEME_ID]:com.velsatra.sdk.R.drawable.bg_increase_pressed_blue;
         /**
          * Maps a child widget index from 0 to 6 to its layout. The returned layout id is the key
          * for LayoutViewMaps and ViewTypeMaps below. For example, index 4 gives
          * item_config_seekbar_layout, whose views are the buddy, seek bar, left and right ids and
          * whose type is SEEKBAR. An index outside 0 to 6 gives null.
          */
         Map<Integer,Integer> ChildLayoutMaps = new ArrayMap<Integer,Integer>(){
            {
                put(0,R.layout.item_config_switch_layout);
                put(1,R.layout.item_config_spinner_layout);
                put(2,R.layout.item_config_editorbtn_layout);
                put(3,R.layout.item_config_editor_layout);
                put(4,R.layout.item_config_seekbar_layout);
                put(5,R.layout.item_config_textview_layout);
                put(6,R.layout.item_config_imagebtn_layout);
            }
        };

        /**
         * For each layout, the view ids to look up inside it, in the listed order. For example,
         * the editorbtn entry lists the sub button, then the number field, then the add button.
         */
        Map<Integer,Integer[]> LayoutViewMaps = new ArrayMap<Integer,Integer[]>(){
            {
                put(R.layout.item_config_switch_layout,new Integer[]{R.id.item_config_list_sw});
                put(R.layout.item_config_spinner_layout,new Integer[]{R.id.item_config_list_sp});
                put(R.layout.item_config_editorbtn_layout,new Integer[]{R.id.item_config_list_number_sub,R.id.item_config_list_number,R.id.item_config_list_number_add});
                put(R.layout.item_config_editor_layout,new Integer[]{R.id.item_config_list_sk});
                put(R.layout.item_config_seekbar_layout,new Integer[]{R.id.item_config_list_sk_buddy,R.id.item_config_list_sk,R.id.item_config_list_left,R.id.item_config_list_right});
                put(R.layout.item_config_textview_layout,new Integer[]{R.id.item_config_list_tv_value, R.id.item_config_list_image});
                put(R.layout.item_config_imagebtn_layout,new Integer[]{R.id.item_config_list_bt});
            }
        };

        /**
         * For each layout, its widget kind. The editorbtn and editor layouts both map to EDITTEXT,
         * so the type alone does not tell them apart.
         */
        Map<Integer,VIEW_TYPE> ViewTypeMaps = new ArrayMap<Integer,VIEW_TYPE>(){
            {
                put(R.layout.item_config_switch_layout,VIEW_TYPE.SWITCH);
                put(R.layout.item_config_spinner_layout,VIEW_TYPE.SPINNER);
                put(R.layout.item_config_editorbtn_layout,VIEW_TYPE.EDITTEXT);
                put(R.layout.item_config_editor_layout,VIEW_TYPE.EDITTEXT);
                put(R.layout.item_config_seekbar_layout,VIEW_TYPE.SEEKBAR);
                put(R.layout.item_config_textview_layout,VIEW_TYPE.TEXT);
                put(R.layout.item_config_imagebtn_layout,VIEW_TYPE.BUTTON);
            }
        };
    }

    /**
     * Ids for a car model item made of an image and a title. It also holds the license plate ids,
     * with blue and green layout variants and one set of image, number and area view ids.
     */
    interface ICarModel_Item_Res{
        int ITEM_LAYOUT_ID = R.layout.item_tv_image_layout;
        int ITEM_IMG_RESID = R.id.item_imageview;
        int ITEM_TV_RESID = R.id.item_title_tv;

        /**
         * SnLicenseView
         */
        int TITAL_LICENSE_SETTING = R.string.str_license_setting;
        int LICENSE_ZONE = R.id.license_zone;
        int LICENSE_LAYOUT_BLUE = R.layout.item_car_license_blue;
        int LICENSE_LAYOUT_GREEN = R.layout.item_car_license_green;
        int LICENSE_IMAGE = R.id.license_image;
        int LICENSE_NUMBER = R.id.license_no;
        int LICENSE_AREA = R.id.license_area;
        int FAILED_INPUT = R.string.str_input_not_match;
    }

    interface IPlayBack_Item_Res{
        /**
         * Both arrays use the same theme order as IConfig_Item_Res: blue, red, orange.
         */
        int[] Linear_Array= new int[]{com.velsatra.sdk.R.drawable.bg_selector_item_play_blue,com.velsatra.sdk.R.drawable.bg_selector_item_play_red,com.velsatra.sdk.R.drawable.bg_selector_item_play_orange};
        int[] Lock_Array= new int[]{com.velsatra.sdk.R.mipmap.item_bg_sel_check_blue,com.velsatra.sdk.R.mipmap.item_bg_sel_check_red,com.velsatra.sdk.R.mipmap.item_bg_sel_check_orange};

        int Item_PlayBack_Checkbox = R.id.item_playback_checkbox;

        int Item_PlayBack_Image = R.id.item_playback_image;
        int Item_PlayBack_Lock_Image = R.id.item_playback_lock_image;
        int Item_PlayBack_Linear = R.id.item_playback_parent;
        int Item_PlayBack_Text = R.id.item_playback_tv;

        /**
         * Uses the same fallback rule with the comparison written the other way round: the themed
         * entry is used only when THEME_ID is below the array length, otherwise the blue one is
         * used.
         */
        int Item_Linear_bg_resId = Linear_Array.length>Constants.THEME_ID?Linear_Array[Constants.THEME_ID]:com.velsatra.sdk.R.drawable.bg_selector_item_play_blue;
        int Item_Slt_CheckBox_id = Lock_Array.length>Constants.THEME_ID?Lock_Array[Constants.THEME_ID]:com.velsatra.sdk.R.mipmap.item_bg_sel_check_blue;

        int Item_Linear_bg_red = com.velsatra.sdk.R.mipmap.item_bg_signal_red;
        /**
         * Index 0 is the white unselected background and index 1 is the themed selected one. This
         * works because interface fields initialize in textual order, so Item_Slt_CheckBox_id is
         * already set when this array is built.
         */
        int []Item_CheckBox_bg_resid = {com.velsatra.sdk.R.mipmap.item_bg_sel_nor_white,Item_Slt_CheckBox_id};
        /**
         * Index 0 is the lock image and index 1 is the unlock image.
         */
        int []Item_lock_bg_res = {com.velsatra.sdk.R.mipmap.item_bg_lock,com.velsatra.sdk.R.mipmap.item_bg_unlock};

    }

    /**
     * String ids for view mode and calibration labels, kept at the outer level rather than in a
     * nested group.
     */
    int VIEW_3D = R.string.str_view3d;
    int VIEW_3D_FRONT = R.string.str_view3d_front;
    int VIEW_3D_REAR = R.string.str_view3d_rear;
    int VIEW_ORIGINAL = R.string.str_view_original;
    int VIEW_ZOOM = R.string.str_view_zoom;
    int VIEW_CALIB = R.string.str_view_calib;
    int VIEW_CALIB_FRONT = R.string.str_calib_front;
    int VIEW_CALIB_RIGHT = R.string.str_calib_right;
    int VIEW_CALIB_REAR = R.string.str_calib_rear;
    int VIEW_CALIB_LEFT = R.string.str_calib_left;

    /**
     * Color ids, mostly from the sdk resources; Color_Black comes from the app's own R.
     */
    interface IColor_Item_Res{
        int Color_Orange = com.velsatra.sdk.R.color.orange;
        int Color_Red = com.velsatra.sdk.R.color.red;
        int Color_Black = R.color.black;  //黑色
        int Color_White = com.velsatra.sdk.R.color.txwhite;
        int Color_Blue = com.velsatra.sdk.R.color.blue;
        int Color_Purple = com.velsatra.sdk.R.color.color_purple;
    }

    /**
     * The record indicator has one view id and its backgrounds. The normal and shock states both
     * use the ic_recording image.
     */
    interface IRecord_Item_Res{

        int Record_Img_View_ResID = R.id.activity_record_imageview;
        int Record_Img_View_NorBG_ResID = com.velsatra.sdk.R.mipmap.ic_recording;
        int Record_Img_View_UNBG_ResID = com.velsatra.sdk.R.mipmap.ic_record_unusual;
        int Record_Img_View_ShockBG_ResID = com.velsatra.sdk.R.mipmap.ic_recording;
    }


    /**
     * String ids for activation and network replies. FactoryRebootNotice points to the same string
     * as IString_Item_Res.reboot_config.
     */
    interface ReplyActivate{
        int File_error = R.string.str_activate_file_error;
        int Product_unmatched = R.string.str_activate_product_unmatched;
        int License_zero = R.string.str_activate_license_zero;
        int Invalid_cert = R.string.str_activate_invalid_cert;
        int Usb_unmatched = R.string.str_activate_usb_unmatched;
        int No_Respond = R.string.str_activate_no_respond;
        int Pending = R.string.str_activate_pending;
        int CertExpired = R.string.str_activate_account_expired;
        int No_Request = R.string.str_activate_no_request;
        int Usb_error = R.string.str_activate_usb_error;
        int Uncerted_Product = R.string.str_uncerted_product;
        int Newwork_error = R.string.str_activate_network_error;
        int PayToActivate = R.string.str_activate_by_pay;
        int CreatingOrder = R.string.str_order_notice;
        int Connect_Closed = R.string.str_network_disconnect;
        int Connect_Failed =R.string.str_network_connect_failed;
        int Data_Error = R.string.str_network_data_error;
        int FactoryRebootNotice = R.string.str_reboot_for_factory;
    }


}
