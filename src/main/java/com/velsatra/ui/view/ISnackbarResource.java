/*
 * Resource ids, a text size and a confirm callback for a snackbar with an action button.
 */
package com.velsatra.ui.view;

import com.velsatra.sdk.R;
import com.velsatra.support.AppUtils;

public interface ISnackbarResource {

    int LAYOUT_ID = com.velsatra.avm360.R.layout.snack_bar_cacel_button_layout;
    int BTNVIEW_ID = com.velsatra.avm360.R.id.snackbar_action;
    /**
     * Resolved once, when the interface loads, through the application context, which must already
     * exist then.
     */
    int TEXTSIZE = AppUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.minTextSize);

    interface IDetermineCallback {
        void handleDetermine();
    }
}
