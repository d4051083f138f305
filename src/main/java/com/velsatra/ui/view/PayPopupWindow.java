/*
 * Shows a payment QR code in a popup sized to the screen, and lets the user cancel or switch to
 * the WeChat or PayPal entry. The constructor inflates and sizes the layout, then wires the
 * buttons. createImageByUrl later supplies the bitmap, the order id and the payment type, and the
 * type decides which entry is clickable. Cancelling, tapping outside the panel and choosing an
 * entry all go through cancelPay. cancelPay reports the current order to the listener, then resets
 * and dismisses the window through payFinish.
 */
package com.velsatra.ui.view;

import app.text.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

/**
 * 支付二维码弹出窗口
 */
public class PayPopupWindow extends AbsPopupWindow implements IPswViewConstant.IPayItemResource {

    /**
     * Receives cancel and payment-choice callbacks; releasePopWindow clears it, and after that no
     * callbacks are sent.
     */
    public IOnPayListener mPayListener;
    /**
     * Order whose code is shown; set by createImageByUrl and cleared by payFinish, so an empty
     * value means there is no order to report as cancelled.
     */
    public String mOrderId;

    public ImageView mPayCodeImage;
    public Button mPayCodeCancle;

    public ImageView mWechat;
    public ImageView mPaypal;


    public PayPopupWindow(Activity activity, IOnPayListener l) {
        super(activity.getWindow());
        initView(activity, l);
    }

    private void initView(Context context, IOnPayListener l) {
        mPayListener = l;

        // Inflated without a parent, so the inner panel's layout params are edited below to fix
        // the visible size.
        mView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_paycode, null, false);
        ViewGroup.LayoutParams params = mView.findViewById(R.id.parent_relativeLayout).getLayoutParams();
        if (null != params) {
            // Portrait takes 90% of the screen width and 60% of its height, so 1080x1920 gives
            // 972x1152. Landscape fixes the height first and derives the width from it. With a
            // 1080 height, 0.675 gives 729 and 729*1.125 gives 820 after the int cast. When
            // checkFlyProduct is true, 0.85 gives 918 and 918*0.746 gives 684.
            if (ScreenParam.screenRotation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = (int) (ScreenParam.getScreenWidth() * 0.9f);
                params.height = (int) (ScreenParam.getScreenHeight() * 0.6f);
            } else {
                params.height = (int) (ScreenParam.getScreenHeight() * (SystemUtils.checkFlyProduct() ? 0.85f : 0.675f));
                params.width = (int) (params.height * (SystemUtils.checkFlyProduct() ? 0.746f : 1.125f));
            }
        }
        // Content must be set before initSubViews, which looks up its child views in mView.
        setContentView(mView);
        initSubViews();
        // The window wraps the panel whose size was fixed above.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.dialog_style);
        // Touches that reach the root view go to handlerTouchEvent, which detects taps outside the
        // panel.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handlerTouchEvent(v, event);
            }
        });
    }

    /**
     * Calls onCanclePay only when an order is pending and a listener is set, but always resets the
     * window, so two calls in a row report the order at most once.
     */
    private void cancelPay() {
        if (!TextUtils.isEmpty(mOrderId) && (null != mPayListener)) {
            mPayListener.onCanclePay(mOrderId);
        }
        payFinish();
    }

    /**
     * 初始化界面上控件
     */
    private void initSubViews() {
        mPayCodeImage = mView.findViewById(R.id.paycode_image);
        mPayCodeCancle = mView.findViewById(R.id.btn_cancel);
        mPayCodeCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });

        mWechat = mView.findViewById(R.id.pay_wechat);
        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending order is cancelled and the window closed before the listener is
                // asked for WeChat, so onCanclePay arrives first.
                cancelPay();
                if (null != mPayListener) {
                    mPayListener.onPayWeChat();
                }
            }
        });

        mPaypal = mView.findViewById(R.id.pay_paypal);
        mPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the WeChat entry: cancel the pending order first, then request
                // PayPal.
                cancelPay();
                if (null != mPayListener) {
                    mPayListener.onPayPaypal();
                }
            }
        });
        LogUtil.d(TAG, "Init Sub View");
    }

    /**
     * Clickable entries get the gray background and disabled ones white, so this must run after
     * the clickable flags change.
     */
    private void updateImageViewBG(ImageView image) {
        if (null != image) {
            image.setBackgroundResource(image.isClickable() ? com.velsatra.sdk.R.color.gray : com.velsatra.sdk.R.color.white);
        }
    }

    /**
     * The order id is stored even when url is empty, but the bitmap replaces the image only when
     * url is non-empty, and the old bitmap is recycled first. Here type only selects the enabled
     * entry.
     */
    public void createImageByUrl(Bitmap bitmap, String url, String order, int type) {
        StringUtil.logBuilderIntValue(new StringBuilder().append("createImageByUrl payUrl:").append(url).append(",order:").append(order).append(",type"), type, TAG);
        mOrderId = order;
        if (!TextUtils.isEmpty(url)) {
            ViewUtils.recycleBitmap(mPayCodeImage);

            mPayCodeImage.setImageBitmap(bitmap); // 在UI中生成二维码
            mPayCodeImage.setVisibility(View.VISIBLE);
        }

        // type 3 enables the WeChat entry, any other type enables PayPal
        if (3 == type) {
            mWechat.setClickable(true);
            mPaypal.setClickable(false);
        } else {
            mWechat.setClickable(false);
            mPaypal.setClickable(true);
        }
        // Refreshes both backgrounds to match the new clickable states.
        updateImageViewBG(mWechat);
        updateImageViewBG(mPaypal);
    }

    /**
     * Always returns true, consuming every touch on the root; only touches outside the
     * pay_popup_parent area cancel the payment.
     */
    public boolean handlerTouchEvent(View v, MotionEvent ev) {
        if (!isTouchRangle(v, ev, R.id.pay_popup_parent)) {
            cancelPay();
        }
        return true;
    }

    public void hidePopWindow() {
        if (isShowing()) {
            dismissPopup();
        }
    }

    @Override
    public void payFinish() {
        // Cleared first so that a later cancelPay does not report this order again.
        mOrderId = null;
        ViewUtils.recycleBitmap(mPayCodeImage);
        mPayCodeImage.setVisibility(View.INVISIBLE);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void releasePopWindow() {
        // Dropping the listener stops further callbacks; the window itself stays usable.
        if (null != mPayListener) {
            mPayListener = null;
        }
    }

    public interface IOnPayListener {
        public void onCanclePay(String orderid);
        public void onPayAlipay();
        public void onPayPaypal();
        public void onPayWeChat();
        public void onUnionPay();
    }
}
