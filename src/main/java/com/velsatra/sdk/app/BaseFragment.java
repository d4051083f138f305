/*
 * Base fragment that lets subclasses find views in the host activity and set their text, colour,
 * drawable level and visibility, and logs lifecycle callbacks under a per-class tag. Each id-based
 * helper resolves its view through $, so it works only while the fragment is attached to an
 * activity. The View-based overloads act on a view the caller already holds. TAG is built in
 * onCreate, so onAttach, which runs earlier, logs with a null tag.
 */
package com.velsatra.sdk.app;

import app.text.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.support.LogUtil;

public class BaseFragment extends Fragment {

    /**
     * Log tag set in onCreate to "LDFY_" plus the runtime class's simple name; it stays null until
     * then.
     */
    public String TAG;

    /**
     * Sets the level of an ImageView's drawable, which Drawable accepts in the range 0 to 10000.
     * Null views, non-ImageViews and image views with no drawable are left unchanged.
     */
    private void setViewDrawableLevel(View view, int level) {
        if (view == null) {
            return;
        }
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        drawable.setLevel(level);
    }

    /**
     * Searches the host activity's view tree, not this fragment's own view, and returns null when
     * the id is absent. The unchecked cast only fails when the caller assigns the result to the
     * wrong type.
     */
    public <T extends View> T $(int viewId) {
        return (T) getActivity().findViewById(viewId);
    }

    public void bindTextColorToView(int viewId, int textId) {
        View view = $(viewId);
        bindTextColorToView(view, textId);
    }

    public void bindTextColorToView(View view, int textId) {
        if (view == null) {
            return;
        }
        // EditText and Button both extend TextView, so those views match more than one branch and
        // get the same colour each time.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getTvColor(textId));
        }
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(getTvColor(textId));
        }
        if (view instanceof Button) {
            ((Button) view).setTextColor(getTvColor(textId));
        }
    }

    public void bindTextToView(int viewId, int textId) {
        View view = $(viewId);
        bindTextToView(view, textId);
    }

    public void bindTextToView(View view, int textId) {
        // The string is resolved first, so an empty resource string leaves the view's text
        // unchanged even when the view is valid.
        String textString = getResources().getString(textId);
        if (TextUtils.isEmpty(textString)) {
            return;
        }
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(textId);
        }
        if (view instanceof EditText) {
            ((EditText) view).setText(textId);
        }
        if (view instanceof Button) {
            ((Button) view).setText(textId);
        }
    }

    public int getTvColor(int colorId) {
        return getActivity().getResources().getColor(colorId);
    }

    public Drawable getViewDrawable(int drawableId) {
        return getActivity().getResources().getDrawable(drawableId);
    }

    /**
     * Fills viewClz[i] with the view found for res[i]. For example, res of length 2 and viewClz of
     * length 3 fill slots 0 and 1 and leave slot 2 untouched. A view array shorter than the id
     * array changes nothing.
     */
    public void initSubViews(View viewClz[], int res[]) {
        if (viewClz == null) {
            return;
        }
        if (res == null) {
            return;
        }
        if (res.length < 0) {
            return;
        }
        if (viewClz.length < res.length) {
            return;
        }
        for (int i = 0; i < res.length; i++) {
            viewClz[i] = $(res[i]);
        }
    }

    /**
     * Applies the one-dimensional overload row by row, so vset[pos] receives the views for
     * id[pos], and rows that fail that overload's checks are skipped.
     */
    public void initSubViews(View vset[][], int id[][]) {
        if (vset == null) {
            return;
        }
        if (id == null) {
            return;
        }
        if (vset.length == 0) {
            return;
        }
        if (id.length == 0) {
            return;
        }
        if (vset.length < id.length) {
            return;
        }
        for (int pos = 0; pos < id.length; pos++) {
            initSubViews(vset[pos], id[pos]);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i(TAG, "onAttach function end");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a subclass named HomeFragment this produces "LDFY_HomeFragment".
        TAG = StringUtil.startBuilder("LDFY_").append(this.getClass().getSimpleName()).toString();
        LogUtil.i(TAG, "onCreate function end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy function end");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach function end");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause function end");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume function end");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart function end");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop function end");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "onViewCreated function start");
        super.onViewCreated(view, savedInstanceState);
    }

    public void setTextViewValue(int viewid, String str) {
        View view = $(viewid);
        setTextViewValue(view, str);
    }

    public void setTextViewValue(View view, int textId, String str) {
        if (view == null) {
            return;
        }
        // Searches only inside the given view, not the whole activity.
        View parent = view.findViewById(textId);
        setTextViewValue(parent, str);
    }

    public void setTextViewValue(View view, String str) {
        // A null or empty string is ignored, so this method cannot clear a view's text. A null
        // view matches no branch and is skipped.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(str);
        }
        if (view instanceof Button) {
            ((Button) view).setText(str);
        }
        if (view instanceof EditText) {
            ((EditText) view).setText(str);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        StringUtil.logBoolean("setUserVisibleHint isVisibleToUser:", isVisibleToUser, TAG);
    }

    public void setViewBackgroundLevel(int viewId, int level) {
        View view = $(viewId);
        Drawable drawable = view.getBackground();
        drawable.setLevel(level);
    }

    public void setViewDrawableLevel(int viewId, int level) {
        setViewDrawableLevel($(viewId), level);
    }

    public void setViewDrawableLevel(View view, int subId, int level) {
        if (view == null) {
            return;
        }
        View parent = view.findViewById(subId);
        setViewDrawableLevel(parent, level);
    }

    public void setVisibility(int viewId, int visible) {
        View view = $(viewId);
        setVisibility(view, visible);
    }

    public void setVisibility(View view, int visible) {
        if (view == null) {
            return;
        }
        // Returns early when the view already has the requested visibility, so the view is only
        // updated on a real change.
        if (view.getVisibility() == visible) {
            return;
        }
        view.setVisibility(visible);
    }

    public void startActivity(Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        // setFlags replaces any other flags, so the launch uses only the no-animation flag and
        // reuses the current task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().startActivity(intent);
    }
}
