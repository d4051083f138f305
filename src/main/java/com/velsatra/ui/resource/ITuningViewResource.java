/*
 * Holds the ids, parameter keys and tables for the camera tuning screen. Parameter keys such as
 * "Center[1]" and "Scale" select a title in TUNNING_TITLE, and "Scale" also selects its entry in
 * TUNNING_RANGES.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.sdk.util.Util;
import com.velsatra.support.SystemUtils;

import java.util.Map;

public interface ITuningViewResource {
    int LAYOUT_ID = R.layout.tuning_fragment_layout;
    int TUNING_BACK = R.id.fragment_tuning_img;
    int TUNING_BACK_PARENT = R.id.fragment_tuning_back;
    int Tunning_Title = R.string.str_turning;
    int[] Rangle_CamerasId = new int[]{
            R.string.str_front, R.string.str_right, R.string.str_rear, R.string.str_left
    };

    int SIDE_SPINNER = R.id.tuning_camera_side;
    int SPINNER_TEXT = R.layout.item_custom_spinner_text;
    // 主题风格双色格式图像颜色
    int SPINNER_DROPDOWN = Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR);

    int LISTVIEW_RESID_TUNNING_PARAM = R.id.fragment_tuning_recycle;

    int LEFT_MOVE = R.id.move_left;
    int RIGHT_MOVE = R.id.move_right;

    int LEFT_ROTATE = R.id.left_rotate;
    int RIGHT_ROTATE = R.id.right_rotate;

    int TUNING_RESET = R.id.reset_param;

    /**
     * Both INTERNAL_KEYS entries have titles in TUNNING_TITLE; the PIXEL_SIZE keys have none, so
     * looking them up there returns null.
     */
    String INTERNAL_KEYS[] = new String[]{"Center[1]", "Center[2]"};
    String PIXEL_SIZE[] = new String[]{"PixelSize[1]", "PixelSize[2]"};
    String INTERNAL_TITLE = "TunningCamera";

    /**
     * Placed around a camera index, prefix and suffix form a path such as
     * "CalibInfos.Cameras[1].Internal".
     */
    String INTERNAL_SUBFIX = "].Internal";
    String INTERNAL_PREFIX = "CalibInfos.Cameras[";

    /**
     * Four rows, one for each entry of Rangle_CamerasId. Each row pairs two opposite sides, and
     * rows 2 and 3 are rows 0 and 1 with the pair reversed.
     */
    int[][] TUNING_SIDE_ID = new int[][]{
            {R.string.str_side_left, R.string.str_side_right},
            {R.string.str_side_front, R.string.str_side_rear},
            {R.string.str_side_right, R.string.str_side_left},
            {R.string.str_side_rear, R.string.str_side_front}
    };

    Map<String, String[]> TUNNING_RANGES = new ArrayMap<String, String[]>() {{
        // The three values are kept as strings, in the order 0.5, 1.5, 0.01, so any reader must
        // parse them.
        put("Scale", new String[]{"0.5", "1.5", "0.01"});
    }};

    Map<String, Integer> TUNNING_TITLE = new ArrayMap<String, Integer>() {
        {
            put("Center[1]", R.string.str_tunning_x);
            put("Center[2]", R.string.str_tunning_y);
            put("Scale", R.string.str_tunning_scale);
        }
    };
}
