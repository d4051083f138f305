/*
 * Reports version strings: the app's versionName from PackageManager, the Android API level, and
 * the Linux kernel release taken from /proc/version. Each method returns an empty string when its
 * lookup fails instead of throwing, except getSDKVersion, which reads a build constant.
 */
package com.velsatra.sdk.constant;

import app.text.StringUtil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.velsatra.support.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VersionUtil {
	public static String getAppVersionName(){
	    return StringUtil.concatStrings("Version ",getAppVersionNum());
	}
	
	public static String getAppVersionNum(){
		// Stays empty when the package lookup throws, so callers get "" rather than an exception.
		String versionName = "";
        try {
        	 PackageManager pm = AppUtils.getApplicationContext().getPackageManager();
		     PackageInfo packageInfo = pm.getPackageInfo(AppUtils.getApplicationContext().getPackageName(), 0);
		     versionName = packageInfo.versionName;
        } catch (Exception e) {
           Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
	}
	
	public static String getSDKVersion(){
		// The API level as a decimal string.
		return String.valueOf(Build.VERSION.SDK_INT);
	}
	
	public static String getLinuxCore_Ver() {
        Process process = null;
        String kernelVersion = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // get the output line
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);
        
        String result = "";
        String line = "";
        try {
            while ((line = brout.readLine()) != null) {
                // The lines are joined with no separator.
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result != "") {
            try {
                // Takes the word after "version ": from "Linux version 4.9.118 #1 SMP" the result
                // is "4.9.118". When no space follows that word, substring throws, the exception
                // is caught, and the method returns "".
                String Keyword = "version ";
                int index = result.indexOf(Keyword);
                line = result.substring(index + Keyword.length());
                index = line.indexOf(" ");
                return line.substring(0, index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return kernelVersion;
    }
}
