/*
 * Carries one vehicle model's id, order id, payment and download URLs, pay type and local path as
 * public fields, and has a toString for logging.
 */
package com.velsatra.sdk.data.JavaBean;

public class FileVehicleModelBean {

    public int mVehicleModelId;
    public String mOrderId;
    public String mPayUrl;
    public String mDownUrl;
    public int mPayType;
    public String mLoackPath;


    @Override
    public String toString() {
        // The text covers every field except mPayType.
        return new StringBuilder().append("FileVehicleModelBean ")
                .append(" mVehicleModelId:").append(mVehicleModelId)
                .append(",mOrderId:").append(mOrderId)
                .append(",mPayUrl:").append(mPayUrl)
                .append(",mDownUrl:").append(mDownUrl)
                .append(",mLoackPath:").append(mLoackPath)
                .toString();
    }
}
