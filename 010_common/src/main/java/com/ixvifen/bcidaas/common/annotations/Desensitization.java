/*
 * Defines a field-level marker annotation with no attributes, kept at runtime so other code can
 * find it by reflection.
 */
package com.ixvifen.bcidaas.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
/**
 * 脱敏注解，添加在对象字段上时，将默认对字段进行脱敏
 * */
public @interface Desensitization {
}
