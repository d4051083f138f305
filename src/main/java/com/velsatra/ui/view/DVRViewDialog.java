/*
 * A side-view dialog that shows a single-column list from a SubSideViewData, configured through
 * initConfigWithCamera. Its title row and image both call backSideView. The constructor inflates
 * the shared layout, builds the listener and data, then wires the list and click targets.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.ui.data.SubSideViewData;
import com.velsatra.ui.utils.Constants;

public class DVRViewDialog extends BaseSideViewDialog implements ISVDialogResource {

    public RecyclerView mRecyclerView = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;

    public DVRViewDialog(Activity context, int titleId, ISideViewListener iSideViewListener) {
        super(context, R.layout.item_sideview_layout, iSideViewListener);
        // initData runs first because it assigns mClickListener, which initView attaches to the
        // title and image.
        initData();
        initView();

        // A zero or negative id skips this, leaving the layout's own title text.
        if (titleId > 0) {
            TextView item_tv = (TextView) $(R.id.item_tv);
            item_tv.setText(titleId);
        }
    }

    private void initView() {
        // A span count of 1 lays the items out as one column.
        mGridLayoutManager = new GridLayoutManager(mContext.getApplicationContext(), 1);
        mSpacesItem = new SpacesItemDecoration(5);

        mRecyclerView = (RecyclerView) $(R.id.item_sideview);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // The adapter is read from mSideViewData, so that object must exist by the time initView
        // runs.
        mRecyclerView.setAdapter(mSideViewData.mAdapter);

        ViewUtils.setLevelInBack($(R.id.item_title), Constants.THEME_ID);
        ViewUtils.setLevelInBack($(R.id.item_image), Constants.THEME_ID);

        $(R.id.item_title).setOnClickListener(mClickListener);
        $(R.id.item_image).setOnClickListener(mClickListener);
    }

    @Override
    public void createSideViewData() {
        mSideViewData = new SubSideViewData(mContext, mCallback);
    }

    @Override
    public void initData() {
        super.initData();

        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image and the title share one case, so either calls backSideView; other ids
                // are ignored.
                switch (view.getId()){
                    case R.id.item_image:
                    case R.id.item_title: {
                        backSideView();
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void initSideViewConfig() {
        mSideViewData.initConfigWithCamera();
    }

    @Override
    public void releaseContext() {
        // The field is nulled below, so this check lets a repeated release skip the view cleanup.
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
        }
        super.releaseContext();
        mRecyclerView = null;
    }
}
