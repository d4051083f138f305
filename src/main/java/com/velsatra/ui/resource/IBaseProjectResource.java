/*
 * Supplies the project settings page with resource ids and lookup tables keyed by parameter path:
 * value ranges and titles for calibration parameters, labels and numbers for camera choices,
 * action items, and settings stored outside the calibration. Several initializers call
 * GlobalManager, SystemUtils, AppUtils, SharePreferenceUtils or ScreenParam. These run only once,
 * when the interface is first initialized, so the application context must be ready by then, and
 * later changes in those sources are not seen. The maps are anonymous ArrayMap subclasses filled
 * in instance initializers.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

public interface IBaseProjectResource extends IProjectConstant {

    int LISTVIEW_RESID = R.id.fragment_project_recycler;

    int LAYOUT_ID = R.layout.fragment_child_setting_project_layout;
    /**
     * Drawable taken from the sdk module's R, not this app's.
     */
    int DIALOG_IMAGE_BG_RESID = com.velsatra.sdk.R.drawable.loadingblack;

    int TVRes_Factory = R.string.str_reset_factory;
    int TVRes_Export = R.string.str_export_param;
    int TVRes_Import = R.string.str_import_param;
    int TVRes_SideView = R.string.str_sideview;

    int TVRes_BlindZone = R.string.str_blindzone;

    int TVRes_Car_License = R.string.str_license_plate;

    /**
     * Track type labels from SystemUtils, read once at initialization and shared with the
     * Common.TrackType range.
     */
    int[] Rangle_Type_Track = SystemUtils.getTrackTypes();

    int[] Rangle_ShowModel = new int[]{R.string.str_bs, R.string.str_sb};

    /**
     * Index 0 is the close label and index 1 the open label; many keys below share this one array.
     */
    int[] Rangle_Enable_Track = new int[]{R.string.str_enable_close, R.string.str_enable_open};

    int STRING_SELECT_DEVICE = R.string.str_select_device;
    int STRING_EXPORT_RUNNING = R.string.str_export_running;
    int STRING_IMPORT_RUNNING = R.string.str_import_running;
    int STRING_EXPORT_FAILED = R.string.str_export_failed;
    int STRING_IMPORT_FAILED = R.string.str_import_failed;
    int STRING_IMPORT_NOFILE = R.string.str_import_nofile;
    int RESET_FACTORY_NOTICE = R.string.str_reset_factory_notice;
    /**
     * Resolved to text through GlobalManager at initialization, unlike the neighbouring fields,
     * which hold ids.
     */
    String RESETFAC = GlobalManager.getApp().getTextString(R.string.str_clear_calib_params);

    int TVRes_AICAMERA_CONFIG = R.string.str_aicamera_config;

    int TVRes_Camera_Format = R.string.str_camera_format;

    /**
     * Values come in two kinds that share one type: arrays of string ids naming the options, and
     * three-number arrays such as {20, 45, 1} for Common.FOV. Nothing in the map marks which kind
     * a key holds.
     */
    static Map<String, int[]> COMMON_RANGES = new ArrayMap<String, int[]>() {{
        put("GeometryParam.FTrack", Rangle_Enable_Track);
        put("GeometryParam.BTrack", Rangle_Enable_Track);
        put("GeometryParam.BAux", Rangle_Enable_Track);
        put("Common.FollowUp", Rangle_Enable_Track);
        put("Common.BorderBlur", Rangle_Enable_Track);
        put("VehicleModel.ShowShadow", Rangle_Enable_Track);
        put("SceneStateParam.LeftRightSwitch", Rangle_Enable_Track);
        put("Common.TrackType", Rangle_Type_Track);
        put("Common.SvBv", Rangle_ShowModel);
        put("Common.FOV", new int[]{20, 45, 1});
        // The product check picks between two triples, and it runs separately for each of the
        // three video keys.
        put("VideoParameters.Brightness", GlobalManager.checkE70Product()?new int[] {0, 100, 100}:new int[] { 50, 150, 100 });
        put("VideoParameters.Contrast",  GlobalManager.checkE70Product()?new int[] {0, 100, 100}:new int[] { 50, 150, 100 });
        put("VideoParameters.Saturation", GlobalManager.checkE70Product()?new int[] {0, 100, 100}:new int[] { 50, 150, 100 });
        put("VideoParameters.Sharpness", new int[]{0, 31, 1});
        put("GeometryParam.Radar", Rangle_Enable_Track);
        put("Common.MeshBalance", Rangle_Enable_Track);
        put("Common.AuxPitch", new int[]{-40, 40, 1});
        // SideViewParam[1] and [3] share one triple, and [2] and [4] share another.
        put("SideViewParam[3].Rotate", new int[]{-20, 20, 1});
        put("SideViewParam[1].Rotate", new int[]{-20, 20, 1});
        put("SideViewParam[2].Rotate", new int[]{-100, 100, 1});
        put("SideViewParam[4].Rotate", new int[]{-100, 100, 1});
            // Option labels come from SystemUtils, read once like the track types.
            put("RadarParam.Generator", SystemUtils.getRadarTypes());
    }};

    /**
     * Has an entry for every key in COMMON_RANGES, so a new parameter needs both maps.
     * Common.TrackType and RadarParam.Generator share the same title.
     */
    static Map<String, Integer> COMMON_TITLE = new ArrayMap<String, Integer>() {{
        // Both track titles and the radar title switch on the same product check used for the
        // video ranges.
        put("GeometryParam.FTrack", GlobalManager.checkE70Product()?R.string.str_track_F_E70:R.string.str_track_F);
        put("GeometryParam.BTrack", GlobalManager.checkE70Product()?R.string.str_track_R_E70:R.string.str_track_R);
        put("GeometryParam.BAux", R.string.str_aux_rear);
        put("Common.FollowUp", R.string.str_followup);
        put("Common.AuxPitch", R.string.str_aux_pitch);
        put("VehicleModel.ShowShadow", R.string.str_show_shadow);
        put("Common.TrackType", R.string.str_track_T);
        put("Common.SvBv", R.string.str_showmodel);
        put("Common.FOV", R.string.str_fov);
        put("SceneStateParam.LeftRightSwitch", R.string.str_auto_turn);
        put("VideoParameters.Brightness", R.string.str_video_bri);
        put("VideoParameters.Contrast", R.string.str_video_con);
        put("VideoParameters.Saturation", R.string.str_video_sat);
        put("VideoParameters.Sharpness", R.string.str_video_sharp);
        put("SideViewParam[3].Rotate", R.string.str_angle_rotation_b);
        put("SideViewParam[1].Rotate", R.string.str_angle_rotation_f);
        put("SideViewParam[2].Rotate", R.string.str_angle_rotation_l);
        put("SideViewParam[4].Rotate", R.string.str_angle_rotation_r);
        put("GeometryParam.Radar", GlobalManager.checkE70Product()?R.string.str_enable_radar_e70:R.string.str_enable_radar);
        put("Common.BorderBlur", R.string.str_borderblur);
        put("Common.MeshBalance", R.string.str_balance);
        put("RadarParam.Generator", R.string.str_track_T);
    }};

    /**
     * Four labels resolved once from the application context, in front, right, rear, left order; a
     * later locale change does not refresh them.
     */
    static String[] JtCamera_Items = new String[]{
            AppUtils.getApplicationContext().getString(R.string.str_front),
            AppUtils.getApplicationContext().getString(R.string.str_right),
            AppUtils.getApplicationContext().getString(R.string.str_rear),
            AppUtils.getApplicationContext().getString(R.string.str_left),
    };

    /**
     * Maps label text to a camera number: front 1, right 2, rear 3, left 4, plus two rear
     * variants, 5 and 6, that JtCamera_Items does not offer. Keys are translated text, so lookups
     * need text from the same resources and locale. If two labels translate alike, only the later
     * entry remains.
     */
    static Map<String, Integer> JtCamera_Maps = new ArrayMap<String, Integer>() {{
        put(AppUtils.getApplicationContext().getString(R.string.str_front), new Integer(1));
        put(AppUtils.getApplicationContext().getString(R.string.str_right), new Integer(2));
        put(AppUtils.getApplicationContext().getString(R.string.str_rear), new Integer(3));
        put(AppUtils.getApplicationContext().getString(R.string.str_left), new Integer(4));
        put(AppUtils.getApplicationContext().getString(R.string.str_rear_r), new Integer(5));
        put(AppUtils.getApplicationContext().getString(R.string.str_rear_l), new Integer(6));
    }};

    /**
     * Five action rows: reset, export, import, side view and blind zone.
     */
    int[] ACTION_ITEMS = new int[]{
            TVRes_Factory,
            TVRes_Export, TVRes_Import, TVRes_SideView,TVRes_BlindZone
    };
    /**
     * Empty, so any loop over it does nothing.
     */
    String[] PERSIST_ITEMS = {};

    static Map<String, Integer> PERSIST_PROC = new ArrayMap<String, Integer>() {{
        // Holds the preference value read at initialization, a snapshot that does not follow later
        // preference changes.
        put("TAG_MAP_GOOLIVE", SharePreferenceUtils.getMapGooLiveState());
    }};
    /**
     * Has the same nine keys as PERSIST_RANGE; keep the two maps together when adding a stored
     * setting.
     */
    static Map<String, Integer> PERSIST_TITLE = new ArrayMap<String, Integer>() {{

        put("persist.velsatra360.half1080", R.string.str_half1080);
        put("com.atc.mirror", R.string.str_mirr);
        put("persist_mirror360_front", R.string.str_mirr_f);
        put("persist_mirror360_rear", R.string.str_mirr_b);
        put("persist_mirror360_left", R.string.str_mirr_l);
        put("persist_mirror360_right", R.string.str_mirr_r);
        put("TAG_MAP_GOOLIVE", R.string.str_remote_preview);
        put("TAG_LDFY_BIRD_VIEW_THEMES", R.string.str_ui_type);
        put("TAG_LDFY_WINDOW_VIEW_THEMES", R.string.str_window_view_type);
    }};
    /**
     * Two or seven option labels, depending on a SystemUtils product check; used as the range for
     * the bird view theme key.
     */
    int[]  TordeDexTypes = SystemUtils.checkDZTProduct() ? new int[]{R.string.str_delay_0, R.string.str_delay_1} : new int[]{R.string.str_delay_0, R.string.str_delay_1, R.string.str_delay_2, R.string.str_delay_3, R.string.str_delay_4, R.string.str_delay_5, R.string.str_delay_6};
    static Map<String, int[]> PERSIST_RANGE = new ArrayMap<String, int[]>() {{
        put("persist.velsatra360.half1080", Rangle_Enable_Track);
        put("com.atc.mirror", Rangle_Enable_Track);
        put("persist_mirror360_front", Rangle_Enable_Track);
        put("persist_mirror360_rear", Rangle_Enable_Track);
        put("persist_mirror360_left", Rangle_Enable_Track);
        put("persist_mirror360_right", Rangle_Enable_Track);
        put("TAG_MAP_GOOLIVE", Rangle_Enable_Track);
        put("TAG_LDFY_BIRD_VIEW_THEMES", TordeDexTypes);
        // Three options when ScreenParam.screenRotation is 0 and two otherwise, matching the
        // length of WindowViewTypes below.
        put("TAG_LDFY_WINDOW_VIEW_THEMES", ScreenParam.screenRotation == 0 ? new int[]{R.string.str_delay_0, R.string.str_delay_1, R.string.str_delay_2} : new int[]{R.string.str_delay_0, R.string.str_delay_1});
    }};

    /**
     * Window type labels chosen by the same rotation test; the third, the tordedex window, is
     * offered only when the rotation is 0.
     */
    int[] WindowViewTypes = ScreenParam.screenRotation == 0 ? new int[]{R.string.str_window_doublue, R.string.str_window_3d, R.string.str_window_tordedex} : new int[]{R.string.str_window_doublue, R.string.str_window_3d};
}
