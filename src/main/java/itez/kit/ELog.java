/*
 * Makes one ELogBase per class, while info logs through a shared logger named after ELog.
 */
package itez.kit;

import itez.kit.log.ELogBase;

/**
 * Loggers over slf4j.
 */
public class ELog {

    private static final ELogBase log = log(ELog.class);

    public static ELogBase log(Class<?> clazz) {
        return new ELogBase(clazz);
    }

    public static void info(String format, Object... args) {
        log.info(format, args);
    }
}
