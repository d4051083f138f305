/*
 * Chooses the settings key list and the action menu entries for each product or chip. Both choices
 * are made once, when the interface is initialised.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

public interface IProjectResource extends IBaseProjectResource {
    /**
     * The two key lists each hold eight keys and differ in one slot: the default list has
     * ShowShadow and the KY list has BorderBlur.
     */
    String[] normalKeys = new String[]{
            IProjectConstant.Radar_Switch,
            IProjectConstant.GeometryParam_FTrack,
            IProjectConstant.GeometryParam_BTrack,
            IProjectConstant.GeometryParam_BAux,
            IProjectConstant.Common_FollowUp,
            IProjectConstant.VideoParameters_ShowShadow,
            IProjectConstant.Common_TrackType,
            IProjectConstant.Common_FOV,
    };

    String[] kyKeys = new String[]{
            IProjectConstant.Radar_Switch,
            IProjectConstant.GeometryParam_FTrack,
            IProjectConstant.GeometryParam_BTrack,
            IProjectConstant.GeometryParam_BAux,
            IProjectConstant.Common_FollowUp,
            IProjectConstant.Common_BorderBlur,
            IProjectConstant.Common_TrackType,
            IProjectConstant.Common_FOV,
    };

    /**
     * Reads the product code when the interface is initialised and uses kyKeys only when it equals
     * "MSM_8953_KY". A later change to the product code does not change this choice.
     */
    String[] CommKeys = ("MSM_8953_KY".equals(GlobalManager.getAvmProductCod()) ? kyKeys : normalKeys);

    /**
     * This list is the XZ list with the video parameter entry added at the front.
     */
    int[] QZD_ACTION_ITEMS = new int[]{
            R.string.str_video_param,
            R.string.str_reset_factory,
            R.string.str_export_param,
            R.string.str_import_param,
            R.string.str_sideview,
            R.string.str_blindzone,
    };
    int[] XZ_ACTION_ITEMS = new int[]{
            R.string.str_reset_factory,
            R.string.str_export_param,
            R.string.str_import_param,
            R.string.str_sideview,
            R.string.str_blindzone,
    };

    /**
     * Decided once through SystemUtils.checkQZDChip(). Any other chip gets the five-entry list
     * with no video parameter action.
     */
    int[] ACTION_ITEMS = SystemUtils.checkQZDChip() ? QZD_ACTION_ITEMS : XZ_ACTION_ITEMS;

    int TVRes_Camera_Param = R.string.str_video_param;

    /**
     * Both keys also appear in IProjectConstant.PERSIST_KEYS.
     */
    String[] PERSIST_ITEMS = new String[]{
            "TAG_LDFY_WINDOW_VIEW_THEMES",
            "persist_mirror360_rear",
    };
}
