/*
 * Meta-annotation that records, for each field-parameter annotation, which value types its field
 * may have and whether it takes several values or options; TYPE maps type categories to Java
 * classes and back.
 */
package com.ixvifen.bcidaas.common.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * 模型字段参数
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldParameter {

    /*** 字段参数分组*/
    enum GROUP {
        BASIC, ADVANCED, OTHER;
    }

    /*** 字段支持的字段类型*/
    enum TYPE {
        /**
         * int.class and boolean.class are listed beside their wrappers because isAssignableFrom
         * does no boxing.
         */
        STRING(String.class), INTEGER(Integer.class, int.class), BOOLEAN(Boolean.class, boolean.class), DATE(Date.class,
                java.util.Date.class, Timestamp.class), ENUM(Enum.class), MAP(String.class, Enum.class, Integer.class);

        private Class<?>[] supportClasses;

        TYPE(Class<?>... supportClasses) {
            this.supportClasses = Arrays.copyOf(supportClasses, supportClasses.length);
        }

        /**
         * Returns the first constant, in declaration order, with a class assignable from clazz:
         * Integer.class gives INTEGER before MAP is reached, any enum gives ENUM, and an unlisted
         * class such as Long gives null.
         */
        public static TYPE type(Class<?> clazz) {
            for (TYPE type : TYPE.values()) {
                for (Class<?> cls : type.supportClasses) {
                    if (cls.isAssignableFrom(clazz)) {
                        return type;
                    }
                }
            }
            return null;
        }

        public List<Class<?>> getSupportClasses() {
            return Arrays.asList(supportClasses);
        }

    }

    /**
     * 字段支持的字段类型
     */
    TYPE[] supportTypes();

    /**
     * 是否支持多选以及和左右排序
     */
    boolean supportMultiValue();

    /**
     * 是否支持可选项
     */
    boolean supportOptions();

}
