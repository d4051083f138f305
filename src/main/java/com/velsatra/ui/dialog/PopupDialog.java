/*
 * Generic dialog over any layout, with helpers that fill text views and attach click listeners by
 * view id. Closing it hides the system bars when the host is an AppCompatActivity.
 */
package com.velsatra.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsatra.sdk.app.BaseDialog;
import com.velsatra.ui.view.ViewUtils;

public class PopupDialog extends BaseDialog {
    public PopupDialog(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    /**
     * Empty content leaves the view's current text. Views that are not TextViews are skipped.
     */
    public void bindTextView(int id, String content) {
        View v = $(id);
        if(TextUtils.isEmpty(content)) return;
        if(v instanceof TextView) {
            ((TextView) v).setText(content);
        }
    }

    public void setOnClickListener(int  id, View.OnClickListener listener) {
        // Looks up the view directly in the inflated layout, without an instanceof check.
        mView.findViewById(id).setOnClickListener(listener);
    }

    @Override
    public void unshowToPopUpDialog() {
        if(mContext instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity)mContext);
        }
        super.unshowToPopUpDialog();
    }
}
