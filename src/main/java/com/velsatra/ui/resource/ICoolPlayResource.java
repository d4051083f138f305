/*
 * Layout and touch view resource ids for the coolplay fragment.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface ICoolPlayResource {
    int LAYOUT_ID = R.layout.fragment_coolplay_layout;
    int TOUCHVIEW_RESID = R.id.fragment_coolplay_touch;
}
