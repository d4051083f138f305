/*
 * A LinearLayout base that holds an assigned content view and an optional Handler. The $ helper
 * finds a child inside that content view, typed to whatever the caller expects.
 */
package com.velsatra.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomizeView extends LinearLayout {
    public View mView;
    public Handler mHandler = null;
    public CustomizeView(Context context) {
        super(context);
    }

    public CustomizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends View> T $(int id){
        // mView must be assigned before this is called, because the search runs in mView rather
        // than in this layout.
        return mView.findViewById(id);
    }
}
