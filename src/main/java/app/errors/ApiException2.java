/*
 * Unchecked exception built from either a message or a cause.
 */
package app.errors;

public final class ApiException2 extends RuntimeException {

    public ApiException2(String message) {
        super(message);
    }

    public ApiException2(Throwable cause) {
        super(cause);
    }
}
