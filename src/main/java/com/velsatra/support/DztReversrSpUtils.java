/*
 * Reads the device configuration file /mnt/cfg/dzt.xml into a list of DztSpBean entries and looks
 * up single settings by their id. getSpTypeAll opens the file, creating it empty if it is missing,
 * and hands the stream to getSpBean, which does the XML parsing. getDztSpReverse and
 * getAutoStart360 each re-read the whole file on every call, with no cache, and take the first
 * entry whose id matches. checkDztAvm360Config builds on getDztSpReverse, and every numeric value
 * goes through StringToInt, which falls back to 1.
 */
package com.velsatra.support;

import app.text.StringUtil;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**倒车相关配置读取，配置文件为/mnt/cfg/dzt.xml
 */
public class DztReversrSpUtils {
    public static final String TAG = "DztReversrSpUtils";
    public final static String ENTER_360_AUTO="enter_360_auto";
    public final static String REVERSE_TYPE="reverse";
    /**
     * Read by getSpTypeAll; if the file does not exist, an empty one is created at this path
     * before parsing.
     */
    public static final String dztpath = "/mnt/cfg/dzt.xml";
    /**
     * 判断reverse配置值是否为8到11之间的360全景类型
     */
    public static boolean checkDztAvm360Config(){
        // An absent, valueless or unparsable reverse entry yields 1 from getDztSpReverse, so the
        // result is false in those cases.
        int dztReverseSp= getDztSpReverse();
        StringUtil.logConcatInt("check Dzt Avm 360 Config Id:",dztReverseSp, TAG);
        switch (dztReverseSp) {
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * 读取enter_360_auto配置，值不为2时返回true，值为2或没有该配置时返回false
     * @return
     */
    public static boolean getAutoStart360(){
        // Re-parses the file on each call, so a value edited on disk is seen on the next call.
        ArrayList<DztSpBean> mSpBeanList= getSpTypeAll();

        for (int i = 0; i < mSpBeanList.size(); i++) {
            if (mSpBeanList.get(i).getId().equals(ENTER_360_AUTO)) {
                if (mSpBeanList.get(i).getValue() != null) {
                    // The value "0" or "1" returns true and "2" returns false; a non-numeric value
                    // such as "abc" becomes 1 through StringToInt and so also returns true.
                    if (2 != StringToInt(mSpBeanList.get(i).getValue())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * 获取reverse配置的值，没有该配置时为1
     * @return
     */
    public static int getDztSpReverse(){
        ArrayList<DztSpBean> mSpBeanList= getSpTypeAll();
        // Default used when no reverse entry exists or it has no value attribute.
        int dztReverseValue = 1;
        for (int i = 0; i < mSpBeanList.size(); i++) {
            if (mSpBeanList.get(i).getId().equals(REVERSE_TYPE)) {
                if (mSpBeanList.get(i).getValue() != null) {
                    dztReverseValue = StringToInt(mSpBeanList.get(i).getValue());
                }
                // Only the first entry with id reverse is used; later duplicates are ignored.
                break;
            }
        }
        return dztReverseValue;
    }

    /**
     * 读取dzt.xml中的全部配置，文件不存在时先创建
     */
    public static ArrayList<DztSpBean> getSpTypeAll() {
        // This initial empty list is what gets returned if opening or parsing throws, so callers
        // get an empty list rather than null on failure.
        ArrayList<DztSpBean> mList = new ArrayList<>();
        FileInputStream fis = null;
        try {
            File mFile = new File(dztpath);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            fis = new FileInputStream(mFile);
            mList = getSpBean(fis);
            // Whatever an empty or newly created file parses to, the caller receives an empty list
            // rather than null.
            if (mList == null) {
                mList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  mList;
    }


    /**
     * Walks the pull-parser events once. START_DOCUMENT creates the result list, and a dzt start
     * tag opens a new bean from its id, name and value attributes, each null when absent. The text
     * of item_1 to item_11 child tags fills the open bean, and the dzt end tag appends that bean
     * and clears it. The stream is not closed here; getSpTypeAll closes it.
     */
    public static  ArrayList<DztSpBean> getSpBean(InputStream ins) throws IOException, XmlPullParserException {
        DztSpBean DztSpBean = null;
        ArrayList<DztSpBean> personList = null;
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(ins, "UTF-8");              // 设置输入流 并指明编码方式
        int eventType = parser.getEventType();
        // The parser's first event is START_DOCUMENT, so the list is created before any tag is
        // handled.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    personList = new ArrayList<>();
                    break;

                case XmlPullParser.START_TAG:
                    if ("dzt".equals(parser.getName())) {
                        String id = parser.getAttributeValue(null, "id");
                        String name = parser.getAttributeValue(null, "name");
                        String value = parser.getAttributeValue(null, "value");
                        DztSpBean = new DztSpBean();
                        DztSpBean.setId(id);
                        DztSpBean.setName(name);
                        DztSpBean.setValue(value);
                    }
                    if ("item_1".equals(parser.getName())) {
                        // nextText reads the element text and leaves the parser on the matching
                        // end tag, which the parser.next() at the bottom of the loop then moves
                        // past.
                        DztSpBean.setItem1(parser.nextText());
                    }
                    if ("item_2".equals(parser.getName())) {
                        DztSpBean.setItem2(parser.nextText());
                    }
                    if ("item_3".equals(parser.getName())) {
                        DztSpBean.setItem3(parser.nextText());
                    }
                    if ("item_4".equals(parser.getName())) {
                        DztSpBean.setItem4(parser.nextText());
                    }
                    if ("item_5".equals(parser.getName())) {
                        DztSpBean.setItem5(parser.nextText());
                    }
                    if ("item_6".equals(parser.getName())) {
                        DztSpBean.setItem6(parser.nextText());
                    }
                    if ("item_7".equals(parser.getName())) {
                        DztSpBean.setItem7(parser.nextText());
                    }
                    if ("item_8".equals(parser.getName())) {
                        DztSpBean.setItem8(parser.nextText());
                    }
                    if ("item_9".equals(parser.getName())) {
                        DztSpBean.setItem9(parser.nextText());
                    }
                    if ("item_10".equals(parser.getName())) {
                        DztSpBean.setItem10(parser.nextText());
                    }
                    if ("item_11".equals(parser.getName())) {
                        DztSpBean.setItem11(parser.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("dzt".equals(parser.getName())) {
                        // A bean is added only when its dzt element closes, so each entry holds
                        // the attributes and items of one dzt element.
                        personList.add(DztSpBean);
                        DztSpBean = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return personList;
    }

    /**
     * Returns 1 when parsing fails. Integer.valueOf rejects null, empty strings and surrounding
     * spaces, so "9" gives 9, while " 9" and null both give 1.
     */
    public static int StringToInt(String str) {
        int i = 1;
        try {
            i = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

}
