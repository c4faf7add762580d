/*
 * Runtime annotation on a parameter or method that gives default query settings: filter
 * expressions (value and filter are aliases, so either may be set), page size, page number and
 * sort order.
 */
package com.ixvifen.bcidaas.common.web.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface QueryableDefault {

    @AliasFor("filter")
    String[] value() default {};

    @AliasFor("value")
    String[] filter() default {};

    int size() default 0;

    int number() default 0;

    String[] order() default {};
}
