/*
 * Wraps one slf4j Logger named after the given class and forwards error, warn and info unchanged;
 * slf4j logs a trailing Throwable argument with its stack trace.
 */
package itez.kit.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One class's logger; messages use {} placeholders, formatted by slf4j.
 */
public class ELogBase {

    private final Logger logger;

    public ELogBase(Class<?> clazz) {
        logger = LoggerFactory.getLogger(clazz);
    }

    public void error(String format, Object... args) {
        logger.error(format, args);
    }

    public void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }
}
