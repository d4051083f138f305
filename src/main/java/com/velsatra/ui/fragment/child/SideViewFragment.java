/*
 * Settings page for side-view cameras: it shows a list driven by QHSideViewData and resizes the
 * camera display rectangle to suit the selected camera. initArs sets a 512x400 rectangle at y=200
 * under SHOW_SV. initDatas builds the callback QHSideViewData uses to change the rectangle or the
 * camera. resumeDisplayView loads the configuration, requests data and applies the rectangle, and
 * hideDisplayStateView restores a full-screen rectangle.
 */
package com.velsatra.ui.fragment.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.ui.data.QHSideViewData;
import com.velsatra.ui.data.SideViewData;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ISideViewResource;
import com.velsatra.ui.utils.Constants;

public class SideViewFragment extends BaseVelsatraFragment implements ISideViewResource,View.OnClickListener {
    
    public RecyclerView mRecyclerView = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;
	public SideViewData mSideViewData=null;
	public SideViewData.ISideViewCallback mCallback=null;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_child_setting_sideview_layout;
	}
	
	@Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        if (mDisplayRect == null){
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.SHOW_SV,0,200,512,400);
        }
        // Width, height and y are reset after any construction, so even an existing rectangle
        // becomes 512x400 at y=200 on every initArs; x is left as it was.
        mDisplayRect.setWidth(512);
        mDisplayRect.setHeight(400);
        mDisplayRect.setPosY(200);
        mDefaultState=BVDisplayManager.BV_state.SHOW_SV;
    }
 
	@Override
	public void initDatas() {
		super.initDatas();
        mCallback=new SideViewData.ISideViewCallback() {
			
			@Override
			public void modifyCameraDisplayRect() {
				// Odd camera indices use a height of 600 from y=0, and even ones use 400 from
				// y=200, so both end at y=600. For example, index 3 gives (x, 0, 512, 600).
				if(mSideViewData.mCameraIndex%2==1){
					mDisplayRect.setHeight(600);
					mDisplayRect.setPosY(0);
				}else{
					mDisplayRect.setHeight(400);
					mDisplayRect.setPosY(200);
				}
				mCameraModelManager.getDisplayProcessor().setDisplayRect(mDisplayRect.getPosX(),mDisplayRect.getPosY(), mDisplayRect.getWidth(), mDisplayRect.getHeight());
			}
			
			@Override
			public void modifyCamera(int position, int curIndex) {
				// Switches the display processor to the side view at the given list position.
				mCameraModelManager.getDisplayProcessor().showSideview(position);
			}
		};
		// The callback must be created first, because it is passed to the QHSideViewData
		// constructor.
		mSideViewData=new QHSideViewData(getActivity(), mCallback);
	}
	
	 @Override
	public void initViews() {
		super.initViews();
		mGridLayoutManager=new GridLayoutManager(getActivity().getApplicationContext(), 1);
    	mSpacesItem=new SpacesItemDecoration(5);
    	mRecyclerView = (RecyclerView) $(R.id.fragment_sideview_recyview);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter belongs to mSideViewData, so initDatas must run before initViews.
        mRecyclerView.setAdapter(mSideViewData.mAdapter);
        bindTextColorToView(R.id.fragment_sideview_titletv,Constants.getSelColor());
        $(R.id.fragment_sideview_back).getBackground().setLevel(Constants.THEME_ID);
	    $(R.id.fragment_sideview_back).setOnClickListener(this);
	    $(R.id.fragment_sideview_img).getBackground().setLevel(Constants.THEME_ID);
	    $(R.id.fragment_sideview_img).setOnClickListener(this);
	}
	
	@Override
    public void resumeDisplayView() {
        if (isResumeDisplayView()){
            mSideViewData.initConfigWithCamera();
            mSideViewData.requestSideViewData();
            setDisplayState();
            // Applies whatever rectangle initArs or the last modifyCameraDisplayRect call left.
            mCameraModelManager.getDisplayProcessor().setDisplayRect(mDisplayRect.getPosX(),mDisplayRect.getPosY(), mDisplayRect.getWidth(), mDisplayRect.getHeight());
        }
    }
	
	@Override
    public void hideDisplayStateView() {
		mSideViewData.hideSideViewData();
		// Restores the full screen size from ScreenParam before the superclass hide, so later
		// views do not keep the side-view rectangle.
		mCameraModelManager.getDisplayProcessor().setDisplayRect(0,0,ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());	
		super.hideDisplayStateView();
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_sideview_back:
		case R.id.fragment_sideview_img:
			((BaseSetting)getParentFragment()).switchProject();
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Side-view data is released before the list views are cleared and the superclass teardown
		// runs.
		if(mSideViewData!=null) mSideViewData.releaseData();
        if(mRecyclerView!=null)mRecyclerView.removeAllViews();
        mRecyclerView=null;
        mSideViewData=null;
	    super.onDestroyView();
	}

}
