/*
 * Defines the kinds of value an attribute can hold. Each constant fixes a Java value class, six
 * capability flags and a length limit, all set once through the constructor and read back only
 * through getters. Callers ask a constant what it allows, such as isSupportUnique or
 * getMaxLengthLimit, instead of branching on its name. getByClass maps the other way, from a Java
 * class to one of six constants, by checking fixed groups of classes in order and falling back to
 * STRING.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

import java.io.Serializable;
import java.util.Date;

public enum AttributeType implements Serializable {

    /**
     * Arguments follow the constructor order: value class, multi-value, encryption, unique, regex
     * check, search filter, option values, max length. For example, ENCRYTEXT reads as a String
     * that is single-valued, encryptable, unique, regex-checkable and searchable, with no option
     * values and a limit of 512.
     */
    STRING(String.class, true, true, true, true, true, true, 512),
    // 加密文本
    ENCRYTEXT(String.class, false, true, true, true, true, false, 512),
    // 密码
    PWD(String.class, false, true, false, true, false, false, 512),
    // 多行文本
    TEXT(String.class, false, false, false, false, false, true, 16384),
    // 开关
    BOOLEAN(Boolean.class, false, false, false, false, true, false, 0),
    // 整数
    INTEGER(Integer.class, true, false, false, true, true, true, 0),
    // 小数
    DOUBLE(Double.class, true, false, false, true, true, false, 0),
    // 日历
    DATETIME(Date.class, true, false, false, true, true, false, 0),
    // 枚举
    ENUM(String.class, true, false, false, false, true, true, 125),
    // 单位
    ORGANIZATION(String.class, false, false, false, false, true, false, 1024),
    // 区域
    REGION(String.class, false, false, false, false, true, false, 1024),
    // 数据字典
    DDIC(String.class, true, false, false, false, true, true, 125),
    // 图片(单图)
    IMAGE(Byte[].class, false, false, false, false, false, false, 256 * 1024),
    // 对象引用
    REFERENCE(String.class, true, false, false, false, true, false, 50),
    // 文件(多附件)
    FILE(Byte[].class, true, false, false, false, false, false, 1024576),
    // 级联属性
    CASCADE(String.class, false, false, false, false, false, false, 1024),
    // 支付口令
    PAY_PIN(String.class, false, true, false, false, false, false, 512),
    // 复选框(1个, true, 代表选中, false, 代表未选中)
    CHECKBOX(Boolean.class, false, false, false, false, true, false, 0),
    // 选项（1个及多个）
    OPTION(String.class, true, false, false, false, true, true, 255),
    // 用户
    USER(String.class, false, false, false, false, true, false, 255),
    // 用户类型
    USER_TYPE(String.class, false, false, false, false, true, false, 255),
    ;

    /**
     * IMAGE and FILE declare the boxed Byte[] class rather than byte[].
     */
    private final Class<?> type;

    private final boolean supportMultiValue;

    /**
     * True only for STRING, ENCRYTEXT, PWD and PAY_PIN.
     */
    private final boolean supportEncryption;

    /**
     * True only for STRING and ENCRYTEXT.
     */
    private final boolean supportUnique;

    private final boolean supportRegExCheck;

    private final boolean supportSearchFilter;

    /**
     * True for STRING, TEXT, INTEGER, ENUM, DDIC and OPTION.
     */
    private final boolean supportOptionValues;

    /**
     * Zero for BOOLEAN, INTEGER, DOUBLE, DATETIME and CHECKBOX. IMAGE computes 256 * 1024 = 262144
     * at compile time, while FILE uses the literal 1024576.
     */
    private final int maxLengthLimit;

    /**
     * Enum constructors are implicitly private, so the set of kinds and their flags changes only
     * by editing the constants above.
     */
    AttributeType(Class<?> type, boolean supportMultiValue, boolean supportEncryption, boolean supportUnique, boolean supportRegExCheck, boolean supportSearchFilter, boolean supportOptionValues,
        int maxLengthLimit) {
        this.type = type;
        this.supportMultiValue = supportMultiValue;
        this.supportEncryption = supportEncryption;
        this.supportUnique = supportUnique;
        this.supportRegExCheck = supportRegExCheck;
        this.supportSearchFilter = supportSearchFilter;
        this.supportOptionValues = supportOptionValues;
        this.maxLengthLimit = maxLengthLimit;
    }

    public Class<?> getType() {
        return type;
    }

    public boolean isSupportMultiValue() {
        return supportMultiValue;
    }

    public boolean isSupportEncryption() {
        return supportEncryption;
    }

    public boolean isSupportUnique() {
        return supportUnique;
    }

    public boolean isSupportRegExCheck() {
        return supportRegExCheck;
    }

    public boolean isSupportSearchFilter() {
        return supportSearchFilter;
    }

    public boolean isSupportOptionValues() {
        return supportOptionValues;
    }

    public int getMaxLengthLimit() {
        return maxLengthLimit;
    }

    /**
     * The checks run in order and the first match wins. Only STRING, INTEGER, DOUBLE, DATETIME,
     * FILE and BOOLEAN can be returned; PWD, IMAGE, ENUM and the other constants never are.
     */
    public static AttributeType getByClass(Class<?> clazz) {
        if (String.class.equals(clazz)) {
            return AttributeType.STRING;
        }
        // Byte and short widen into INTEGER here. Long is not in this group, so long.class reaches
        // the next check and returns DOUBLE.
        if (int.class.equals(clazz) || Integer.class.equals(clazz) || byte.class.equals(clazz) || Byte.class.equals(clazz) || short.class.equals(clazz) || Short.class.equals(clazz)) {
            return AttributeType.INTEGER;
        }
        if (double.class.equals(clazz) || Double.class.equals(clazz) || long.class.equals(clazz) || Long.class.equals(clazz) || float.class.equals(clazz) || Float.class.equals(clazz)) {
            return AttributeType.DOUBLE;
        }
        // isAssignableFrom also admits subclasses, so java.sql.Timestamp maps to DATETIME. A null
        // clazz passes every earlier equals check and throws NullPointerException here.
        if (Date.class.equals(clazz) || Date.class.isAssignableFrom(clazz)) {
            return DATETIME;
        }
        // Byte and char arrays, primitive or boxed, map to FILE and never to IMAGE, even though
        // IMAGE also declares Byte[].
        if (byte[].class.equals(clazz) || Byte[].class.equals(clazz) || char[].class.equals(clazz) || Character[].class.equals(clazz)) {
            return AttributeType.FILE;
        }
        if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            return AttributeType.BOOLEAN;
        }
        // Any class not matched above, such as char.class, Character or BigDecimal, defaults to
        // STRING.
        return AttributeType.STRING;
    }
}
