/*
 * Static helpers that send named commands to the shared CarService instance and start activities
 * from the application context. The commands cover volume, mute, brightness, standby, killing apps
 * and VA codes. Volume actions all send to "sound.vol", with negative codes selecting the action.
 * Each volume change is followed by a second command (-6) that shows the system volume UI.
 */
package com.velsatra.ui.service;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.velsatra.support.AppUtils;
import com.car.api.CarService;
import com.car.api.IpcParams;

/**
 * 系统系统操作方法
 */

public class ToolsSystem {
    public static void cmd(String cmd, int key)
    {
        CarService.instance.sendInt(cmd, key);
    }

    public static void cmd(String cmd, String key)
    {
        CarService.instance.sendString(cmd, key);
    }

    //打开app
    public static void openApp(String app)
    {
        activityByPkg(app);
    }

    //关闭app
    public static void closeApp(String app)
    {
        // Sends the package name as a string argument of "main.killApp".
        cmd("main.killApp", app);
    }

    //任意命令 向调程序发送简单指令
    public static void cmd(String msg)
    {
        CarService.instance.send(msg);
    }

    public static int getInt(String cmd)
    {
        return CarService.instance.getInt(cmd);
    }

    //进入待机
    public static void blackScreen(boolean bOn)
    {
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        ToolsSystem.cmd("main.blackScreen", bOn? 1:0);
    }

    //调节音量
    public static void volUp()
    {
        // Two commands go out: -1 for the step, then -6 to show the volume UI.
        volCmd(-1);
        showVolUI();
    }
    public static void volDown()
    {
        volCmd(-2);
        showVolUI();
    }
    
    //调节音量
    public static void volCmd(int delta) {

        ToolsSystem.cmd("sound.vol", delta);
    }

    //静音开关
    public static void  setMute(boolean isMute) {
        // Mute sends -3 and unmute sends -4, each followed by the volume UI command.
        volCmd(isMute? -3: -4);
        showVolUI();
    }

    //获取音量
    public static int getVol()
    {
        return ToolsSystem.getInt("sound.vol");
    }
    //显示系统音量UI
    public static void showVolUI()
    {
        volCmd(-6);
    }

    //下边是VA专用接口
    public static void vaCmd(int key) {
        // The key is wrapped under the "cmd" parameter rather than sent as a plain int.
        IpcParams params = IpcParams.of("cmd", key);
        CarService.instance.sendParams("main.vaCmd", params);
    }

    //根据包名打开app
    public static void activityByPkg(String pkg)
    {
        Intent intent;
        try {
            PackageManager pm = AppUtils.getApplicationContext().getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity; the
            // resulting exception is caught and printed.
            intent = pm.getLaunchIntentForPackage(pkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApplicationContext().startActivity(intent);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //根据Action打开界面
    public static void activityByIntentName(String action)
    {
        // A null or blank action is ignored, so no empty intent is started.
        if(action == null || "".equals(action.trim())) {
            return;
        }
        try {
            Intent intent;
            intent=new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调节亮度
    public static void brightnessMax()
    {
        // Sends 100 as the level; stepBrightness passes any value through without clamping.
        stepBrightness(100);
    }
    public static void brightnessMin()
    {
        stepBrightness(0);
    }
    public static void stepBrightness(int brightness)
    {
        ToolsSystem.cmd("main.brightLevel", brightness);
    }
}
