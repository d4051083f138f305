/*
 * Shows a side panel dialog holding a single-column list whose adapter comes from a QHSideViewData
 * set up with the camera configuration. The constructor passes a fixed layout to the base class,
 * then runs initData before initView. initData creates the click handler, and initView attaches it
 * to the title and image, so tapping either calls backSideView. A positive resid replaces the
 * label text.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.ui.data.QHSideViewData;
import com.velsatra.ui.utils.Constants;

public class SideViewDialog extends BaseSideViewDialog implements ISVDialogResource {

    public RecyclerView mRecyclerView = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;

    /**
     * resid is a string resource for the item_tv label; values of 0 or below keep the layout's own
     * text.
     */
    public SideViewDialog(Activity c, int resid, ISideViewListener l) {
        super(c, R.layout.item_sideview_layout, l);
        // initData must create mClickListener before initView attaches it, or the title and image
        // would get a null listener.
        initData();
        initView();
        if (resid > 0) {
            ((TextView) $(R.id.item_tv)).setText(resid);
        }
    }

    private void initView() {
        // Span count 1 makes the grid a single vertical column.
        mGridLayoutManager = new GridLayoutManager(mContext.getApplicationContext(), 1);
        mSpacesItem = new SpacesItemDecoration(5);
        mRecyclerView = $(R.id.item_sideview);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Requires mSideViewData to exist already when the constructor runs initView.
        mRecyclerView.setAdapter(mSideViewData.mAdapter);
        ViewUtils.setLevelInBack($(R.id.item_title), Constants.THEME_ID);
        ViewUtils.setLevelInBack($(R.id.item_image), Constants.THEME_ID);
        $(R.id.item_title).setOnClickListener(mClickListener);
        $(R.id.item_image).setOnClickListener(mClickListener);
    }

    @Override
    public void createSideViewData() {
        mSideViewData = new QHSideViewData(mContext, mCallback);
    }

    @Override
    public void initData() {
        // Base setup runs first, then the listener is assigned.
        super.initData();
        mClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_title:
                    case R.id.item_image:
                        backSideView();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initSideViewConfig() {
        mSideViewData.initConfigWithCamera();
    }

    /**
     * Child views are removed before the base release, and the field is nulled afterwards so the
     * list is not reached again.
     */
    @Override
    public void releaseContext() {
        if (null != mRecyclerView) {
            mRecyclerView.removeAllViews();
        }
        super.releaseContext();
        mRecyclerView = null;
    }
}
