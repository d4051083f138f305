package com.velsatra.sdk.manager.assets;

import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.ShellUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseAssetManager {
    public static String TAG;

    public BaseAssetManager(){
        // TAG is static but set by every constructor call, so it holds the simple name of the most
        // recently constructed subclass.
        TAG = getClass().getSimpleName();
    }

    /**
     * 拷贝assets的资源文件到手机里
     * **/
    public boolean copyFilesFromAssets(String assetsPath, String targetPath) {
        boolean result = false;
        try {
            String[] fileNames =AppUtils.getApplicationContext().getAssets().list(assetsPath);
            // 如果是目录
            if (fileNames != null && fileNames.length > 0) {
                File file = new File(targetPath);
                file.mkdirs();
                result = true;
                for (String fileName : fileNames) {
                    // On the directory branch result stays true only if every nested copy succeeds.
                    if (!copyFilesFromAssets(assetsPath + "/" + fileName, targetPath + "/" + fileName)) {
                        result = false;
                    }
                }
            } else { // 如果是文件
                InputStream is =AppUtils.getApplicationContext().getAssets().open(assetsPath);
                FilesHelper.isCheckFile(targetPath);
                File file=new File(targetPath);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                fos.close();
                is.close();
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // chmod runs on every call, including after an IOException and at each level of the
        // recursion. Others may read the copies but not write them.
        ShellUtils.execCommand("exec /system/bin/chmod -R 755 " + targetPath,false);
        return result;
    }

}
