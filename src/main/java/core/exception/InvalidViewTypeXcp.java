package core.exception;

/**
 * Thrown when a view is not one of the view area's views.
 */
public class InvalidViewTypeXcp extends Exception {

    /**
     * Creates the exception without a message.
     */
    public InvalidViewTypeXcp() {
        // No message is passed, so getMessage() returns null for this exception.
        super();
    }
}
