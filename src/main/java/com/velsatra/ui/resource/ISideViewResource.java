/*
 * Holds the fixed resource ids and lookup tables for the side-view settings screen. It covers the
 * layout, title, back and image views, camera name lists, and lists of view choices per camera
 * setup. Mode keys such as "SideViewMode[2]" select a list of view titles from one of several
 * mode-to-list maps. Parameter paths such as "SideViewParam[1].XOffset" select a title string id.
 * Every table is an interface field, so each implementing class sees the same map and array
 * objects.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

import java.util.Map;

public interface ISideViewResource extends ISideViewConstant{
    int LAYOUT_ID = R.layout.fragment_child_setting_sideview_layout;

    int SIDEVIEW_TITLETV = R.id.fragment_sideview_titletv;
    int SIDEVIEW_BACK = R.id.fragment_sideview_back;
    int SIDEVIEW_IMAGE = R.id.fragment_sideview_img;

    int RECYCLERVIEW_ID = R.id.fragment_sideview_recyview;
    int Model_NameId = R.string.str_viewmodel;
    int SideView_Title_NameId = R.string.str_camera_id;

    /**
     * Four camera names in the order front, right, rear, left; B_Rangle_CamerasId keeps only front
     * and rear, the same ids as the two-camera entry of View_Cameras_Range.
     */
    int[] Rangle_CamerasId = new int[]{
            R.string.str_front, R.string.str_right,R.string.str_rear,R.string.str_left
    };
    int[] B_Rangle_CamerasId = new int[]{
            R.string.str_front, R.string.str_rear
    };
    int[] Rangle_Original = new int[]{ // -- 原始视图
            R.string.str_view_original
    };
    /**
     * Every Rangle_ view list starts with str_view_original at position 0, and all but
     * Rangle_Original put str_view_calib at position 1, so only positions 2 and up differ between
     * lists.
     */
    int[] Rangle_ViewModel = new int[]{ // -- 环视
            R.string.str_view_original,  R.string.str_view_calib
    };
    int[] Rangle_ViewModelZOOM = new int[]{ // -- 环视ZOOM
            R.string.str_view_original,  R.string.str_view_calib ,R.string.str_view_zoom
    };
    int[] Rangle_ViewModel3D = new int[]{ // -- 环视3D
            R.string.str_view_original,  R.string.str_view_calib,
            R.string.str_view3d
    };
    /**
     * Joins the ZOOM and 3D lists with zoom first, so str_view3d sits at position 3 here but at
     * position 2 in Rangle_ViewModel3D; a position must be read against the array it came from.
     */
    int[] Rangle_ViewMode = new int[]{ // -- 环视ZOOM3D
            R.string.str_view_original,  R.string.str_view_calib,R.string.str_view_zoom,
            R.string.str_view3d
    };
    int[] Rangle_ViewModeAngle = new int[]{ // -- 环视角度
            R.string.str_view_original,  R.string.str_view_calib,
            R.string.str_view3d_front,
            R.string.str_view3d_rear
    };
    /**
     * Same first three entries as Rangle_ViewModel3D, plus str_calib_rear at position 3.
     */
    int[] Rangle_ViewModeCalib = new int[]{
            R.string.str_view_original,
            R.string.str_view_calib,
            R.string.str_view3d,
            R.string.str_calib_rear
    };
    /**
     * Keyed by camera count, so only 2 and 4 are present; get(3) returns null. The double-brace
     * initializer makes an anonymous ArrayMap subclass filled once when the interface is
     * initialized.
     */
    Map<Integer, int[]> View_Cameras_Range = new ArrayMap<Integer, int[]>(){{
        put(2, new int[]{R.string.str_front, R.string.str_rear});
        put(4, new int[]{R.string.str_front, R.string.str_right, R.string.str_rear, R.string.str_left});
    }};

    /**
     * Holds only modes 1 and 3, so a lookup of "SideViewMode[2]" or "SideViewMode[4]" returns
     * null; keys must match these strings exactly.
     */
    Map<String,int[]> VIEWTYPE_RANGES_DUAL_XYAUTO = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_Original);
        put("SideViewMode[3]", Rangle_Original);
    }};

    Map<String,int[]> VIEWTYPE_RANGES_DUAL = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewModel);
        put("SideViewMode[3]", Rangle_ViewModel);
    }};

    /**
     * All four modes map to the same one-entry Rangle_Original array.
     */
    Map<String,int[]> VIEWTYPE_RANGES_DVR = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_Original);
        put("SideViewMode[2]", Rangle_Original);
        put("SideViewMode[3]", Rangle_Original);
        put("SideViewMode[4]", Rangle_Original);
    }};

    /**
     * All six modes share one title id. Modes 5 and 6 appear only here, so a lookup for them in
     * any of the range maps returns null.
     */
    Map<String,Integer> VIEWTYPE_TITLES = new ArrayMap<String, Integer>(){{
        put("SideViewMode[1]",  new Integer(Model_NameId));
        put("SideViewMode[2]",  new Integer(Model_NameId));
        put("SideViewMode[3]",  new Integer(Model_NameId));
        put("SideViewMode[4]",  new Integer(Model_NameId));
        put("SideViewMode[5]",  new Integer(Model_NameId));
        put("SideViewMode[6]",  new Integer(Model_NameId));
    }};

    /**
     * Odd modes 1 and 3 get the zoom list and even modes 2 and 4 get the 3D list; for example
     * get("SideViewMode[2]") yields Rangle_ViewModel3D with three entries.
     */
    Map<String,int[]> VIEWTYPE_RANGES = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewModelZOOM);
        put("SideViewMode[2]", Rangle_ViewModel3D);
        put("SideViewMode[3]", Rangle_ViewModelZOOM);
        put("SideViewMode[4]", Rangle_ViewModel3D);
    }};

    /**
     * Keeps the same odd/even split, with the four-entry zoom-plus-3D list for odd modes and the
     * front/rear 3D list for even modes.
     */
    Map<String,int[]> VIEWTYPE_RANGES_ROTATE = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewMode);
        put("SideViewMode[2]", Rangle_ViewModeAngle);
        put("SideViewMode[3]", Rangle_ViewMode);
        put("SideViewMode[4]", Rangle_ViewModeAngle);
    }};

    /**
     * All four modes point to one shared Rangle_ViewModel array instance.
     */
    Map<String,int[]> VIEWTYPE_RANGES_V_TW = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewModel);
        put("SideViewMode[2]", Rangle_ViewModel);
        put("SideViewMode[3]", Rangle_ViewModel);
        put("SideViewMode[4]", Rangle_ViewModel);
    }};

    /**
     * Refers to the same map object as VIEWTYPE_RANGES, not a copy, so a put through either name
     * shows in both.
     */
    Map<String,int[]> VIEWTYPE_RANGES_V = VIEWTYPE_RANGES;

    /**
     * Odd modes get the two-entry list and even modes the three-entry 3D list.
     */
    Map<String,int[]> VIEWTYPE_RANGES_BAIOS = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewModel);
        put("SideViewMode[2]", Rangle_ViewModel3D);
        put("SideViewMode[3]", Rangle_ViewModel);
        put("SideViewMode[4]", Rangle_ViewModel3D);
    }};

    /**
     * Odd modes get the 3D list and even modes get the list ending in str_calib_rear.
     */
    Map<String,int[]> VIEWTYPE_RANGES_E70 = new ArrayMap<String, int[]>(){{
        put("SideViewMode[1]", Rangle_ViewModel3D);
        put("SideViewMode[2]", Rangle_ViewModeCalib);
        put("SideViewMode[3]", Rangle_ViewModel3D);
        put("SideViewMode[4]", Rangle_ViewModeCalib);
    }};

    /**
     * Maps a dotted parameter path to the string id of its title. Many paths share one title, and
     * a path not listed here returns null.
     */
    Map<String,Integer> SIDE_CAMERA_TITLES = new ArrayMap<String, Integer>(){{
        //--配置索引--标题索引--
        put("Common.AuxPitch", R.string.str_aux_pitch); //-- 画中画
        //-- 监控--
        put("SideViewParam[1].XOffset", R.string.str_offset_h);
        // Indices 1 to 6 of SideViewParam each carry the same five fields with the same five
        // titles.
        put("SideViewParam[1].YOffset", R.string.str_offset_v);
        put("SideViewParam[1].XScale", R.string.str_zoom_h);
        put("SideViewParam[1].YScale", R.string.str_zoom_v);
        put("SideViewParam[1].Rotate", R.string.str_angle_rotation);

        put("SideViewParam[2].XOffset", R.string.str_offset_h);
        put("SideViewParam[2].YOffset", R.string.str_offset_v);
        put("SideViewParam[2].XScale", R.string.str_zoom_h);
        put("SideViewParam[2].YScale", R.string.str_zoom_v);
        put("SideViewParam[2].Rotate", R.string.str_angle_rotation);

        put("SideViewParam[3].XOffset", R.string.str_offset_h);
        put("SideViewParam[3].YOffset", R.string.str_offset_v);
        put("SideViewParam[3].XScale", R.string.str_zoom_h);
        put("SideViewParam[3].YScale", R.string.str_zoom_v);
        put("SideViewParam[3].Rotate", R.string.str_angle_rotation);

        put("SideViewParam[4].XOffset", R.string.str_offset_h);
        put("SideViewParam[4].YOffset", R.string.str_offset_v);
        put("SideViewParam[4].XScale", R.string.str_zoom_h);
        put("SideViewParam[4].YScale", R.string.str_zoom_v);
        put("SideViewParam[4].Rotate", R.string.str_angle_rotation);

        put("SideViewParam[5].XOffset", R.string.str_offset_h);
        put("SideViewParam[5].YOffset", R.string.str_offset_v);
        put("SideViewParam[5].XScale", R.string.str_zoom_h);
        put("SideViewParam[5].YScale", R.string.str_zoom_v);
        put("SideViewParam[5].Rotate", R.string.str_angle_rotation);

        put("SideViewParam[6].XOffset", R.string.str_offset_h);
        put("SideViewParam[6].YOffset", R.string.str_offset_v);
        put("SideViewParam[6].XScale", R.string.str_zoom_h);
        put("SideViewParam[6].YScale", R.string.str_zoom_v);
        put("SideViewParam[6].Rotate", R.string.str_angle_rotation);

        // Indices 1 and 3 have only FOV and Pitch, while 2, 4, 5 and 6 also have XBias.
        put("SingleViewParam[1].FOV", R.string.str_disrange);
        put("SingleViewParam[1].Pitch", R.string.str_angleoffset);

        put("SingleViewParam[2].FOV", R.string.str_disrange);
        put("SingleViewParam[2].Pitch", R.string.str_angleoffset);
        put("SingleViewParam[2].XBias", R.string.str_lateralshift);

        put("SingleViewParam[3].FOV", R.string.str_disrange);
        put("SingleViewParam[3].Pitch", R.string.str_angleoffset);

        put("SingleViewParam[4].FOV", R.string.str_disrange);
        put("SingleViewParam[4].Pitch", R.string.str_angleoffset);
        put("SingleViewParam[4].XBias", R.string.str_lateralshift);

        put("SingleViewParam.W1.FOV", R.string.str_view_angle);//  原始环视视角W1
        put("SingleViewParam.W3.FOV", R.string.str_view_angle);//  原始环视视角W3
        put("SingleViewParam.W1.Pitch", R.string.str_angleoffset);
        put("SingleViewParam.W3.Pitch", R.string.str_angleoffset);

        put("SingleViewParam[5].FOV", R.string.str_disrange);
        put("SingleViewParam[5].Pitch", R.string.str_angleoffset);
        put("SingleViewParam[5].XBias", R.string.str_lateralshift);

        put("SingleViewParam[6].FOV", R.string.str_disrange);
        put("SingleViewParam[6].Pitch", R.string.str_angleoffset);
        put("SingleViewParam[6].XBias", R.string.str_lateralshift);

        // The named R2 and R4 entries carry all three fields, like the even indices.
        put("SingleViewParam.R2.FOV", R.string.str_disrange);
        put("SingleViewParam.R2.Pitch", R.string.str_angleoffset);
        put("SingleViewParam.R2.XBias", R.string.str_lateralshift);

        put("SingleViewParam.R4.FOV", R.string.str_disrange);
        put("SingleViewParam.R4.Pitch", R.string.str_angleoffset);
        put("SingleViewParam.R4.XBias", R.string.str_lateralshift);


        // Front and Rear have EyeDist and the two CenPos entries, while Right and Left also have
        // Pitch and Yaw. CenPos[2] takes the vertical-offset title and CenPos[3] the horizontal
        // one.
        put("Side3DParam.Front.EyeDist", R.string.str_eyedist);
        put("Side3DParam.Front.CenPos[2]", R.string.str_offset_v);
        put("Side3DParam.Front.CenPos[3]", R.string.str_offset_h);

        put("Side3DParam.Right.Pitch", R.string.str_pitch_d);
        put("Side3DParam.Right.Yaw", R.string.str_angle_rotation);
        put("Side3DParam.Right.EyeDist", R.string.str_eyedist);
        put("Side3DParam.Right.CenPos[2]", R.string.str_offset_v);
        put("Side3DParam.Right.CenPos[3]", R.string.str_offset_h);

        put("Side3DParam.Rear.EyeDist", R.string.str_eyedist);
        put("Side3DParam.Rear.CenPos[2]", R.string.str_offset_v);
        put("Side3DParam.Rear.CenPos[3]", R.string.str_offset_h);

        put("Side3DParam.Left.Pitch", R.string.str_pitch_d);
        put("Side3DParam.Left.Yaw", R.string.str_angle_rotation);
        put("Side3DParam.Left.EyeDist", R.string.str_eyedist);
        put("Side3DParam.Left.CenPos[2]", R.string.str_offset_v);
        put("Side3DParam.Left.CenPos[3]", R.string.str_offset_h);


        // Front and Rear here use EyeDist, Pitch and FOV with no CenPos, while Right and Left have
        // the same five keys as in Side3DParam.
        put("Rotate3DParam.Front.EyeDist", R.string.str_eyedist);
        put("Rotate3DParam.Front.Pitch", R.string.str_pitch_d);
        put("Rotate3DParam.Front.FOV", R.string.str_fov);

        put("Rotate3DParam.Right.Pitch", R.string.str_pitch_d);
        put("Rotate3DParam.Right.Yaw", R.string.str_angle_rotation);
        put("Rotate3DParam.Right.EyeDist", R.string.str_eyedist);
        put("Rotate3DParam.Right.CenPos[2]", R.string.str_offset_v);
        put("Rotate3DParam.Right.CenPos[3]", R.string.str_offset_h);

        put("Rotate3DParam.Rear.EyeDist", R.string.str_eyedist);
        put("Rotate3DParam.Rear.Pitch", R.string.str_pitch_d);
        put("Rotate3DParam.Rear.FOV", R.string.str_fov);

        put("Rotate3DParam.Left.Pitch", R.string.str_pitch_d);
        put("Rotate3DParam.Left.Yaw", R.string.str_angle_rotation);
        put("Rotate3DParam.Left.EyeDist", R.string.str_eyedist);
        put("Rotate3DParam.Left.CenPos[2]", R.string.str_offset_v);
        put("Rotate3DParam.Left.CenPos[3]", R.string.str_offset_h);
    }};
}
