/*
 * Links a bean to one ConfigParam entry. The key loads the current value into configValue, and
 * each setter updates both the cached string and ConfigParam.
 */
package com.velsatra.model.data.javabean;

import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.support.SupportUtil;

public class ConfigBean extends BeanDataBase {
	
    public String        configValue;
    public Enum   configKey;
	public ConfigBean(){
		super(ISubBeanDataTag.TAG_Config);
	}
	/**
	 * Call this before any setter or getter: it reads the stored value, and the setters write
	 * under configKey.
	 */
	public void setConfigKey( Enum key){
    	configKey = key ;
    	configValue=ConfigParam.getInstance().getConfigValueString(configKey);
    }
    public void setConfigValueInt(int value){
    	configValue=new StringBuilder().append(value).append("").toString();
    	ConfigParam.getInstance().setConfigValue(configKey, value);
    }
    public void setConfigValue(String value){
    	configValue=value;
    	ConfigParam.getInstance().setConfigValue(configKey, configValue);
    }
    public Enum getConfigKey() {
        return configKey;
    }

    /**
     * Returns 0 whenever SupportUtil.isNumeric rejects the cached text.
     */
    public int getConfigValueInt(){
    	if(SupportUtil.isNumeric(configValue)){
    		return Integer.parseInt(configValue);
    	}else
    		return 0;
    }
    public String getConfigValue(){
    	return configValue;
    }
    @Override
    public String toString(){
    	// configKey is dereferenced, so this throws if no key has been set.
    	return new StringBuilder().append("key:").append(configKey.toString()).append(super.toString()).toString();
    }
}
