/*
 * Unchecked exception that carries only a message, with no cause.
 */
package app.errors;

public final class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }

}
