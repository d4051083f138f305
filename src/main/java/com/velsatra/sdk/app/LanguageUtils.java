/*
 * Reads the device's preferred locale and answers language and region questions about it, and
 * rewrites the app's resource configuration to a chosen locale. Each check reads the first entry
 * of the default LocaleList at call time. The two setAppLanguage overloads edit the Resources
 * configuration in place, one derived from the device locale and one from a Language_e code.
 */
package com.velsatra.sdk.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.util.Locale;

public class LanguageUtils {
    public static final String TAG = "LanguageUtils";

    /**
     * Returns entry 0 of the default LocaleList, the user's first preferred locale. LocaleList
     * exists from API 24.
     */
    public static Locale getLocale() {
        int sdkInt = Build.VERSION.SDK_INT;
        LocaleList localeList = LocaleList.getDefault();
        return localeList.get(0);
    }

    public static boolean isChinese() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Any zh locale outside Taiwan counts, so zh-HK returns true as well as zh-CN.
        return !"TW".equals(country) && "zh".equals(language);
    }

    public static boolean isTW() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        // Checks only the country, so any language with region TW returns true.
        return "TW".equals(country);
    }

    public static boolean isMainLand(){
        Locale locale = getLocale();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Requires both parts: zh-CN is true, while zh-SG or en-CN are false.
        return "CN".equals(country) && "zh".equals(language);
    }

    public static boolean isRu() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        return "ru".equals(language);
    }

    public static boolean isEnglish() {
        return AppUtils.isEnglish();
    }

    public static boolean isDeutsch(){
        Locale locale = getLocale();
        String language = locale.getLanguage();
        LogUtil.i(TAG,"is Deutsch language:"+language+",country:"+locale.getCountry());
        if ("de".equals(language)) {
            return true;
        }
        return false;
    }

    public static boolean isIndia() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        LogUtil.i(TAG,"is India language:"+language+",country:"+country);
        if ("en".equals(language) && "IN".equals(country)) {
            return true;
        }
        return false;
    }

    /**
     * Integer codes accepted by setAppLanguage(Context, int).
     */
    public interface Language_e {

        int DSP_CHINESE = 0;
        int DSP_TAIWAN = 1;
        int DSP_ENGLISH = 2;
        int DSP_RU = 3;
        int DSP_KO_KR = 4;

    }

    public static void setAppLanguage(Context context) {
        Locale locale = getLocale();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        LogUtil.i(TAG, "language:" + language + "-" + country + "isEnglish:" + isEnglish());
        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only Chinese is mapped: zh-TW becomes Taiwan, every other zh variant becomes simplified
        // Chinese, and any other language, such as de-DE, falls back to English.
        switch (language) {
            case "zh":
                if ("TW".equals(country)) {
                    conf.locale = Locale.TAIWAN;
                } else {
                    conf.locale = Locale.SIMPLIFIED_CHINESE;
                }
                break;
            default:
                conf.locale = Locale.ENGLISH;
                break;
        }
        // The Configuration came from these Resources, so the change applies to the resources of
        // this context.
        resources.updateConfiguration(conf, dm);
    }

    public static void setAppLanguage(Context context,int language){
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language){
            case Language_e.DSP_CHINESE:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case Language_e.DSP_TAIWAN:
                config.locale = Locale.TAIWAN;
                break;
            case Language_e.DSP_ENGLISH:
                config.locale = Locale.ENGLISH;
                break;
            case Language_e.DSP_RU:
                config.locale = new Locale("ru","RU");
                break;
            case Language_e.DSP_KO_KR:
                config.locale = Locale.KOREAN;
                break;
            // Codes outside 0 to 4, for example 5, use simplified Chinese.
            default:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        resources.updateConfiguration(config, dm);
    }

}
