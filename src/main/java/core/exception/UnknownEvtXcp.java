package core.exception;

/**
 * Thrown when there is no posted event to return.
 */
public class UnknownEvtXcp extends Exception {

    /**
     * Creates the exception without a message.
     */
    public UnknownEvtXcp() {
        // No message is passed, so getMessage() returns null for this exception.
        super();
    }
}
