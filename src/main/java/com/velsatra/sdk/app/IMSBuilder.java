package com.velsatra.sdk.app;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Window;

/**
 * AlertDialog builder whose dialogs keep the immersive state (hidden bars) of the window they show over.
 */
public class IMSBuilder extends AlertDialog.Builder {
    public Window mWindow;

    public IMSBuilder(Context context, Window window) {
        super(context);
        mWindow = window;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (mWindow != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(mWindow.getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }
}
