// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

import com.ixvifen.icf.framework.spi.operations.SPIOperation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes one configuration property (put on its getter, setter or field). Empty message keys default to
 * {@code <property>.display}, {@code <property>.help} and {@code <property>.group}. Properties are ordered by
 * {@link #order()}, then by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ConfigurationProperty {

    int order() default -1;

    boolean required() default false;

    boolean confidential() default false;

    boolean readOnly() default false;

    String regexp() default "";

    String displayMessageKey() default "";

    String helpMessageKey() default "";

    String groupMessageKey() default "";

    /**
     * The operations the property applies to; empty for all.
     */
    Class<? extends SPIOperation>[] operations() default {};
}
