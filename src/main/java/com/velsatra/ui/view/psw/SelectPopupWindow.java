package com.velsatra.ui.view.psw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velsatra.avm360.R;
import com.velsatra.ui.view.AbsPopupWindow;
import com.velsatra.ui.view.IOnPopWindowClickListener;

/**
 * Password popup of the settings pages: confirm hands the entered text to the listener with true,
 * cancel with false; the listener checks it against the user password.
 */
public class SelectPopupWindow extends AbsPopupWindow implements View.OnClickListener {
    public IOnPopWindowClickListener mListener;
    public EditText mPswEdit;

    public SelectPopupWindow(Activity activity, IOnPopWindowClickListener listener) {
        super(activity.getWindow());
        mListener = listener;
        mView = LayoutInflater.from(activity).inflate(R.layout.popup_window_psw, null, false);
        mPswEdit = mView.findViewById(R.id.popup_psw_edit);
        mView.findViewById(R.id.popup_psw_confirm).setOnClickListener(this);
        mView.findViewById(R.id.popup_psw_cancel).setOnClickListener(this);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.dialog_style);
    }

    @Override
    public void onClick(View v) {
        String psw = mPswEdit.getText().toString();
        // The entry is cleared so the next prompt starts empty.
        mPswEdit.setText("");
        dismissPopup();
        if (mListener != null) {
            mListener.onPopWindowClickListener(psw, v.getId() == R.id.popup_psw_confirm);
        }
    }
}
