package com.ixvifen.bcidaas.common.api.annotations;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 下拉框字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldParameter(supportTypes = { TYPE.ENUM, TYPE.STRING, TYPE.INTEGER }, supportMultiValue = true, supportOptions = true)
public @interface FieldParameter4Select {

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
     * 字段可选项
     */
    String options() default "";

    /**
     * 下拉框宽度
     */
    String width() default "100%";

}
