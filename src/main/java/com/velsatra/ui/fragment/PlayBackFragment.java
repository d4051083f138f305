/*
 * Shows the recorded media files in a one-column list beside a bird-view area, plays a tapped
 * file, and in edit mode lets the user select, lock or unlock, delete, or format the storage.
 * Clicks go through onTarbarClick, which sends mCameraModelManager.operaRecordFiles a file list
 * and a numeric operation code. Results come back later through the IOperMediaHandler built in
 * initOperMediaHandler, which posts list changes onto the RecyclerView's thread and finishes with
 * onResponse. mIsLoading lets only one operation run at a time: it is set by compareAndSet when an
 * operation starts and cleared in onResponse. initDatas must run before initViews, because the
 * view setup uses the layout manager, decoration, flags and adapter that initDatas creates.
 */
package com.velsatra.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.media.IOperMediaHandler;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.PlayVideoActivity;
import com.velsatra.ui.application.TordeDexApplication;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.IPlayBackResource;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.LoadingAnimView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The checkBox and mArrayLockTvResIds resource arrays used below are read from IPlayBackResource.
 */
public class PlayBackFragment extends BaseVelsatraFragment implements View.OnClickListener, IPlayBackResource, IPublicResource.IPlayBack_Item_Res {
    public RecyclerView recyclerView = null;
    /**
     * Holds the time of the previous back-view click, which the next click is measured against to
     * detect a double click.
     */
    public long mLastClickTime;//最后一次点击事件
    public GridLayoutManager mGridLayoutManager = null;
    /**
     * True while edit mode is on, which shows the function bar and the per-item checkboxes; only
     * onClickEdit toggles it.
     */
    public AtomicBoolean mIsEdit = null;
    /**
     * Set when an item is selected and cleared when the selection empties; lock, delete and export
     * require both this flag and a non-empty mSelectDataList.
     */
    public AtomicBoolean mIsSelect = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    /**
     * Holds the selected files, and must stay in step with each item's bSelected flag. A
     * CopyOnWriteArrayList is used, so the loop in updateLockImageTv walks a snapshot even if the
     * list changes meanwhile.
     */
    public List<MediaFileCfg> mSelectDataList = null;
    public RecyclerAdapter mAdapter = null;
    /**
     * Created by LoadingAnimView in initSubViews. Message 1 is sent when an operation starts,
     * message 2 when results arrive or it ends, and message 3 carries a progress string.
     */
    public Handler mLoadingHandler = null;
    /**
     * Recomputed in updateLockImageTv: it is false only when there is a selection and every
     * selected file is locked. It chooses between lock codes 524 and 525 and decides whether
     * delete may run.
     */
    public boolean isLock = true;
    /**
     * Guards against overlapping operations: each starter checks it with compareAndSet(false,
     * true), and onResponse resets it.
     */
    public AtomicBoolean mIsLoading = null;
    public IOperMediaHandler mOperMediaHandler = null;
    /**
     * Set when a format request is sent, so that the next onResponse clears the list and restarts
     * recording.
     */
    public boolean isClickFormat = false;
    /**
     * Holds the file name the player reported back through onActivityResult; list entries with
     * this name get their play status set and a red background.
     */
    public String mPlayingName = "";

    /**
     * Always returns false, reporting every touch as not handled here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_layout;
    }

    @Override
    public void hideDisplayStateView() {
        // Hiding resets loading, hides the loader, and clears the list and the selection.
        super.hideDisplayStateView();
        mIsLoading.set(false);
        mLoadingHandler.obtainMessage(2).sendToTarget();
        clearAdapter();
        // onClickEdit toggles the mode, so it is called only when edit is on; the next show then
        // always starts outside edit mode.
        if (mIsEdit.get()) onClickEdit();
    }

    @Override
    public void initArs(Bundle args) {
        super.initArs(args);

        // A new rect is built only when the base class has not supplied one; the default state is
        // then taken from whichever rect is used.
        if (null == mDisplayRect) {
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        }

        mDefaultState = mDisplayRect.getState();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        initOperMediaHandler();
        mIsLoading = new AtomicBoolean(false);
        mIsEdit = new AtomicBoolean(false);
        mIsSelect = new AtomicBoolean(false);
        // A span count of 1 gives a single-column list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mSpacesItem = new SpacesItemDecoration(2);
        mSelectDataList = new CopyOnWriteArrayList<>();
        initAdapter();
    }

    /**
     * Splits the row between the bird view and the settings panel by weight: with TordeDex_Size at
     * 0.3, for example, the back area gets weight 0.7 and the front gets 0.3.
     */
    private void resizeLayout() {
        LinearLayout.LayoutParams paramsBack = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1 - TordeDexApplication.TordeDex_Size);
        LinearLayout.LayoutParams paramsFront = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, TordeDexApplication.TordeDex_Size);
        // With screen rotation 1 some platform types use fixed split weights; all others use the
        // weights set from TordeDex_Size above.
        if (ScreenParam.screenRotation == 1) {
            // some platforms use fixed weights, selected by the platform type ordinal
            switch (SystemUtils.getPlatformType().ordinal()) {
                // The switch is on the enum ordinal, so reordering the platform enum changes which
                // case applies.
                case 1:
                case 3:
                    paramsBack = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.505F);
                    paramsFront = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.495F);
                    break;
                case 2:
                case 7:
                case 8:
                    paramsBack = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.46F);
                    paramsFront = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.54F);
                    break;
                default:
                    break;
            }
        }

        // The chosen weights are applied only after the rotation check, so the fixed values
        // replace the computed ones.
        $(R.id.activity_playback_bird_view).setLayoutParams(paramsBack);
        $(R.id.activity_playback_setting).setLayoutParams(paramsFront);
    }

    public void initViews() {
        super.initViews();
        initSubViews();
    }

    @Override
    public void resumeDisplayView() {
        // When storage is mounted, the loader is shown with 5000 as the message object, the list
        // is cleared, and code 526 is sent with no file list; entries then arrive through the
        // handler callbacks. Otherwise the loader is hidden and the playing name is forgotten.
        if (GlobalManager.getStorageDevice().getCurMountState()) {
            mIsLoading.set(false);
            mLoadingHandler.obtainMessage(1, new Integer(5000)).sendToTarget();
            clearAdapter();
            mCameraModelManager.operaRecordFiles(null, 526);
        } else {
            mLoadingHandler.obtainMessage(2).sendToTarget();
            mPlayingName = "";
        }
        if (isResumeDisplayView()) {
            setDisplayState();
        }
    }

    /**
     * Clears the selection together with the adapter, so no selected entry is left pointing at a
     * removed row.
     */
    private void clearAdapter() {
        if (!mSelectDataList.isEmpty()) mSelectDataList.clear();
        clearRecycleViewAdapter(recyclerView, mAdapter);
    }

    private void handleFormat() {
        // Only the first caller passes compareAndSet; a second confirmation while an operation is
        // running does nothing.
        if (mIsLoading.compareAndSet(false, true)) {
            mLoadingHandler.sendEmptyMessage(1);
            updateProcessTv("Format");
            // Recording is stopped only when storage is mounted, and this happens before format
            // code 527 is sent.
            if (GlobalManager.getStorageDevice().getCurMountState())  mCameraModelManager.stopRecordSDK();
            isClickFormat = true;
            mCameraModelManager.operaRecordFiles(null, 527);
        }
    }

    private void initAdapter() {
        // Builds the adapter only once; the field is not cleared in onDestroyView, so a recreated
        // view reuses the same adapter and its data.
        if (null != mAdapter) return;
        mAdapter = new RecyclerAdapter<MediaFileCfg>(new CopyOnWriteArrayList<MediaFileCfg>(), R.layout.item_palylist_layout) {
            @Override
            public void bindView(RecyclerAdapter.ViewHolder holder, final MediaFileCfg bean) {
                // Each row is drawn from its bean's lock, selected, export and play-status flags,
                // so changing a bean and notifying the adapter redraws the row.
                holder.setVisibility(R.id.item_playback_lock_image, bean.isbLock() ? View.VISIBLE : View.GONE);
                holder.setImageResource(R.id.item_playback_lock_image, bean.isbLock() ? Item_lock_bg_res[0] : Item_lock_bg_res[1]);
                holder.setText(R.id.item_playback_tv, bean.getStrDate() + " " + bean.getStrTime() + "   " + bean.getStrDuration());

                holder.setImageResource(R.id.item_playback_checkbox, bean.isbSelected() ? Item_CheckBox_bg_resid[1] : Item_CheckBox_bg_resid[0]);
                // bExport follows edit mode, through showCheckBox and the handler callbacks, so
                // checkboxes appear only while editing.
                holder.setVisibility(R.id.item_playback_checkbox, bean.isbExport() ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(R.id.item_playback_checkbox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCheckBox(holder, v, bean);
                    }
                });

                holder.setBackgrournd(R.id.item_playback_parent, bean.isPlayStatus() ? com.velsatra.sdk.R.mipmap.item_bg_signal_red : Item_Linear_bg_resId);

                holder.setOnClickListener(R.id.item_playback_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap plays the file outside edit mode and toggles its selection inside
                        // edit mode.
                        if (!mIsEdit.get()) {// 播放
                            String filePath = bean.getFileName();
                            LogUtil.d(PlayBackFragment.this.TAG, "filepath:" + filePath);
                            startPlayVideo(filePath);
                        } else {// 选择
                            selectCheckBox(holder, v, bean);
                        }
                    }
                });

                holder.setOnLongClickListener(R.id.item_playback_parent, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press enters edit mode; once in edit mode, it toggles selection
                        // like a tap.
                        if (!mIsEdit.get()) {
                            onClickEdit();
                        } else {
                            selectCheckBox(holder, view, bean);
                        }
                        return true;
                    }
                });
            }
        };
    }

    private void initSubViews() {
        resizeLayout();
        recyclerView = (RecyclerView) $(R.id.activity_palyback_recycler);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.addItemDecoration(mSpacesItem);
        initViewClick(R.id.activity_playback_edit_img, edit_bg);
        initViewClick(R.id.activity_playback_format_img, format_bg);
        initViewClick(R.id.activity_playback_lock_img, lock_bg);
        initViewClick(R.id.activity_playback_delete_img, delete_bg);
        // The select-all icon starts in the state that matches the current selection.
        initViewClick(R.id.activity_playback_select_img, !isSelectAll() ? checkBox[0] : checkBox[1]);
        // mLoadingHandler exists only from here on, so methods that send to it, such as
        // hideDisplayStateView and resumeDisplayView, need the views set up first.
        mLoadingHandler = ((LoadingAnimView) $(R.id.activity_playback_loading)).createHander();
        mIsEdit.set(false);
        isShowFuncBar();
        recyclerView.setAdapter(mAdapter);
        $(R.id.back_view).setOnClickListener(this);
    }

    /**
     * Sets the image and routes the click to onClick for a toolbar button.
     */
    private void initViewClick(int id, int image_id) {
        $(id).setBackgroundResource(image_id);
        $(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onTarbarClick(v);
    }

    public void onTarbarClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_view:
                long currentTime = System.currentTimeMillis();
                // The threshold is 400 ms: clicks at 1000 and 1300 are 300 ms apart, so the second
                // one goes back, while a lone click only records its time.
                if (currentTime - mLastClickTime < (800 / 2)) {//双击事件的时间间隔400ms
                    getActivity().onBackPressed();
                }
                mLastClickTime = currentTime;
                break;
            case R.id.activity_playback_edit_img:
                // Edit and select-all are ignored while an operation runs, so the selection cannot
                // change under it.
                if (!mIsLoading.get()) onClickEdit();
                break;
            case R.id.activity_playback_lock_img:
                onClickLock();
                break;
            case R.id.activity_playback_delete_img:
                onClickDelete();
                break;
            case R.id.activity_playback_format_img:
                // Format asks for confirmation first; only onConfim goes on to handleFormat.
                onClickFormatDev();

                break;
            case R.id.activity_playback_select_img:
                if (!mIsLoading.get()) selectAllAdapterItem();
                break;
        }
    }

    private void onClickDelete() {
        // Delete needs a selection and proceeds only while isLock is true, which means at least
        // one selected file is unlocked; if every selected file is locked, the user is told to
        // unlock first. Progress starts at 0.0%.
        if (mSelectDataList.isEmpty() || !mIsSelect.get()) {
            GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(R.string.str_none_slt));
        } else {
            if (isLock) {
                if (mIsLoading.compareAndSet(false, true)) {
                    mLoadingHandler.sendEmptyMessage(1);
                    updateProcessTv("0.0%");
                    mCameraModelManager.operaRecordFiles(mSelectDataList, 522);
                }
            } else {
                GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(R.string.str_need_unlock));
            }
        }
    }

    private void onClickFormatDev() {
        createAlertDialog(
                GlobalManager.getApp().getTextString(R.string.str_comfirm),
                GlobalManager.getApp().getTextString(R.string.str_format_notice),
                GlobalManager.getApp().getTextString(R.string.str_confirm),
                GlobalManager.getApp().getTextString(R.string.str_cancle),
                null, new IAlertDialogListener() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfim() {
                        handleFormat();
                    }

                    @Override
                    public void onTextChanged(String pid) {

                    }

                    @Override
                    public void onNeutral() {

                    }

                    @Override
                    public void onChoice(int childPosition) {

                    }
                }
        );
    }

    /**
     * Entering or leaving edit mode drops the selection in both the list and mIsSelect.
     * showCheckBox then clears each item's bSelected flag, so all three stay consistent.
     */
    private void onClickEdit() {
        if (!mSelectDataList.isEmpty()) mSelectDataList.clear();

        mIsSelect.set(false);
        mIsEdit.set(!mIsEdit.get());
        isShowFuncBar();
        bindTextToView(R.id.activity_playback_edit_tv, mIsEdit.get() ? mEditTextResIds[1] : mEditTextResIds[0]);
        bindTextColorToView(R.id.activity_playback_edit_tv, mIsEdit.get() ? Constants.getSelColor() : Constants.getUnColor());
        showCheckBox();
        $(R.id.activity_playback_select_img).setBackgroundResource(!isSelectAll() ? checkBox[0] : checkBox[1]);
        updateLockImageTv();
    }

    /**
     * Requires a selection and sends code 523 only when no other operation holds mIsLoading.
     */
    private void onClickExport() {
        if (!mIsSelect.get() || mSelectDataList.isEmpty()) {
            GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(R.string.str_none_slt));
            return;
        }
        if (mIsLoading.compareAndSet(false, true)) mCameraModelManager.operaRecordFiles(mSelectDataList, 523);
    }

    /**
     * Builds the callbacks that receive operation results and registers them with
     * mCameraModelManager at the end. Callbacks that touch the adapter run their work through
     * recyclerView.post, so adapter changes happen on the UI thread.
     */
    private void initOperMediaHandler() {
        mOperMediaHandler = new IOperMediaHandler() {
            @Override
            public void updateMediaData(final MediaFileCfg data) {
                // The loader is hidden even when data is null. The entry is appended only if no
                // existing entry has the same keyid: with keys "a" and "b" listed, an incoming "b"
                // is dropped.
                mLoadingHandler.obtainMessage(2).sendToTarget();
                if (null == data) return;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isAdd = true;
                        for (MediaFileCfg media : (List<MediaFileCfg>) mAdapter.getData()) {
                            if (media.getKeyid().equals(data.getKeyid())) {
                                isAdd = false;
                                break;
                            }
                        }
                        // New entries take the current edit mode for checkbox visibility, and they
                        // are marked as playing if they match mPlayingName.
                        data.setbExport(mIsEdit.get());
                        if (!TextUtils.isEmpty(mPlayingName) && mPlayingName.equals(data.getFileName())) {
                            data.setPlayStatus(true);
                        }
                        if (isAdd) mAdapter.add(data);
                    }
                });
            }

            // Replaces each matching entry in both the adapter data and the selection list,
            // keeping the old selection flag, and refreshes the whole list after each file.
            @Override
            public void modifyMediaData(final List<MediaFileCfg> data) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        List<MediaFileCfg> mediaFileCfgs = mAdapter.getData();
                        for (MediaFileCfg mediaFile : data) {
                            mediaFile.setbExport(mIsEdit.get());
                            if (!TextUtils.isEmpty(mPlayingName) && mPlayingName.equals(mediaFile.getFileName())) {
                                mediaFile.setPlayStatus(true);
                            }
                            modifyDataList(mediaFile, mediaFileCfgs);
                            modifyDataList(mediaFile, mSelectDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void updateMediaData(final List<MediaFileCfg> data) {
                mLoadingHandler.obtainMessage(2).sendToTarget();
                // The loader is hidden before the early return, so an empty result still ends the
                // loading state.
                if (null == data || data.isEmpty()) return;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (MediaFileCfg media : data) {
                            media.setbExport(mIsEdit.get());
                            mAdapter.addFirst(media);
                        }
                    }
                });
            }

            // Removes the file from the selection as well as the list, so a deleted file cannot
            // stay selected.
            @Override
            public void removeMediaData(final MediaFileCfg data) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == data) return;
                        mSelectDataList.remove(data);
                        mAdapter.remove(data);
                    }
                });

            }

            // Replaces the whole list, then marks the first entry whose name matches mPlayingName
            // and refreshes only that row.
            @Override
            public void loadMediaData(final List<MediaFileCfg> datas) {
                mLoadingHandler.sendEmptyMessage(2);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.clear();
                        if (null != datas && !datas.isEmpty()) {
                            mAdapter.resetDataList(datas);
                        }
                        if (!TextUtils.isEmpty(mPlayingName)) {
                            int size = mAdapter.getSize();
                            for (int i = 0; i < size; i++) {
                                MediaFileCfg bean = (MediaFileCfg) mAdapter.getItem(i);
                                if (mPlayingName.equals(bean.getFileName())) {
                                    bean.setPlayStatus(true);
                                    mAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                });
            }

            // Resets the selection flag, the selection list and the adapter, then updates the lock
            // button.
            @Override
            public void clearMediaData() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsSelect.set(false);
                        if (!mSelectDataList.isEmpty()) mSelectDataList.clear();
                        if (null != mAdapter) mAdapter.clear();
                        updateLockImageTv();
                    }
                });
            }

            @Override
            public void updateSchedule(float schedule) {
                // Turns a fraction into a percentage with two decimals: 0.4567 becomes "45.67%".
                updateProcessTv(String.format("%.02f", schedule * 100) + "%");
            }

            @Override
            public void onResponse(int opertype) {
                LogUtil.i(TAG, "onResponse.result:" + opertype);
                // Codes -255 and -1 map to the failure text, and 1 to 4 map to an entry of
                // Succ_Func_Tips (entry 0 when the code exceeds the array length). Any other code
                // shows no toast.
                int resoureId = -1;
                switch (opertype) {
                    case -255:
                    case -1:
                        resoureId = R.string.str_failed;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (opertype > Succ_Func_Tips.length) {
                            resoureId = Succ_Func_Tips[0];
                        } else {
                            resoureId = Succ_Func_Tips[opertype];
                        }
                        break;
                }

                if (-1 != resoureId)
                    GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(resoureId));

                // After a format response, the list is cleared and recording is restarted, pairing
                // with the stop in handleFormat.
                if (isClickFormat) {
                    isClickFormat = false;
                    clearAdapter();
                    mCameraModelManager.startRecordSDK();
                }
                mLoadingHandler.sendEmptyMessage(2);
                $(R.id.activity_playback_select_img).setBackgroundResource(!isSelectAll() ? checkBox[0] : checkBox[1]);
                // Releasing the guard here allows the next operation to start.
                mIsLoading.compareAndSet(true, false);
                updateLockImageTv();
            }
        };
        mCameraModelManager.setOperMediaHandler(mOperMediaHandler);
    }

    /**
     * Swaps in the updated object for the first entry with the same keyid, copying the old
     * bSelected flag onto it so the selection survives the swap. A null or empty list is left
     * alone.
     */
    private void modifyDataList(MediaFileCfg mediaFile, List<MediaFileCfg> mediaFileCfgs) {
        if (null == mediaFileCfgs || mediaFileCfgs.isEmpty()) {
            return;
        }

        for (int i = 0; i < mediaFileCfgs.size(); i++) {
            MediaFileCfg media = mediaFileCfgs.get(i);
            if (media.getKeyid().equals(mediaFile.getKeyid())) {
                mediaFile.setbSelected(media.isbSelected());
                mediaFileCfgs.set(i, mediaFile);
                break;
            }
        }
    }

    private void onClickLock() {
        if (mSelectDataList.isEmpty() || !mIsSelect.get()) {
            GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(R.string.str_none_slt));
        } else {
            if (mIsLoading.compareAndSet(false, true)) {
                mLoadingHandler.sendEmptyMessage(1);
                updateProcessTv("0.0%");
                // Sends 524 while isLock is true, meaning some selected file is unlocked, and 525
                // when every selected file is locked.
                mCameraModelManager.operaRecordFiles(mSelectDataList, isLock ? 524 : 525);
            }
        }
    }

    /**
     * True only when the selection is non-empty and at least as large as the adapter: 3 selected
     * of 3 gives true, 2 of 3 gives false.
     */
    private boolean isSelectAll() {
        return !mSelectDataList.isEmpty() && mSelectDataList.size() >= mAdapter.getSize();
    }

    private void isShowFuncBar() {
        // The format, lock, delete and select bars are shown only in edit mode.
        setVisibility($(R.id.activity_playback_format_parent), mIsEdit.get() ? View.VISIBLE : View.GONE);
        setVisibility($(R.id.activity_playback_lock_parent), mIsEdit.get() ? View.VISIBLE : View.GONE);
        setVisibility($(R.id.activity_playback_delete_parent), mIsEdit.get() ? View.VISIBLE : View.GONE);
        setVisibility($(R.id.activity_playback_select_parent), mIsEdit.get() ? View.VISIBLE : View.GONE);
    }

    private void selectAllAdapterItem() {
        LogUtil.d(TAG, "selectAllAdapterItem function start");
        // With nothing selected, every item is selected. With all selected, everything is cleared.
        // With a partial selection, the list is cleared first, so that re-adding every item
        // creates no duplicates: 2 selected of 5 becomes 5.
        if (mSelectDataList.isEmpty()) {
            for (int i = 0; i < mAdapter.getSize(); i++) {
                if (!(mAdapter.getItem(i) instanceof MediaFileCfg)) continue;
                MediaFileCfg mediaFileCfg = (MediaFileCfg) mAdapter.getItem(i);
                mediaFileCfg.setbSelected(true);
                mSelectDataList.add(mediaFileCfg);
            }
            mIsSelect.set(true);
        } else {
            if (mSelectDataList.size() >= mAdapter.getSize()) {
                mIsSelect.set(false);
                mSelectDataList.clear();
                for (int i = 0; i < mAdapter.getSize(); i++) {
                    if (!(mAdapter.getItem(i) instanceof MediaFileCfg)) continue;
                    MediaFileCfg mediaFileCfg = (MediaFileCfg) mAdapter.getItem(i);
                    mediaFileCfg.setbSelected(false);
                }
            } else {
                mSelectDataList.clear();
                for (int i = 0; i < mAdapter.getSize(); i++) {
                    if (!(mAdapter.getItem(i) instanceof MediaFileCfg)) continue;
                    MediaFileCfg mediaFileCfg = (MediaFileCfg) mAdapter.getItem(i);
                    mediaFileCfg.setbSelected(true);
                    mSelectDataList.add(mediaFileCfg);
                }
                mIsSelect.set(true);
            }
        }

        $(R.id.activity_playback_select_img).setBackgroundResource(!isSelectAll() ? checkBox[0] : checkBox[1]);
        updateLockImageTv();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posted to the UI thread. Selected files [locked, unlocked] give isLock true and the unlock
     * image; [locked, locked] give false and the lock image; no selection gives true.
     */
    private void updateLockImageTv() {
        LogUtil.i(TAG, "updateLockImageTv.SelectDataSize:" + mSelectDataList.size() + ",SelectFlag:" + mIsSelect.get());
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mSelectDataList.isEmpty() || !mIsSelect.get()) {
                    isLock = true;
                } else {
                    isLock = false;
                    for (MediaFileCfg mediaFile : mSelectDataList) {
                        if (!mediaFile.isbLock()) {
                            isLock = true;
                        }
                    }
                }
                bindTextToView(R.id.activity_playback_lock_tv, isLock ? IPlayBackResource.mArrayLockTvResIds[0] : IPlayBackResource.mArrayLockTvResIds[1]);
                $(R.id.activity_playback_lock_img).setBackgroundResource(isLock ? unlock_bg : lock_bg);
            }
        });
    }

    /**
     * Toggles the file's flag, its checkbox image and its membership in the selection. mIsSelect
     * is cleared only when the last selected file is removed.
     */
    private void selectCheckBox(RecyclerAdapter.ViewHolder holder, View v, MediaFileCfg mediaFile) {
        switch (v.getId()) {
            case R.id.item_playback_checkbox:
            case R.id.item_playback_parent:
                CheckBox checkBox = (CheckBox) holder.getView(R.id.item_playback_checkbox);

                mediaFile.setbSelected(!mediaFile.isbSelected());
                checkBox.setChecked(mediaFile.isbSelected());
                holder.setImageResource(R.id.item_playback_checkbox, mediaFile.isbSelected() ? Item_CheckBox_bg_resid[1] : Item_CheckBox_bg_resid[0]);
                if (mediaFile.isbSelected()) {
                    mIsSelect.set(true);
                    mSelectDataList.add(mediaFile);
                } else {
                    mSelectDataList.remove(mediaFile);
                    if (mSelectDataList.isEmpty()) mIsSelect.set(false);
                }
                $(R.id.activity_playback_select_img).setBackgroundResource(isSelectAll() ? IPlayBackResource.checkBox[1] : IPlayBackResource.checkBox[0]);
                break;
        }

        updateLockImageTv();
    }

    /**
     * Clears every item's selection and sets each checkbox to be visible only when edit mode is
     * on, then redraws the list.
     */
    private void showCheckBox() {
        for (int i = 0; i < mAdapter.getSize(); i++) {
            if (!(mAdapter.getItem(i) instanceof MediaFileCfg))
                continue;
            MediaFileCfg mediaFileCfg = (MediaFileCfg) mAdapter.getItem(i);
            if (mediaFileCfg.isbSelected()) {//清除选中的内容
                mediaFileCfg.setbSelected(false);
            }
            mediaFileCfg.setbExport(mIsEdit.get());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateProcessTv(String progress) {
        // The null check covers calls after onDestroyView has released the handler.
        if (null != mLoadingHandler) mLoadingHandler.obtainMessage(3, progress).sendToTarget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 matches the request code in startPlayVideo; on result code 2, the player's current
        // file name becomes mPlayingName.
        if (requestCode == 256) {
            if (resultCode == 2) {
                if (null != data) mPlayingName = data.getStringExtra("TAG_PLAYING_Name");
            }
        }
    }

    private void startPlayVideo(String filePath) {
        // Builds the file names in reverse adapter order: with 3 items, item 0 goes to slot 2, so
        // tapping item 0 gives index 2. Non-media rows leave their slot null.
        String[] videoArray = new String[mAdapter.getSize()];
        int videoIndex = -1;
        for (int i = 0; i < videoArray.length; i++) {
            if (!(mAdapter.getItem(i) instanceof MediaFileCfg))
                continue;
            MediaFileCfg mediaFileCfg = (MediaFileCfg) mAdapter.getItem(i);
            videoArray[videoArray.length - i - 1] = mediaFileCfg.getFileName();
            if (filePath.equals(videoArray[videoArray.length - i - 1])) {
                videoIndex = (videoArray.length - i - 1);
            }
        }
        // If the tapped path is not in the list, nothing happens beyond the log.
        if (videoIndex == -1) {
            LogUtil.e(TAG, "Unknow File Path.");
            return;
        }
        // Both this fragment and its parent are hidden before the player starts, and the display
        // layer is stopped afterwards.
        hideFragment(mFragmentManager, this);
        hideFragment(mFragmentManager, getParentFragment());
        Intent intent = IntentUtils.createIntent(PlayVideoActivity.class);
        intent.putExtra("mediaindex", videoIndex);
        intent.putExtra("medialist", videoArray);
        mPlayingName = "";
        startActivityForResult(intent, 256);
        setDisplayLayer(BVDisplayManager.BV_state.BV_STOP);
    }

    @Override
    public void onDestroyView() {
        // The handler is unregistered first, so late callbacks stop before recyclerView and
        // mLoadingHandler are set to null; the adapter itself is kept.
        mCameraModelManager.clearMediaHandler(mOperMediaHandler);
        if (null != mLoadingHandler) mLoadingHandler.removeCallbacksAndMessages(null);
        if (null != recyclerView) recyclerView.removeAllViews();

        mLoadingHandler = null;
        mOperMediaHandler = null;
        recyclerView = null;
        super.onDestroyView();
    }
}
