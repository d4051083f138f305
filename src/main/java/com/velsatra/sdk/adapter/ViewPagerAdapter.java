/*
 * Reports one page per element of mData, or zero pages when the list is null. A page view matches
 * its key object only when both are the same instance.
 */
package com.velsatra.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter<T> extends PagerAdapter {
    public ArrayList<T> mData;
    public int mLayoutRes;

    public ViewPagerAdapter(ArrayList<T> data, int layoutRes) {
        mData = data;
        mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
