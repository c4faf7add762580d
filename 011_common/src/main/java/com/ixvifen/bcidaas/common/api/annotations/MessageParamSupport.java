package com.ixvifen.bcidaas.common.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息模板字段支持的参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MessageParamSupport {

    /**
     * 国内是否支持
     */
    boolean internal() default false;

    /**
     * 海外是否支持
     */
    boolean overseas() default false;
}
