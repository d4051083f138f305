/*
 * Project settings fragment that replaces the click handler of the action titled with the
 * video-parameter string by one starting the "com.car.ldfy.color" intent; every other action keeps
 * the parent's handling.
 */
package com.velsatra.ui.fragment;

import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.ui.fragment.child.ProjectFragment;

public class ProjectFragmentQuzhida extends ProjectFragment {

    @Override
    public void setActionBeanListener(ActionBean actionBean) {
        if (actionBean == null) return;
        // Matches on the displayed title text, so the check follows the current string resources.
        if (actionBean.getTitle().equals(getString(R.string.str_video_param))) {

            actionBean.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentUtils.createIntent("com.car.ldfy.color"));
                }
            });
        } else {
            super.setActionBeanListener(actionBean);
        }
    }
}
