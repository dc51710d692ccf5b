/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package app.errors;

public final class WrapperException extends RuntimeException {

    public WrapperException(Throwable cause) {
        super(cause);
    }
}
