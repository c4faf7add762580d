package com.ixvifen.bcidaas.common.api.annotations;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 密码框字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldParameter(supportTypes = TYPE.STRING, supportMultiValue = false, supportOptions = false)
public @interface FieldParameter4Password {
    /**
     * 字段参数分组
     */
    GROUP group() default GROUP.BASIC;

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
     * 字段宽度
     */
    String width() default "150";

    /**
     * 字段是否可见
     */
    boolean visible() default false;

    /**
     * 字段正则表达式
     */
    String regex() default "";
}
