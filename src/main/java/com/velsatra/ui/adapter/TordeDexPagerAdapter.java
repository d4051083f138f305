/*
 * Backs a ViewPager with a fixed list of fragments, adding each fragment to the FragmentManager
 * when its page is first needed and handing the fragment's root view to the pager as the page
 * object. The constructor installs the object as both adapter and page-change listener, so the
 * pager is live as soon as construction ends. Page selection records the current index, and every
 * pager event is forwarded to one optional extra listener registered later.
 */
package com.velsatra.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.listener.IExtraPageChangeListener;

import java.util.List;

public class TordeDexPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public List<BaseVelsatraFragment> mList = null;
    public FragmentManager mFragmentManager = null;
    public ViewPager mViewPage = null;
    public int mCurrentPageIndex = 0;
    public IExtraPageChangeListener mOnExtraPageChangeListener;

    public TordeDexPagerAdapter(FragmentManager mFragmentManagers, ViewPager viewPager, List<BaseVelsatraFragment> fragments) {
        mViewPage = viewPager;
        mList = fragments;
        mFragmentManager = mFragmentManagers;
        // Fields are assigned before this call because setAdapter can immediately call getCount
        // and instantiateItem on this object.
        mViewPage.setAdapter(this);
        mViewPage.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the fragment's root view as the page object, so an identity
        // check is enough here.
        return view == obj;
    }

    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        // Only detaches the view; the fragment stays added, so a later instantiateItem reattaches
        // the same view without a new transaction.
        arg0.removeView(mList.get(arg1).getView());
    }

    public Object instantiateItem(ViewGroup vg, int arg1) {
        BaseVelsatraFragment fragment = mList.get(arg1);
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            // Runs the add synchronously so the fragment's view exists before getView() is used
            // below.
            mFragmentManager.executePendingTransactions();
        }

        // A view that already has a parent cannot be added again, so it is attached only when
        // detached.
        if (fragment.getView().getParent() == null) {
            vg.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The newly selected fragment is paused and then resumed only if it is added; the
        // previously shown fragment gets no call here.
        mList.get(position).onPause();
        if (mList.get(position).isAdded()) {
            mList.get(position).onResume(); // 调用切换后Fargment的onResume()
        }
        mCurrentPageIndex = position;

        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the
        // pager rebuilds all live pages.
        return POSITION_NONE;
    }

    public void registeredPageChangeListener(final IExtraPageChangeListener listener) {
        // Holds a single listener: a new registration replaces the old one, and null stops
        // forwarding.
        this.mOnExtraPageChangeListener = listener;
    }

    public int getmCurrentPageIndex() {
        return mCurrentPageIndex;
    }
}
