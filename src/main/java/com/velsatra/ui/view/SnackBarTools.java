/*
 * Builds indefinite snack bars with a message, a confirm action and an added cancel button, all
 * sized to TEXTSIZE in pixels. showSnackBar anchors the bar to the activity's content view and
 * sets the confirm action to call the callback. It then inserts the cancel button via
 * addButtonToSnackBar, raises the message line limit for long text and shows the bar. One eagerly
 * created instance is shared, and it holds no state.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsatra.avm360.R;

public class SnackBarTools implements ISnackbarResource{
    public static final String TAG = "SnackBarTools";
    public static SnackBarTools mInstance = new SnackBarTools();
    public static SnackBarTools getInstance() {
        return mInstance;
    }

    /**
     * Inflates the cancel button layout and inserts it into the bar's inner content layout at
     * index. The button shows the given text, or the layout's default when cancel is empty, and
     * clicking it only dismisses the bar. A null snackbar is logged and ignored.
     */
    public void addButtonToSnackBar(final Snackbar snackbar,
            int index, String cancel) {
        if (null == snackbar) {
            Log.e(TAG, "addViewToSnackBar error input null params!");
            return;
        }

        View view = snackbar.getView();
        // The cast relies on the bar's root view being a SnackbarLayout.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) view;
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View viewParent = inflater.inflate(
                R.layout.snack_bar_cacel_button_layout, null);
        Button button = viewParent.findViewById(R.id.snackbar_action);

        if (!TextUtils.isEmpty(cancel)) {
            button.setText(cancel);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        ((ViewGroup) layout.getChildAt(0)).addView(viewParent, index, param); // the content: message, action
    }

    /**
     * Returns null without showing anything when activity is null, msg is empty or the content
     * view is missing; otherwise it returns the shown bar. LENGTH_INDEFINITE keeps the bar on
     * screen until it is dismissed.
     */
    public Snackbar showSnackBar(Activity activity,
                                 final IDetermineCallback l,
                                 String msg, String determine, String cancel) {
        Snackbar snackbar = null;
        if ((null != activity) && !TextUtils.isEmpty(msg)) {
            ViewGroup group = activity.findViewById(android.R.id.content);
            if (group != null) {
                // The first child of android.R.id.content is the activity's root layout, which
                // serves as the anchor for the bar.
                snackbar = Snackbar.make(group.getChildAt(0),
                        msg, Snackbar.LENGTH_INDEFINITE)
                        .setAction(determine, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != l) {l.handleDetermine();}
                            }
                        });
                // Index 2 places the cancel button after the message and the action already in the
                // content layout.
                addButtonToSnackBar(snackbar, 2, cancel);
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
                // Text measured at 3 lines gets a limit of 4; single-line text keeps the default
                // limit.
                int maxLine = ViewUtils.getLineMaxNumber(msg,
                        textView.getPaint(), textView.getMaxWidth());
                if (maxLine > 1) {
                    textView.setMaxLines(maxLine + 1);  // 根据实际内容的行数，增加一行
                }
                snackbar.show();
            } else {
                Log.e(TAG, "showSnackBar failed because can not find Activity ViewGroup!");
            }
        }
        // Runs after show and re-applies TEXTSIZE to the confirm action button; it is skipped when
        // no bar was made.
        if (null != snackbar) {
            Button button = snackbar.getView().findViewById(R.id.snackbar_action);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
        }
        return snackbar;
    }

}
