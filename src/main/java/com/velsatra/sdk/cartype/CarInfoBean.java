package com.velsatra.sdk.cartype;

/**
 * 车身尺寸数据，单位为毫米。
 */
public class CarInfoBean {
    /**
     * Defaults apply until a loaded car type overwrites them; all fields are millimetres.
     */
    public int CarLength = 4682;        //整车长
    public int CarWidth = 1823;         //整车宽
    public int WheelBase = 2689;         //轴距
    public int FrontOverhang = 1003;     //前悬
    public int FrontThread = 1489;       //前轮距
    public int RearOverhang = 1432;          //后悬
    public int RearThread = 1655;        //后轮距
}
