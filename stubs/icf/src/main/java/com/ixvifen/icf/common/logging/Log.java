// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.logging;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector log over SLF4J. Messages with arguments are formatted with {@link MessageFormat} ({0}, {1} ...).
 * "ok" is the debug level.
 */
public final class Log {

    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log getLog(Class<?> clazz) {
        return new Log(LoggerFactory.getLogger(clazz));
    }

    public boolean isOk() {
        return logger.isDebugEnabled();
    }

    public boolean isInfo() {
        return logger.isInfoEnabled();
    }

    public void ok(String format, Object... args) {
        if (logger.isDebugEnabled()) {
            logger.debug(format(format, args));
        }
    }

    public void ok(Throwable ex, String format, Object... args) {
        if (logger.isDebugEnabled()) {
            logger.debug(format(format, args), ex);
        }
    }

    public void info(String format, Object... args) {
        if (logger.isInfoEnabled()) {
            logger.info(format(format, args));
        }
    }

    public void info(Throwable ex, String format, Object... args) {
        if (logger.isInfoEnabled()) {
            logger.info(format(format, args), ex);
        }
    }

    public void warn(String format, Object... args) {
        if (logger.isWarnEnabled()) {
            logger.warn(format(format, args));
        }
    }

    public void warn(Throwable ex, String format, Object... args) {
        if (logger.isWarnEnabled()) {
            logger.warn(format(format, args), ex);
        }
    }

    public void error(String format, Object... args) {
        logger.error(format(format, args));
    }

    public void error(Throwable ex, String format, Object... args) {
        logger.error(format(format, args), ex);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        return MessageFormat.format(format, args);
    }
}
