/*
 * Popup that pages through preview images for one camera count using a ViewPager. The constructor
 * hands the activity window to the base class and builds the view. The camera count selects an
 * image list from CALIB_PREVIEW_BITMAP_ARRAY, which ImageAdapter turns into pages. Prev and next
 * buttons and swipes all update mClothId, the shown index, and the back button passes that index
 * to the caller's callback.
 */
package com.velsatra.ui.view;

import app.text.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.utils.ScreenParam;

import java.util.ArrayList;
import java.util.List;

public class ImagePopupWindow extends AbsPopupWindow
        implements IPswViewConstant.IPopupImageResource {


    public ViewPager        mClothPage  = null;
    public ImageAdapter     mPageAdapter = null;
    /**
     * Index of the page shown; set by setDefaultItem, and by swipes once scrolling stops.
     */
    public int             mClothId    = 0;
    /**
     * Key into CALIB_PREVIEW_BITMAP_ARRAY; replaced by the constructor's model argument.
     */
    public int             mCameraNumber = 4;

    public interface PopupWindowCallback {

        void callback(View v, int tag);
    }

    private void initView(final Context context, final PopupWindowCallback callback, int model) {
        // Set before initSubViews because the adapter loads its pages for mCameraNumber.
        mCameraNumber = model;
        mView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_image, null, false);
        // Rotations 0 and 180 get 60% of the width and full height, so 1280 px wide gives 768.
        // Rotation 90 gets full width and 60% of the height, and any other value sets no size
        // here.
        switch (ScreenParam.screenRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                setWidth((int)(ScreenParam.getScreenWidth() * 0.6f));
                setHeight(ScreenParam.getScreenHeight());
                break;
            case Surface.ROTATION_90:
                setWidth(ScreenParam.getScreenWidth());
                setHeight((int)(ScreenParam.getScreenHeight() * 0.6f));
                break;
        }
        setContentView(mView);
        initSubViews(context);
        mView.findViewById(R.id.calib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callback(v, mClothId);
                }
            }
        });

        mView.findViewById(R.id.cloth_model_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page; the pager moves through setDefaultItem.
                if (mClothId > 0) {
                    setDefaultItem(mClothId-1);
                }
            }
        });

        mView.findViewById(R.id.cloth_model_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the last index, so with 3 images mClothId stops at 2. A count
                // with no entry leaves the page unchanged.
                Integer[] res_array = CALIB_PREVIEW_BITMAP_ARRAY.get(mCameraNumber);
                if (res_array != null && mClothId < res_array.length -1) {
                    setDefaultItem(mClothId+1);
                }
            }
        });
        setFocusable(true);
        setAnimationStyle(R.style.dialog_style);
    }

    public ImagePopupWindow(Activity activity, PopupWindowCallback callback, int model) {
        super(activity.getWindow());
        initView(activity, callback, model);
    }

    private void initSubViews(Context context) {
        mClothPage = (ViewPager)mView.findViewById(R.id.calib_cloth_pageview);
        // Keeps two pages on each side attached, so nearby previews are not rebuilt while paging.
        mClothPage.setOffscreenPageLimit(2);

        mPageAdapter = new ImageAdapter(mClothPage);

        mClothPage.setAdapter(mPageAdapter);
        mClothPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public boolean isChangle = false;
            public int curPosition = 0;
            public int mIndexCars = -1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                StringUtil.logBuilderIntValue(StringUtil.buildIntMessage("onPageSelected position:", position, ",curPosition:"), curPosition, AbsPopupWindow.TAG);
                if (curPosition != position) {
                    curPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                StringUtil.logBuilderBoolean(StringUtil.buildIntMessage("onPageScrollStateChanged state:", state, ",isChangle:"), isChangle, AbsPopupWindow.TAG);
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isChangle = false;
                        break;
                    // Copies the settled page into mClothId. mIndexCars keeps the last settled
                    // page, and isChangle always ends false after this case.
                    case ViewPager.SCROLL_STATE_IDLE: // 停止滑动
                        isChangle = curPosition != mIndexCars;
                        if (isChangle) {
                            mIndexCars = curPosition;
                            isChangle = false;
                        }
                        mClothId = curPosition;
                        break;
                }
            }
        });
        mPageAdapter.initViewData(mCameraNumber);
    }

    /**
     * Also called by the prev and next buttons. Once paging settles, the idle callback writes the
     * same index again.
     */
    public void setDefaultItem(int id) {
        mClothId = id;
        mClothPage.setCurrentItem(mClothId);
    }

    @SuppressWarnings("unused")
    public static final class ImageAdapter extends PagerAdapter {
        public List<View> mClothViews;
        public ViewGroup mParent;

        public ImageAdapter(@NonNull ViewPager pager) {
            mParent = pager;
            mClothViews = new ArrayList<>();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            if (!emptyModuleViews()) {
                container.removeView(mClothViews.get(position));
            }
        }

        @Override
        public int getCount() {
            return mClothViews.size();
        }

        /**
         * Returns null only when there are no pages, when getCount is 0.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            if (!emptyModuleViews()) {
                container.addView(mClothViews.get(position));
                return mClothViews.get(position);
            }
            return null;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        private boolean emptyModuleViews() {
            return mClothViews.isEmpty();
        }

        /**
         * Inflated against the pager for its layout params but not attached; instantiateItem
         * attaches it. The label comes from ClothNotices, keyed by the drawable id.
         */
        private void addImageView(@DrawableRes int res) {
            View v = LayoutInflater.from(mParent.getContext())
                    .inflate(R.layout.item_cloth_layout, mParent, false);
            ImageView iv = v.findViewById(R.id.item_cloth_preview);
            iv.setImageResource(res);
            iv.setClickable(true);

            TextView tv = v.findViewById(R.id.item_cloth_name);
            tv.setText(ClothNotices.get(res));

            mClothViews.add(v);
        }

        /**
         * Replaces all pages with the list for model; notifyDataSetChanged then makes the pager
         * recount and redraw.
         */
        private void initViewData(int model) {
            if (!mClothViews.isEmpty()) {
                mClothViews.clear();
            }
            Integer[] res_array = CALIB_PREVIEW_BITMAP_ARRAY.get(model);
            for (int resId : res_array) {
                addImageView(resId);
            }
            notifyDataSetChanged();
        }
    }
}
