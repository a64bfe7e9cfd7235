package core.exception;

/**
 * Thrown when no image of the given name is found.
 */
public class ImageNotFoundXcp extends Exception {

    /**
     * Creates the exception without a message.
     */
    public ImageNotFoundXcp() {
        // Made this way, the exception has no message, so getMessage() returns null.
        super();
    }

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public ImageNotFoundXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
