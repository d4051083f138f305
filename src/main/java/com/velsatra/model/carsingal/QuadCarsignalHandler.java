/*
 * Turns the inherited car-signal states (reverse, left and right signals, hazard warning, radar,
 * door) and the touch selection into one BV_state and hands it to notifyBvState. onProcess is the
 * entry point. It checks reverse first, then the hazard signal, then the turn, radar and door
 * signals. Only when none of these is on does control fall to handleTouchState, which maps the
 * touch selection instead. The isBaProduct flag is fixed once in the constructor from the product
 * code and decides whether hazard combined with reverse shows BV_FLASH_BACK or BV_BACK.
 * Signal-driven branches also call clearVoiceState after notifying, while the touch fallback does
 * not.
 */
package com.velsatra.model.carsingal;

import android.content.Context;
import android.text.TextUtils;

import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.carsignal.AbsBaseCarsignalHandler;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

public class QuadCarsignalHandler extends AbsBaseCarsignalHandler {


    /**
     * Set once in the constructor and true when the product code contains "T7_Ba". It only changes
     * the view chosen for hazard plus reverse.
     */
    public boolean isBaProduct=false;


    public  QuadCarsignalHandler(Context context){
        String strProduct = GlobalManager.getAvmProductCod();
        // isEmpty covers both null and empty codes, so an unset product code leaves the flag
        // false. contains is a substring match, so any code that includes "T7_Ba" counts.
        if(!TextUtils.isEmpty(strProduct) && strProduct.contains("T7_Ba")) {
            isBaProduct = true;
        }
    }



    /**
     * 处理状态机数据
     */
    @Override
    public void onProcess() {

        // Reverse outranks every other signal. Inside it, left beats right and right beats hazard,
        // and with none of them on the view stays BV_BACK. Example: reverse with both left and
        // hazard on gives SHOW_BACK_LEFT.
        if(isRearOn()){
            //倒车时
            BV_state bvState = BV_state.BV_BACK;
            // The constant is the receiver, so a null state compares unequal instead of throwing.
            if (EnumConstants.CarSignalState.STATE_ON.equals(leftState)) {
                //向后看左侧
                bvState = BV_state.SHOW_BACK_LEFT;

            } else if (EnumConstants.CarSignalState.STATE_ON.equals(rightState)) {
                //向后看右侧
                bvState = BV_state.SHOW_BACK_RIGHT;

            } else if (EnumConstants.CarSignalState.STATE_ON.equals(warningState)) {
                //双闪 显示后视
                if(isBaProduct){
                    bvState=BV_state.BV_FLASH_BACK;
                }else{
                    bvState = BV_state.BV_BACK;
                }

            }

            notifyBvState(bvState);
            clearVoiceState();
        }else{
            //非倒车状态 未按键切换时
            if (warningState == EnumConstants.CarSignalState.STATE_ON) {
                // Sent first. When rearState is ON here even though isRearOn() returned false, a
                // second notification follows at once, so the back variant is the last state sent.
                notifyBvState(BV_state.BV_FLASH);
                if (rearState == EnumConstants.CarSignalState.STATE_ON) {
                    //倒车时
                    if(isBaProduct){
                        notifyBvState(BV_state.BV_FLASH_BACK);
                    }else{
                        notifyBvState(BV_state.BV_BACK);
                    }

                }
                clearVoiceState();
            } else {
                //转向操作
                BV_state bvState;

                // Priority when not reversing and without hazard is left, then right, then radar,
                // then door. Door only counts when checkSinjetPrucode() is true.
                if (EnumConstants.CarSignalState.STATE_ON.equals(leftState)) {
                    //左转向灯
                    bvState = BV_state.BV_LEFT;

                } else if (EnumConstants.CarSignalState.STATE_ON.equals(rightState)) {
                    //右转向灯
                    bvState = BV_state.BV_RIGHT;
                } else if  (EnumConstants.CarSignalState.STATE_ON.equals(radarState)) {
                    bvState=BV_state.RADAR_FRONT;
                } else if (GlobalManager.checkSinjetPrucode()&& EnumConstants.CarSignalState.STATE_ON.equals(doorState)){
                    bvState =BV_state.BV_FRONT_ROTATE;
                } else { //无转向和倒车时不变
                    // Nothing signal-driven is on, so the view comes from the touch selection. The
                    // early return skips clearVoiceState, leaving the voice state as it was.
                    handleTouchState();
                    return;
                }
                notifyBvState(bvState);
                clearVoiceState();
            }

        }

    }


    /**
     * Maps the current touchState to a BV_state, one case per selection, and sends it through
     * notifyBvState even when nothing changed. It starts from BV_FRONT, so any unmatched selection
     * falls back to that unless the default branch overrides it.
     */
    public final void handleTouchState() {
        BV_state bvState = BV_state.BV_FRONT;
        switch (touchState) {
            case start:
                bvState =BV_state.BV_START;
                break;
            case rear:
                bvState =BV_state.BV_BACK;
                break;
            case left:
                bvState =BV_state.BV_LEFT_LOW;
                break;
            case right:
                bvState =BV_state.BV_RIGHT_LOW;
                break;
            case left_3d:
                bvState =BV_state.BV_LEFT;
                break;
            case right_3d:
                bvState =BV_state.BV_RIGHT;
                break;
            case emengency:
                bvState =BV_state.BV_FLASH;
                break;
            case emengency_reverses:
                bvState =BV_state.BV_FLASH_BACK;
                break;
            case coolplay_3d:
                bvState =BV_state.BV_COOLPLAY;
                break;
            case front_3d:
                bvState =BV_state.BV_FRONT_3D;
                break;
            case rear_3d:
                bvState =BV_state.BV_REAR_3D;
                break;
            case voice_front:
                bvState =BV_state.RADAR_FRONT;
                break;
            case tordedex_all:
                bvState =BV_state.BV_FULL_SCREEN;
                break;
            case wide_angle_front:
                bvState =BV_state.SHOW_ANGLE;
                break;
            case wide_angle_rear:
                bvState=BV_state.SHOW_ANGLE_REAR;
                break;
            case original_wf:
                bvState=BV_state.BV_FLASH_ORIGINAL;
            break;
            case original_wb:
                bvState=BV_state.BV_FLASH_BACK_ORIGINAL;
            break;
            case rotate_front:
                bvState=BV_state.BV_FRONT_ROTATE;
            break;
            case rotate_right:
                bvState=BV_state.BV_RIGHT_ROTATE;
            break;
            case rotate_rear:
                bvState=BV_state.BV_REAR_ROTATE;
                break;
            case rotate_left:
                bvState=BV_state.BV_LEFT_ROTATE;
            break;
            case emengency_narrow:
                bvState =BV_state.BV_FLASH_NARROW;
                break;
            case emengency_narrow_rear:
                bvState =BV_state.BV_FLASH_NARROW_BACK;
                break;
            case original_narrow_wf:
                bvState=BV_state.BV_FLASH_NARROW_ORIGINAL;
            break;
            case original_narrow_wb:
                bvState=BV_state.BV_FLASH_NARROW_BACK_ORIGINAL;
            break;
            case dvr_rear_right:
                bvState=BV_state.BV_MONITOR_CAMERA_REAR_R;
            break;
            case dvr_rear_left:
                bvState=BV_state.BV_MONITOR_CAMERA_REAR_L;
            break;
            case dvr_rear_all:
                bvState=BV_state.BV_MONITOR_CAMERA_REAR_ALL;
            break;
            case mw_front:
                bvState = BV_state.BV_MW_FRONT;
            break;
            // For unlisted selections, two product checks pick RADAR_FRONT or BV_FRONT from the
            // config and a DVR product takes its configured default. Every other product keeps
            // BV_FRONT.
            default:
                if(GlobalManager.checkLenovoPrucode()||GlobalManager.checkBaiosProduct()){
                    if(GlobalManager.getConfigParam().checkDefaultFront()){
                        bvState=BV_state.RADAR_FRONT;
                    } else{
                        bvState = BV_state.BV_FRONT;
                    }
                }else if(SystemUtils.checkDVRProduct()){
                    bvState = GlobalManager.getConfigParam().getAdasDVRDefaultState();
                }
                break;
        }

        notifyBvState(bvState);
        LogUtil.d(logTag, new StringBuilder("handleKeyDriectState function mTouchState:").append(touchState).append(",bvstate:").append(bvState).toString());

    }
}
