package com.ixvifen.bcidaas.common.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 键值对字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@com.ixvifen.bcidaas.common.api.annotations.FieldParameter(supportTypes = com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE.MAP, supportMultiValue = true, supportOptions = true)
public @interface FieldParameter4KeyValue {
    /**
     * 字段参数分组
     */
    com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP group() default FieldParameter.GROUP.BASIC;

    /**
     * 字段位置
     */
    int position() default 0;

    /**
     * 字段别名
     */
    String[] alias() default {};

    /**
     * 字段是否必须
     */
    boolean required() default false;

    /**
     * 键值对宽度
     */
    String width() default "100%";

    /**
     * 字段建可配置项
     */
    String keyOptions() default "";

    /**
     * 字段值可配置项
     */
    String valOptions() default "";

    /**
     * 字段键左右列表框宽度
     */
    String keyOptionsWidth() default "auto";

    /**
     * 字段值左右列表框宽度
     */
    String valOptionsWidth() default "auto";
}
