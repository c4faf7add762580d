// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a connector class of a bundle; the bundle loader makes one connector info of each marked class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConnectorClass {

    Class<? extends Configuration> configurationClass();

    String displayNameKey();

    String categoryKey() default "";

    /**
     * Resource bundle base names (e.g. {@code com/example/Messages}) of the connector's messages; empty for
     * {@code <connector package>/Messages}, then {@code Messages}.
     */
    String[] messageCatalogPaths() default {};

    ErrorMessageHandlerEnum ErrorMessageHandler() default ErrorMessageHandlerEnum.NEW_ERROR_HANDLER;

    /**
     * How connector errors reach the caller. NEW_ERROR_HANDLER: the connector's exception is passed on unchanged,
     * its message being a message key and {@code getArgs()} its arguments.
     */
    enum ErrorMessageHandlerEnum {
        NEW_ERROR_HANDLER
    }
}
