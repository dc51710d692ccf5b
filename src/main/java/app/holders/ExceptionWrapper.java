/*
 * Wraps one Exception in a package-visible field, set at construction and returned by
 * getException.
 */
package app.holders;

public class ExceptionWrapper {
    Exception exception;

    public ExceptionWrapper(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
