package com.ixvifen.bcidaas.common.api.annotations;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.GROUP;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文本类字段参数
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@FieldParameter(supportTypes = { TYPE.STRING, TYPE.INTEGER, TYPE.DATE }, supportMultiValue = true, supportOptions = false)
public @interface FieldParameter4Text {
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
     * 字段是否为必输
     */
    boolean required() default false;

    /**
     * 输入框设置显示行数(rows=1代表单行)
     */
    int rows() default 1;

    /**
     * 只针对单独验证的正则表达式
     */
    String regex() default "";

    /**
     * 字段宽度
     */
    String width() default "100%";

    /**
     * 字段是否只读
     */
    boolean readonly() default false;

    /**
     * 是否禁用粘贴操作
     */
    boolean rewrite() default false;

    /**
     * 字段最小值(针对数字类型有效)
     */
    String minValue() default "";

    /**
     * 字段最大值
     */
    String maxValue() default "";

    /**
     * 输入内容最小长度(依据rows改变如果rows大于1则该属性表示每行输入的字符串长度，否则为特殊情况)
     */
    String minLength() default "";

    /**
     * 输入内容最大长度
     */
    String maxLength() default "";
}
