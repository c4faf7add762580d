package com.ixvifen.bcidaas.common.api.annotations;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多选框字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldParameter(supportTypes = { TYPE.ENUM, TYPE.STRING, TYPE.INTEGER }, supportMultiValue = true, supportOptions = true)
public @interface FieldParameter4Checkbox {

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
     * 多选框的宽度
     */
    String width() default "100%";

    /**
     * 多选框左右列表框的宽度
     */
    String optionsWidth() default "auto";

}
