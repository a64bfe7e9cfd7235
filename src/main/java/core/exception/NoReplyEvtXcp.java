package core.exception;

/**
 * Thrown when no reply event has been received.
 */
public class NoReplyEvtXcp extends Exception {

    /**
     * Creates the exception without a message.
     */
    public NoReplyEvtXcp() {
        // No message is passed, so getMessage() returns null for this exception.
        super();
    }
}
