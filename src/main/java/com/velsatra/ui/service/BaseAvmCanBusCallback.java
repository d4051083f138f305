/*
 * Forwards car signals (speed, ACC, reverse, left/right reverse, steering angle, doors, four radar
 * sides and a forbid flag) to a CanBusService held through a soft reference, and every forward
 * runs on the main thread. Each onHandler* method calls its analyze* method directly when already
 * on the main thread; otherwise it posts a message code to mUiHandler, whose switch calls the same
 * method. Door and radar values live in shared int arrays that callers fill before notifying.
 * After each radar forward, a 3 s CommTimer starts if any distance is in 1..1500, and its timeout
 * zeroes that array and posts the radar message again so the display clears.
 */
package com.velsatra.ui.service;

import app.text.StringUtil;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.velsatra.tordedex.carsignal.IRadarsDoorsSignal;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Arrays;

public abstract class BaseAvmCanBusCallback {

    /** 延时3s */
    public static final int DELAY_3000 = 3000;
    /** 引用队列 */
    public ReferenceQueue<CanBusService> mReferenceQueue = null;

    /** 前雷达定时器 */
    public CommTimer mRadarFTimeTask = null;
    /** 后雷达定时器 */
    public CommTimer mRadarBTimeTask = null;
    /** 左雷达定时器 */
    public CommTimer mRadarSLTimeTask = null;
    /** 右雷达定时器 */
    public CommTimer mRadarSRTimeTask = null;

    /** 前雷达 */
    public int[] mRadarsF = new int[]{0,0,0,0};
    /** 后雷达 */
    public int[] mRadarsB = new int[]{0,0,0,0};
    /** 左雷达 */
    public int[] mRadarsSL = new int[]{0,0,0,0};
    /** 右雷达 */
    public int[] mRadarsSR = new int[]{0,0,0,0};

    /** 车门 */
    public int[] mDoors = new int[]{0, 0, 0, 0, 0, 0, 0, 0};


    /** 软引用不阻碍实例被回收 */
    public final SoftReference<CanBusService> mCanBusService;
    /** 日志打印 */
    public String TAG = "";

    public int mPreAngle = 0;
    /** 主线程Handler */
    public Handler mUiHandler = null;

    public int mLevelMax = 0;

    /**
     * 构造方法
     * @param canBusService
     */
    public BaseAvmCanBusCallback(CanBusService canBusService) {
        // getClass() gives the runtime subclass, so log lines carry the concrete subclass name
        // rather than this base class name.
        TAG = getClass().getSimpleName();
        // The queue must exist before the soft reference is built so it can be registered; once
        // the collector clears the reference, the reference is enqueued here.
        mReferenceQueue = new ReferenceQueue<>();
        mCanBusService = new SoftReference<>(canBusService,mReferenceQueue);
        // Timers are built before mUiHandler, but none starts until checkLoadTimer runs, and by
        // then the handler is set for the timeout methods to use.
        initCommTimer();
        initMainHanlder();
    }

    private void initMainHanlder(){
        // Binding to the main looper makes handleMessage run on the UI thread whatever thread
        // posted the message.
        mUiHandler = new Handler(Looper.getMainLooper()){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void handleMessage(Message msg) {
                int action = msg.what;
                StringUtil.logConcatInt("handleMessage msg action:",action,"BaseAvmCanBusCallback");
                // Codes match the onHandler* senders: 10 speed, 1 ACC, 2 reverse, 3 left/right
                // reverse, 4 angle, 5 doors, 6 front, 7 rear, 16 left and 17 right radar, 18
                // forbid; any other code is ignored.
                switch (action){
                    case 10:
                        analyzeSpeed(msg.arg1);
                        break;
                    case 1:
                        int state = msg.arg1;
                        // Only arg1 == 1 means true; any other value, including garbage, reads as
                        // false.
                        analyzeAccStatus(state == 1);
                        break;
                    case 2:
                        analyzeReverse(msg.arg1);
                        break;
                    case 3:
                        analyzeLRReverse(msg.arg1);
                        break;
                    case 4:
                        analyzeAngle(msg.arg1);
                        break;
                    case 5:
                        analyzeDoor();
                        break;
                    case 6:
                        analyzeFRadar();
                        break;
                    case 7:
                        analyzeRRadar();
                        break;
                    case 16:
                        analyzeSLRadar();
                        break;
                    case 17:
                        analyzeSRRadar();
                        break;
                    case 18:
                        // Decoded the same way as ACC: 1 is true, anything else false.
                        boolean forbidState = msg.arg1 == 1;
                        analyzeForbid(forbidState);
                        break;

                }
            }
        };
    }

    /**
     * 分析Speed 交给CanBusService处理
     * @param level
     */
    public void analyzeSpeed(int level){
        // Returns null once the service has been collected, and the speed value is then dropped
        // silently.
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerSpeed(level);
        }
    }

    /**
     * 分析Acc状态 交给CanBusService处理
     * @param status
     */
    public void analyzeAccStatus(boolean status){
        LogUtil.i(TAG,"analyze acc status:" + status);
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerAccState(status);
        }
    }


    /**
     * 分析倒车 交给CanBusService处理
     * @param status
     */
    public void analyzeReverse(int status){
        LogUtil.i(TAG,"analyze reverse status:" + status);
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handleReverse(status);
            // Status 0 clears the rear radar and pushes the zeros, so stale distances are not left
            // on screen; for example {300,0,0,0} becomes {0,0,0,0} before being sent.
            if(status == 0){
                // 重置显示状态
                Arrays.fill(mRadarsB,0);
                service.handlerRadar(IRadarsDoorsSignal.RadarType_e.Radar_Rear,mRadarsB);

            }
        }
    }

    /**
     * 分析左右倒车 交给CanBusService处理
     * @param status
     */
    public void analyzeLRReverse(int status) {
        CanBusService service = getCanBusService();
        if (service != null) {
            // 左右倒车
            service.handlerLRReverse(status);
        }
    }

    /**
     * 分析角度 交给CanBusService处理
     * @param angle
     */
    public void analyzeAngle(int angle){
        // Reads the soft reference directly instead of via getCanBusService; the result is the
        // same, null once collected.
        CanBusService service = mCanBusService.get();
        if(service != null){
            service.handlerAngle(angle);
        }
    }

    /**
     * 分析车门 交给CanBusService处理
     */
    public void analyzeDoor(){
        CanBusService service = getCanBusService();
        // Sends the shared mDoors array as it stands now, filled earlier by updateDoorsState.
        if (service != null)
            service.mTordeDexPresenter.handlerDoorStates(mDoors);
    }

    /**
     * 分析前雷达 交给CanBusService处理
     */
    public void analyzeFRadar(){
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerRadar(IRadarsDoorsSignal.RadarType_e.Radar_front,mRadarsF);
        }
        // The timer check runs even when the service is gone, so clearing still gets scheduled.
        checkLoadTimer(mRadarsF,mRadarFTimeTask);
    }

    /**
     * 分析后雷达 交给CanBusService处理
     */
    public void analyzeRRadar(){
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerRadar(IRadarsDoorsSignal.RadarType_e.Radar_Rear,mRadarsB);
        }

        // Same pattern as the front radar, using the rear array and timer.
        checkLoadTimer(mRadarsB,mRadarBTimeTask);
    }

    /**
     * 分析左雷达 交给CanBusService处理
     */
    public void analyzeSLRadar(){
        LogUtil.i(TAG,"analyze SL Radar function");
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerRadar(IRadarsDoorsSignal.RadarType_e.Radar_Left,mRadarsSL);
        }
        checkLoadTimer(mRadarsSL,mRadarSLTimeTask);
    }

    /**
     * 分析右雷达 交给CanBusService处理
     */
    public void analyzeSRRadar(){
        LogUtil.i(TAG,"analyze SR Radar function");
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerRadar(IRadarsDoorsSignal.RadarType_e.Radar_Right,mRadarsSR);
        }
        checkLoadTimer(mRadarsSR,mRadarSRTimeTask);
    }

    /**
     * 处理信号禁用
     * @param status
     */
    public void analyzeForbid(boolean status){
        LogUtil.i(TAG,"analyze forbid state:" + status);
        CanBusService service = getCanBusService();
        if (service != null) {
            service.handlerForbid(status);
        }
    }

    /**
     * 检测雷达的是否需要加载定时器
     */
    public void checkLoadTimer(int[] radars,CommTimer timer){
        // A null timer or null array skips the check entirely.
        if(timer == null || radars == null){}else {
            boolean loading = false;
            for (int i:radars){
                // 有效距离范围 1 ~ 1500
                if(i >0 && i <= 1500){
                    loading = true;
                    break;
                }
            }
            StringUtil.logBoolean("checkLoadTimer loading:",loading,TAG);
            if(loading){
                timer.start(DELAY_3000);
            }
        }
    }

    /**
     * 初始化定时器
     */
    public void initCommTimer(){
        // Each timer's timeout goes to the matching handler*Timerout method, which zeroes one
        // radar array.
        mRadarFTimeTask = new CommTimer() {
            @Override
            public void onTimeOut() {
                handlerFRadarTimerout();
            }
        };

       mRadarBTimeTask = new CommTimer() {
            @Override
            public void onTimeOut() {
                handlerRRadarTimerout();
            }
        };

        mRadarSLTimeTask = new CommTimer() {
            @Override
            public void onTimeOut() {
                handlerSLRadarTimerout();
            }
        };

        mRadarSRTimeTask = new CommTimer() {
            @Override
            public void onTimeOut() {
                handlerSRRadarTimerout();
            }
        };
    }


    //======================================================= 定时器超时分析 start ================================
    public void handlerFRadarTimerout(){
        // After zeroing, code 6 makes analyzeFRadar run on the main thread with all zeros.
        // checkLoadTimer then finds no value in range, so the timer is not started again and the
        // clearing ends there.
        Arrays.fill(mRadarsF,0);
        // 发送Handler 到主线程
        mUiHandler.obtainMessage(6).sendToTarget();;
    }

    public void handlerRRadarTimerout(){
        // Same as the front case, but for rear data, sent with code 7.
        Arrays.fill(mRadarsB,0);
        // 发送Handler 到主线程
        mUiHandler.obtainMessage(7).sendToTarget();
    }

    public void handlerSLRadarTimerout(){
        // Clears the left array, then code 16 forwards the zeros through analyzeSLRadar.
        Arrays.fill(mRadarsSL,0);
        // 发送Handler 到主线程
        mUiHandler.obtainMessage(16).sendToTarget();
    }

    public void handlerSRRadarTimerout(){
        // Clears the right array, then code 17 forwards the zeros through analyzeSRRadar.
        Arrays.fill(mRadarsSR,0);
        // 发送Handler 到主线程
        mUiHandler.obtainMessage(17).sendToTarget();
    }

    //========================================================= 定时器超时分析 end ================================


    //======================================================== 发送Handler 回调 start ===============================
    public void onHandlerSpeed(int level){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeSpeed(level);
        }else {
            // The level travels in arg1 and case 10 passes it unchanged to analyzeSpeed.
            mUiHandler.obtainMessage(10,level,0).sendToTarget();
        }
    }

    public void onHandlerAccState(boolean status){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeAccStatus(status);
        }else {
            // The boolean is packed as 1 or 0 in arg1, and case 1 unpacks it.
            mUiHandler.obtainMessage(1,(status?1:0),0).sendToTarget();
        }
    }

    public void onHandlerReverseState(int status){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeReverse(status);
        }else {
            // The reverse status goes in arg1 for case 2; a status of 0 there also clears the rear
            // radar.
            mUiHandler.obtainMessage(2,status,0).sendToTarget();
        }
    }

    public void onHandlerLRReverse(int status){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeLRReverse(status);
        }else {
            mUiHandler.obtainMessage(3,status,0).sendToTarget();
        }
    }

    public void onHandlerAngle(int angle){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeAngle(angle);
        }else {
            // The angle goes in arg1, which holds the full int, so negative angles survive the
            // trip.
            mUiHandler.obtainMessage(4,angle,0).sendToTarget();
        }
    }

    public void onHandlerDoorStatus(){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeDoor();
        }else {
            // Door messages carry no data; the handler reads mDoors when it runs. Any
            // updateDoorsState call made in between is what actually gets sent.
            mUiHandler.obtainMessage(5).sendToTarget();
        }
    }

    public void onHandlerFRadar(){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeFRadar();
        }else {
            // Like doors, radar messages carry no payload; the array's contents at handling time
            // are forwarded.
            mUiHandler.obtainMessage(6).sendToTarget();
        }
    }
    public void onHandlerRearRadar(){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeRRadar();
        }else {
            mUiHandler.obtainMessage(7).sendToTarget();
        }
    }
    public void onHandlerLRadar(){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeSLRadar();
        }else {
            mUiHandler.obtainMessage(16).sendToTarget();
        }
    }
    public void onHandlerRightRadar(){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeSRRadar();
        }else {
            mUiHandler.obtainMessage(17).sendToTarget();
        }
    }

    public void onHandlerForbid(boolean status){
        // 判断是否在主线程
        if(checkMainThread()){
            analyzeForbid(status);
        }else {
            // The forbid flag is packed as 1 or 0 in arg1, matching case 18.
            mUiHandler.obtainMessage(18,(status?1:0),0).sendToTarget();
        }
    }

    //=========================================== 发送Handler 回调 end =================================

    //=========================================== GPS 设置 start =================================

    /**
     * 设置GPS
     * @return
     */
    public boolean setGPSCallback() {
        // Stays false when the service has been collected, so callers see failure rather than an
        // exception.
        boolean registered = false;
        CanBusService service = getCanBusService();
        if (service != null) {
            registered = service.registeredGps();
        }
        StringUtil.logBoolean("set gps callback result",registered,TAG);
        return registered;
    }

    //========================================= GPS 设置 end =================================

    /**
     * 检查线程和主线程ID是否一致
     * @return
     */
    public boolean checkMainThread(){
        // Compares the current thread's ID with the main looper's thread ID; this decides between
        // a direct call and a posted message.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }


    public CanBusService getCanBusService(){
        // get() is called twice, so the service can be collected between the check and the return
        // and null is returned.
        if (mCanBusService != null && mCanBusService.get() != null)
            return mCanBusService.get();
        // Polling removes a cleared reference from the queue if one was enqueued; the method
        // returns null either way.
        SoftReference<CanBusService> softCanBusService = (SoftReference<CanBusService>) mReferenceQueue.poll();
        return null;
    }

    /**
     * 更新车门状态
     * @param states
     */
    public void updateDoorsState(int[] states){
        int len_array = 0;
        // Null or empty input leaves mDoors unchanged.
        if(states == null || states.length < 1){
            return;
        }
        // Copies min(states.length, mDoors.length) entries from index 0. A 10-entry input fills
        // all 8 doors and ignores the last 2; a 3-entry input overwrites doors 0..2 and keeps the
        // rest.
        if(mDoors.length >= states.length){
            len_array = states.length;
        }else {
            len_array = mDoors.length;
        }
        System.arraycopy(states,0,mDoors,0,len_array);
    }

}
