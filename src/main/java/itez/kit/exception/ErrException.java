/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package itez.kit.exception;

/**
 * Unchecked framework error.
 */
public class ErrException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ErrException(String message) {
        super(message);
    }
}
