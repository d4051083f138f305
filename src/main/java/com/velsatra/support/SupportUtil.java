/*
 * Static helpers for byte arrays, strings and numbers: hex encoding, an 8-bit CRC check over a
 * frame, pattern and character tests, string-array conversion, range handling and progress text.
 * The helpers are independent, except that checkJtCameraCrc folds getJtCameraCrcValue over a byte
 * range and the two-argument generateProgress delegates to the one-argument form.
 */
package com.velsatra.support;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportUtil {
    public static final String TAG = "SupportUtil";

    /**
     * 16进制字节数组转字符串
     *
     * @return 数组为空时返回null
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns a negative byte into 0 to 255, so after padding each byte gives two
            // lowercase hex digits: {0x0A, (byte) 0xFF} yields "0aff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 检查JT相机CRC值是否正确
     *
     * @param src   数据，最后一个字节为源CRC值
     * @param start 开始计算的下标
     */
    public static boolean checkJtCameraCrc(byte[] src, int start) {
        //源CRC值为字节数组内最后一个值
        byte crc = 0;
        //循环计算
        for (int i = start; i < src.length - 1; i++) {
            // The CRC starts at 0 and takes each byte from start up to, but not including, the
            // last one, which holds the expected value. A single data byte 0x01 gives 0x31.
            crc = getJtCameraCrcValue(src[i], crc);
        }
        System.out.printf("crc=0x%s \n", Integer.toHexString(crc));//最终结果
        System.out.printf("srcCrc=0x%s \n", Integer.toHexString(src[src.length - 1]));//原始校验
        return src[src.length - 1] == crc;
    }

    /**
     * 查找字节在数组中首次出现的下标
     *
     * @return 未找到返回-1
     */
    public static int findCharInBytes(byte[] src, byte c) {
        for (int i = 0; i < src.length; i++) {
            if (src[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 求2个值的除 小数点精度
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  保留小数点
     */
    public static double divisionForBit(int value1, int value2, int scale) {
        // The quotient is taken in float before rounding half up, so 1/3 with scale 2 gives 0.33.
        // A zero divisor gives infinity or NaN, which BigDecimal rejects with
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal((float) value1 / value2).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * 辅助计算才车CRC值算法
     *
     * @param preCrcValue 上一次的CRC值
     */
    public static byte getJtCameraCrcValue(byte src, byte preCrcValue) {
        byte crcValue = 0;
        // One step of an MSB-first CRC-8 with polynomial 0x31: XOR the byte into the previous CRC,
        // then shift left eight times, XORing 0x31 whenever a 1 is shifted out. For 0x01 with
        // previous 0, seven shifts reach 0x80, and the eighth gives 0x100 ^ 0x31, which the byte
        // cast stores as 0x31.
        crcValue = (byte) (src ^ preCrcValue);//上一次CRC值与最后一位的数异或
        //对一次异或的值循环eight次做检查
        for (int i = 0; i < 8; i++) {
            int tmp = (0x000000ff & crcValue) << 1;//对原始数据做左移
            //如果最高位是1就异或多项式0x31
            if ((crcValue & 0x80) > 0) {
                tmp = tmp ^ 0x31;
            }
            crcValue = (byte) (tmp);//保存处理后的值
        }
        return crcValue;
    }

    /**
     * 从字符串中获取版本号或数字，未找到返回空字符串
     */
    public static String getNumber(String inputStr) {
        //获取"点y点z"或"xxx.yyy.z"
        Pattern p = Pattern.compile("(\\d+\\.\\d+\\.\\d)");
        // The dotted form allows only one digit after the second dot, so "V1.2.34" returns
        // "1.2.3". Otherwise the first run of digits is returned, as "abc123x45" gives "123", and
        // text without digits gives "".
        Matcher matcher = p.matcher(inputStr);
        String regex = "";
        if (matcher.find()) {
            if (matcher.group(1) != null) {
                regex = matcher.group(1);
            }
        } else {//未匹配到正则 上面的
            p = Pattern.compile("(\\d+)");
            matcher = p.matcher(inputStr);
            if (matcher.find()) {
                if (matcher.group(1) != null) {
                    regex = matcher.group(1);
                }
            }
        }
        return regex;
    }

    /**
     * 将string转换成int类型
     */
    public static int getValueInt(String str) {
        int value = 0;
        // Null, empty or unparsable text such as "12a", and any value outside the int range, all
        // return 0.
        try {
            if (!TextUtils.isEmpty(str)) {
                value = Integer.parseInt(str);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * 判断是否全是中文
     *
     * @param str 字符串
     */
    public static boolean isChineseChar(String str) {
        String reg = "[\\u4e00-\\u9fa5]+";
        return str.matches(reg);
    }

    /**
     * 判断是否是数字和字母
     *
     * @param str 字符串
     */
    public static boolean isNumberAndEn(String str) {
        String reg = "[a-zA-Z0-9]+";
        return str.matches(reg);
    }

    /**
     * 判断是否是中文简称
     *
     * @param str 字符串
     */
    public static boolean isAbbreviationofSH(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only a one-character string equal to a listed case matches, so "京A" returns false. The
        // simplified and traditional forms of 粤 both count.
        switch (str) {
            case "京": // 北京
            case "津": //天津
            case "沪": //上海
            case "渝": //重庆
            case "蒙": //内蒙古
            case "新": //新疆
            case "藏": //西藏
            case "宁": //宁夏
            case "桂": //广西
            case "港": //香港
            case "澳": //澳门
            case "晋": //山西
            case "冀": //河北
            case "黑": //黑龙江
            case "吉": //吉林
            case "辽": //辽宁
            case "青": //青海
            case "粤": //广东
            case "粵": //广东(繁体)
            case "皖": //安徽
            case "鲁": //山东
            case "豫": //河南
            case "苏": //江苏
            case "浙": //浙江
            case "闽": //福建
            case "琼": //海南
            case "湘": //湖南
            case "鄂": //湖北
            case "赣": //江西
            case "台": //台湾
            case "甘": //甘肃
            case "川": //四川
            case "贵": //贵州
            case "云": //云南
            case "陕": //陕西
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isInt(String bigNum) {
        try {
            // Anything BigDecimal parses counts, so "1.5" and "1e3" return true, while null or
            // "abc" makes the constructor throw and returns false.
            BigDecimal f_bigNum = new BigDecimal(bigNum);
            String s_bigNum = f_bigNum.toString();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 判断数组是否为空
     */
    public static boolean isNullOfArray(Object objects) {
        if (objects == null) {
            return true;
        } else if ((objects instanceof int[] && ((int[]) objects).length <= 0)) {
            return true;
        } else if ((objects instanceof String[] && ((String[]) objects).length <= 0)) {
            return true;
        }
        return false;
    }

    /**
     * 数值是否满足范围
     */
    public static boolean checkRange(double value, double min, double max) {
        if (value < min) {
            return false;
        } else if (value > max) {
            return false;
        }
        return true;
    }

    /**
     * 判断string是否是数值
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // A '-' is accepted only at index 0, so "-12" is true while "1.5" and "1-2" are false.
            if (!Character.isDigit(str.charAt(i))) {
                if (i == 0 && (str.charAt(0) == '-')) {
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 数值小于最小值时取最大值，大于最大值时取最小值
     */
    public static int checkModifyData(int num, int min, int max) {
        // Out-of-range values wrap to the opposite bound instead of clamping: with min 0 and max
        // 10, -1 becomes 10 and 11 becomes 0.
        num = num < min ? max : num; // num < min (322 < 720)
        num = num > max ? min : num; // num > max (1080 > 720)
        return num;
    }

    /**
     * 找到第一个数字的下标
     */
    public static int findFirstIndexNumberOfStr(String string) {
        Matcher matcher = Pattern.compile("[0-9]").matcher(string);
        if (matcher.find()) {
            int first = matcher.start(); //首位出现数字的下标
            return first;
        }
        return -1;
    }

    /**
     * 字符串转数组
     *
     * @param cell 分隔符
     */
    public static String[] generateArray(String str, String cell) {
        String[] arry = null;
        // split reads cell as a regular expression, so "." or "|" must be escaped, and trailing
        // empty pieces are dropped: "a,b,," with "," gives {"a", "b"}. Null or empty str returns
        // null.
        if (!TextUtils.isEmpty(str)) {
            arry = str.split(cell);
        }
        return arry;
    }

    /**
     * 数组转换为string
     *
     * @param cell 分隔符
     */
    public static String generateString(String[] arr, String cell) {
        String value = "";
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                // Null or empty elements add nothing but keep their separator, so {"a", null, "c"}
                // with "," gives "a,,c", with no trailing separator.
                if (!TextUtils.isEmpty(arr[i])) {
                    value = value + arr[i];
                }
                if (i != arr.length - 1) {
                    value = value + cell;
                }
            }
        }
        return value;
    }

    /**
     * 获取数组的坐标，未找到返回0
     */
    public static int getIndexByArray(String[] value, String str) {
        int location = 0;
        for (int i = 0; null != value && i < value.length; i++) {
            if (!TextUtils.isEmpty(str) && str.equals(value[i])) {
                location = i;
                return location;
            }
        }
        return location;
    }

    /**
     * 进程转化成 百分比显示
     */
    public static String generateProgress(float percentage) {
        // The fraction is scaled by 100 and formatted to two decimals in the default locale, so
        // 0.1234f gives "12.34%".
        String value = String.format("%.02f", percentage * 100);
        return value + "%";
    }

    /**
     * 进程转化成 百分比显示
     *
     * @param receiveSize 接受数据
     * @param countSize   总数量
     */
    public static String generateProgress(float receiveSize, float countSize) {
        // The ratio is computed as a float, so 3 of 4 gives "75.00%".
        return generateProgress(receiveSize / countSize);
    }

    public static void main(String[] args) {
        byte[] res = new byte[]{15, -16, 1, 16, 48, 83, 49, -128, -39, -73, -13, -108};
        checkJtCameraCrc(res, 2);
    }
}
