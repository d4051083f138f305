/*
 * Settings page that lists blind-zone parameters from the setting store in a one-column
 * RecyclerView. initDatas builds the key list and the listener and fetches the shared event
 * thread; initViews sets up the list and its back controls. resumeDisplayView registers the
 * listener and requests every key. The listener's batch callback turns each key/value pair into a
 * LuaBean and posts the list to the RecyclerView, where it replaces the adapter data.
 * hideDisplayStateView unregisters the listener, calls flushPendingSave and clears the adapter
 * before hiding the fragment.
 */
package com.velsatra.ui.fragment.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.IBlindZoneLuaConstant;
import com.velsatra.ui.resource.IBlindZoneViewResource;
import com.velsatra.ui.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class BlindZoneFragment extends BaseVelsatraFragment implements IBlindZoneViewResource,View.OnClickListener {
    public RecyclerView mRecyclerView=null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;
    public RecyclerAdapter mAdapter=null;
    public HandlerThreadAppManager mEventThread=null;
    public List<Pair<String, Object>> mProToKeys =null;
    public HandlerThreadLua.ILuaSettingListener mLuaCB=null;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_child_setting_blindzone_layout;
	}

    @Override
    public void hideDisplayStateView() {
        // The listener is unregistered before the flush, and the adapter is emptied so the next
        // resume refills it from a new request.
        mEventThread.getSettingThread().removeSettingCallback(mLuaCB);
        mEventThread.getSettingThread().flushPendingSave();
        if(mAdapter!=null) mAdapter.clear();
        hideFragment(mFragmentManager,this);
        super.hideDisplayStateView();
    }
	@Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        // Falls back to a BV_ADJUST rectangle when none exists yet; mDefaultState then mirrors the
        // rectangle's state.
        if (mDisplayRect == null){
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        }
        mDefaultState=mDisplayRect.getState();
    }
 
	@Override
	public void initDatas() {
		super.initDatas();
        // Keys and listener must exist before resumeDisplayView registers mLuaCB and requests
        // mProToKeys; mEventThread is needed there too.
        initProToKeys();
        initCallback();
        mEventThread = GlobalManager.getEventThread();
	}
	
	 @Override
	public void initViews() {
		super.initViews();
		// A single column gives each setting row the full width; the decoration adds spacing of 5
		// between items.
		mGridLayoutManager=new GridLayoutManager(getActivity(), 1);
    	mSpacesItem=new SpacesItemDecoration(5);
    	mRecyclerView = (RecyclerView) $(R.id.fragment_blindzone_recyview);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        bindTextColorToView(R.id.fragment_blindzone_titletv,Constants.getSelColor());
        // The background drawable level selects the theme variant from Constants.THEME_ID.
        $(R.id.fragment_blindzone_back).getBackground().setLevel(Constants.THEME_ID);
	    $(R.id.fragment_blindzone_back).setOnClickListener(this);
	    $(R.id.fragment_blindzone_img).getBackground().setLevel(Constants.THEME_ID);
        $(R.id.fragment_blindzone_img).setOnClickListener(this);
        initAdapter();
	}

    @Override
    public void resumeDisplayView() {
        // Called again here because initViews may run while isAdded() is false and then creates no
        // adapter; once mAdapter exists, this call does nothing.
        initAdapter();
        if (isResumeDisplayView()){
            // Queued calibration and setting messages are dropped before the listener is
            // registered and the new request is sent.
            mEventThread.getCalibrationThread().removeQueuedMessages();
            mEventThread.getSettingThread().removeQueuedMessages();
            setDisplayState();
            mEventThread.getSettingThread().setSettingCallback(mLuaCB);
            // 8200: blind zone settings request
            mEventThread.requestSetting(8200,mProToKeys);
        }
    }
	 

    private void initAdapter(){
        // Created once with an empty list; rows arrive later through handlerInitAdaperData.
        if(mAdapter==null && isAdded()){
            mAdapter=new BeanDataAdapter(getActivity(),new ArrayList<>());
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void initProToKeys() {
        mProToKeys=new ArrayList<Pair<String,Object>>();
        // Builds one (key, prototype value) pair per entry of Modle_Keys, in array order, with the
        // value looked up in BLINDZONE_PROTO.
        for (int i = 0; i < IBlindZoneLuaConstant.Modle_Keys.length; i++) {
            mProToKeys.add(new Pair<String, Object>(IBlindZoneLuaConstant.Modle_Keys[i], IBlindZoneLuaConstant.BLINDZONE_PROTO.get(IBlindZoneLuaConstant.Modle_Keys[i])));  
        }
    }

    private void initCallback() {
        mLuaCB=new HandlerThreadLua.ILuaSettingListener() {
            
            @Override
            public void onValueUpdated(String fullkey, Object value) {

            }
            
            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> datas, int count) {
                // Only this batch callback is used. Each pair becomes one bean in the same order,
                // and the whole list then replaces the adapter rows.
                if(datas == null || datas.isEmpty()) return;
                List<LuaBean> beans=new ArrayList<LuaBean>();
                for (Pair<String, Object> values : datas) {
                    LuaBean bean=generateLuaBean(values.first, values.second);
                    beans.add(bean);
                }
                handlerInitAdaperData(beans);
            }
            
            @Override
            public void onValueRetrieved(String fullkey, Object value) {

            }
            
            @Override
            public void onLuaSaved() {

            }
        };
        
    }
    
    private LuaBean generateLuaBean(String fullkey,Object value){
        // Returns null for a null value or empty key. Otherwise the bean is bound to the setting
        // thread, and its title, editor type and allowed values are looked up by full key in the
        // resource tables.
        if(value==null || TextUtils.isEmpty(fullkey)) return null;
        LuaBean bean=new LuaBean(mEventThread.getSettingThread(),value);
        bean.setFullKey(fullkey);
        bean.setTitle(GlobalManager.getApp().getTextString(IBlindZoneViewResource.BLINDZONE_TITLES.get(fullkey)));
        bean.setEditorType(IBlindZoneLuaConstant.BLINDZONE_TYPES.get(fullkey));
        bean.setValues(IBlindZoneViewResource.BLINDZONE_RANGES.get(fullkey));
        return bean;
    }

    private void handlerInitAdaperData(final Object value) {
        // Adapter changes are posted to the RecyclerView so they run on its UI thread rather than
        // on the listener's calling thread.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A single bean is appended through replayAdd, while a List replaces all rows;
                // onValuesRetrieved always passes a List.
                if(value instanceof BeanDataBase)
                    mAdapter.replayAdd(value);
                if(value instanceof List)
                    mAdapter.resetDataList((List)value);
            }
        }); 
    }

    @Override
    public void onClick(View v) {
        // The back button and the image both call switchProject on the parent, which is cast to
        // BaseSetting, so this fragment must be hosted by one.
        switch (v.getId()) {
            case R.id.fragment_blindzone_back:
            case R.id.fragment_blindzone_img:
                ((BaseSetting)getParentFragment()).switchProject();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mRecyclerView!=null)mRecyclerView.removeAllViews();
        mRecyclerView=null;
    }
}
