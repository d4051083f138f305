package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

/**
 * Playback page (PlayBackFragment): tool button texts and backgrounds.
 */
public interface IPlayBackResource {

    /** Select-all button background: [0] not all selected, [1] all selected. */
    int[] checkBox = IPublicResource.IPlayBack_Item_Res.Item_CheckBox_bg_resid;

    /** Lock button text: [0] when the selection is locked (offers unlock), [1] otherwise. */
    int[] mArrayLockTvResIds = new int[]{R.string.str_unlock, R.string.str_lock};

    /** Edit button text: [0] not editing, [1] editing. */
    int[] mEditTextResIds = new int[]{R.string.str_edit, R.string.str_cancle};

    /** Success tip by MsgConstant.ISuccFunction code (default, delete, lock, unlock, format). */
    int[] Succ_Func_Tips = new int[]{
            R.string.str_success, R.string.str_delete_succ, R.string.str_lock_succ,
            R.string.str_unlock_succ, R.string.str_format_succ
    };

    int edit_bg = com.velsatra.sdk.R.mipmap.playback_edit;
    int format_bg = com.velsatra.sdk.R.mipmap.playback_format;
    int delete_bg = com.velsatra.sdk.R.mipmap.playback_delete;
    int lock_bg = IPublicResource.IPlayBack_Item_Res.Item_lock_bg_res[0];
    int unlock_bg = IPublicResource.IPlayBack_Item_Res.Item_lock_bg_res[1];
}
