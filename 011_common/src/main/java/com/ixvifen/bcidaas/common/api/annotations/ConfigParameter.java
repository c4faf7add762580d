package com.ixvifen.bcidaas.common.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @Description: 配置参数（作用于字段和方法）
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConfigParameter {

    /**
     * 参数是否必须
     */
    boolean required() default false;

    /**
     * 参数是否加密
     */
    boolean encrypted() default false;

    /**
     * 参数是否只读
     */
    boolean readonly() default false;

    /**
     * 参数说明
     */
    String help() default "";

    /**
     * 参数的最小值(针对数值参数类型有效)
     */
    int min() default Integer.MIN_VALUE;

    /**
     * 参数的最大值(针对数值参数类型有效)
     */
    int max() default Integer.MAX_VALUE;

}
