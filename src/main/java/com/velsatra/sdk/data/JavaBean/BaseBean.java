/*
 * An empty public class that declares no fields and no methods.
 */
package com.velsatra.sdk.data.JavaBean;

public class BaseBean {


}
