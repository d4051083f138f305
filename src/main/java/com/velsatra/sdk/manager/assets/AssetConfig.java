/*
 * Stores and reads one path string per type in private shared preferences; the type is a row index
 * into AssetSharedPreferences, which names the preferences file and the key. AssetShardType_e
 * gives named row indices. getInstance lazily creates one shared instance with double-checked
 * locking and does not use its context argument. A type past the table returns null on read and is
 * ignored on write, while a missing stored value reads as an empty string.
 */
package com.velsatra.sdk.manager.assets;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.velsatra.support.AppUtils;

/**
 * 资源文件配置类类
 **/
public class AssetConfig {

    //配置共享文件
    public final static String [][]AssetSharedPreferences={
            {"skin_key","skin_value"},
            {"tordedex_key","tordedex_value"}
    };

    /**共享空间类型**/
    public enum AssetShardType_e{
        /**
         * mType is used as a row index into AssetSharedPreferences. For example, Shard_tordedex(1)
         * selects the tordedex_key/tordedex_value pair.
         */
        Shard_skip(0),
        Shard_tordedex(1);
        public int mType = 0;
        AssetShardType_e(int type){
            mType = type;
        }
        public int getShardType(){
            return mType;
        }
    }

    /**
     * volatile makes the double-checked lock in getInstance work: a thread that sees a non-null
     * value also sees a fully built object.
     */
    public volatile static AssetConfig mInstance=null;
    public static AssetConfig getInstance(Context context){
        if (mInstance==null){
            synchronized (AssetConfig.class){
                if(mInstance==null){
                    mInstance=new AssetConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取存储路径
     * **/
    public String getSkinResourcePath(int type){
        // Only the upper bound is checked, so a negative type throws
        // ArrayIndexOutOfBoundsException. Example: type 1 (less than 2) reads file tordedex_key,
        // key tordedex_value.
        if(type<AssetSharedPreferences.length){
            Application application = AppUtils.getApplicationContext();
            SharedPreferences mProgram = application.getSharedPreferences(AssetSharedPreferences[type][0],
                    Context.MODE_PRIVATE);
            return  mProgram.getString(AssetSharedPreferences[type][1],"");
        }
        return null;
    }

    /**
     * 设置存储路径
     * **/
    public void setSkinResourcePath(String path,int type){
        if(type<AssetSharedPreferences.length){
            Application application = AppUtils.getApplicationContext();
            SharedPreferences mProgram = application.getSharedPreferences(AssetSharedPreferences[type][0],
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = mProgram.edit();
            spEditor.putString(AssetSharedPreferences[type][1],path);
            // commit writes synchronously, so a read straight after this returns the new path.
            spEditor.commit();
        }
    }
}
