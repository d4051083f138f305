/*
 * A serializable tree node that links to its parent by string keys, with a leaf flag that starts
 * as true and an untyped payload; toString prints all four fields.
 */
package com.velsatra.tordedex.media.data.bean;

import java.io.Serializable;

public class BaseTreeGrid implements Serializable {
    public String keyId;
    public String parentKeyId;
    public Boolean leaf = true;
    public Object Object;

    @Override
    public String toString() {
        return "BaseTreeGrid" +
                " keyId:" +
                keyId +
                ",parentKeyId:" +
                parentKeyId +
                ",leaf:" + leaf +
                ",Object:" + Object;
    }

}
