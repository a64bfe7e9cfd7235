package core.exception;

/**
 * Thrown when the given handler and method are not registered for an event's class.
 */
public class InvalidEvtHandlerXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public InvalidEvtHandlerXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
