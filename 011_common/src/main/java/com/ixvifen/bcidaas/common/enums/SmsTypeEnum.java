/*
 * Defines SMS kinds, each with a numeric code, a display name and a cache-key prefix;
 * getCacheKeyByValue maps a code to its prefix.
 */
package com.ixvifen.bcidaas.common.enums;

public enum SmsTypeEnum {
    REGISTER(1,"注册短信","SMS_REGISTER_"),
    LOGIN(2,"登录短信","SMS_LOGIN_"),
    FORGOTPWD(3,"找回密码短信","SMS_FORGOTPWD_");

    private Integer value;
    private String name;

    private String cacheKey;//缓存key前缀

    SmsTypeEnum(Integer value, String name,String key){
        this.name = name;
        this.value = value;
        this.cacheKey = key;
    }

    public static String getCacheKeyByValue(int value){
        SmsTypeEnum[] enums = SmsTypeEnum.values();
        for(SmsTypeEnum myenum : enums){
            // The Integer from getValue is unboxed and compared with the int argument, so 2
            // matches LOGIN and returns SMS_LOGIN_.
            if(myenum.getValue() == value){
                return myenum.getCacheKey();
            }
        }
        // A code that matches no constant, such as 4, gets an empty string rather than null.
        return "";
    }

    public Integer getValue(){
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }
}
