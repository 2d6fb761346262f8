/*
 * Throws ErrException with the given message when the condition is false.
 */
package itez.kit.exception;

/**
 * Assertions that throw ErrException.
 */
public class EAssert {

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new ErrException(message);
        }
    }
}
