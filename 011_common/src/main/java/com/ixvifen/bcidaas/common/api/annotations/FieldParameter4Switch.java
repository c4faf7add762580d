package com.ixvifen.bcidaas.common.api.annotations;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 开关字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldParameter(supportTypes = TYPE.BOOLEAN, supportMultiValue = false, supportOptions = false)
public @interface FieldParameter4Switch {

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
}
