/*
 * Holds a radar id, a level and a maximum as public ints, with a static factory and a toString for
 * logging.
 */
package com.velsatra.sdk.data.JavaBean;

public class RadarAlgoBean {

    public int radarId;
    public int radarLevel;
    public int radarMax;


    /**
     * Copies the id and level from the arguments and sets radarMax to the fixed value 0xfd
     * whatever the inputs are, so callers never choose the maximum.
     */
    public static RadarAlgoBean gerRadarBean(int radarId,int radarLevel){
        RadarAlgoBean radarAlgoBean = new RadarAlgoBean();
        radarAlgoBean.radarId = radarId;
        radarAlgoBean.radarLevel = radarLevel;
        radarAlgoBean.radarMax = 0xfd;
        return radarAlgoBean;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("RadarAlgoBean{")
                .append("radarLevel=").append(radarLevel)
                .append(", radarId=").append(radarId)
                .append(", radarMax=").append(radarMax)
                .append('}').toString();
    }
}
