/*
 * Carries one extend's id, order id, payment and download URLs, pay type and local path as public
 * fields, and has a toString for logging.
 */
package com.velsatra.sdk.data.JavaBean;

public class FileExtendBean {

    public int mExtendId;
    public String mOrderId;
    public String mPayUrl;
    public String mDownUrl;
    public int mPayType;
    public String mLocalPath;


    @Override
    public String toString() {
        // The text covers every field except mPayType.
        return new StringBuilder().append("FileVehicleModelBean ")
                .append(" mExtendId:").append(mExtendId)
                .append(",mOrderId:").append(mOrderId)
                .append(",mPayUrl:").append(mPayUrl)
                .append(",mDownUrl:").append(mDownUrl)
                .append(",mLocalPath:").append(mLocalPath)
                .toString();
    }
}
