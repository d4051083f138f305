// Stand-in for the head unit's toasts: an app built for SDK 29 or older gets a text toast with its text
// view (android.R.id.message), as the device gives it; Robolectric's toast otherwise has no view.
package com.velsatra.stubs;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowHostToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            toast.setView(message);
        }
        return toast;
    }
}
