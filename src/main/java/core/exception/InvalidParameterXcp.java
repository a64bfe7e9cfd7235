package core.exception;

/**
 * Thrown when a required parameter is missing or of the wrong type.
 */
public class InvalidParameterXcp extends Exception {

    /**
     * Creates the exception without a message.
     */
    public InvalidParameterXcp() {
        // No message is passed, so getMessage() returns null for this exception.
        super();
    }
}
