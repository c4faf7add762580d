/*
 * Runtime annotation on a method parameter that names the request parameter to bind; required
 * defaults to true.
 */
package com.ixvifen.bcidaas.common.web.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestParams {

    String value();

    boolean required() default true;
}
