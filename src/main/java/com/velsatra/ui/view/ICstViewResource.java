/*
 * Groups drawable, layout, id and message-code constants for theme-aware views, loading
 * animations, colour pickers, palettes and a custom progress view. Nested interfaces keep each
 * view's constants apart. Equal values such as ANIM_START and TAG_INIT_TABLE are told apart only
 * by the code that reads them.
 */
package com.velsatra.ui.view;

import com.velsatra.sdk.R;
import com.velsatra.ui.utils.Constants;

public interface ICstViewResource {

    int[] BACK_ARRAY = { R.drawable.bg_back_blue, R.drawable.bg_back_red, R.drawable.bg_back_org};
    /**
     * Picks the drawable for Constants.THEME_ID: THEME_ID 1 gives bg_back_red, and 3 or more falls
     * back to bg_back_blue. As an interface field it is fixed once, when the interface is
     * initialized.
     */
    int BACK_BG_RES_ID = (BACK_ARRAY.length > Constants.THEME_ID) ? BACK_ARRAY[Constants.THEME_ID] : R.drawable.bg_back_blue;

    int[] FLAT_ARRAY = { R.drawable.bg_flat_blue, R.drawable.bg_flat_red, R.drawable.bg_flat_org};
    int VIDEO_FLAT_BG_RES_ID = (FLAT_ARRAY.length > Constants.THEME_ID) ? FLAT_ARRAY[Constants.THEME_ID] : R.drawable.bg_flat_blue;

    interface ILoadingResource {
        int LAYOUT_ID = com.velsatra.avm360.R.layout.item_anim_black_loading_process;
        int IMAGEVIEW_ID = com.velsatra.avm360.R.id.item_loading_imageview;
        int TEXTVIEW_ID = com.velsatra.avm360.R.id.item_loading_textview;

        /**
         * Codes 1 to 5 name loading actions; they share values with the IColorResorce tags.
         */
        int ANIM_START = 0x0001;
        int ANIM_STOP  = 0x0002;
        int TEXTVIEW_UPDATE_V
                       = 0x0003;
        int TEXTVIEW_HIDE
                       = 0x0004;
        int TEXTVIEW_SHOW
                       = 0x0005;
    }

    interface IColorPickerResource {
        int TITLE_TV_ID  = com.velsatra.avm360.R.string.str_auto;
        int LAYOUT_ID    = com.velsatra.avm360.R.layout.dialog_color_picker;
        int COLOR_ID     = com.velsatra.avm360.R.id.color_picker_view;
        int OLD_COLOR_ID = com.velsatra.avm360.R.id.old_color_panel;
        int NEW_COLOR_ID = com.velsatra.avm360.R.id.new_color_panel;
        int HEX_VAL_ID   = com.velsatra.avm360.R.id.hex_val;
    }

    interface IColorResorce {
        int LAYOUT_ID        = com.velsatra.avm360.R.layout.item_palette_layout;
        int LINEAR_ID        = com.velsatra.avm360.R.id.item_palette_linear;
        int COLOR_CONTENT_ID = com.velsatra.avm360.R.id.item_palette_color_tv;
        int COLOR_TABLE_ID   = com.velsatra.avm360.R.id.item_palette_table_tv;

        int TAG_INIT_TABLE      = 0x0001;
        int TAG_INIT_COLOR      = 0x0002;
        int TAG_CHANGLE_COLOR   = 0x0003;
    }

    interface ICustomResource {

        /**
         * Fixed indices 0–7 into CustomProgresss, so their order must match that styleable array's
         * attribute order.
         */
        int CustomProgress_bigCircleColor  = 0x0000;
        int CustomProgress_circleColor     = 0x0001;
        int CustomProgress_radius          = 0x0002;
        int CustomProgress_rectColor       = 0x0003;
        int CustomProgress_ringColor       = 0x0004;
        int CustomProgress_strokeWidth1    = 0x0005;
        int CustomProgress_textColor       = 0x0006;
        int CustomProgress_totalProgress   = 0x0007;

        int[] CustomProgresss = com.velsatra.avm360.R.styleable.CustomProgress;
    }
}
