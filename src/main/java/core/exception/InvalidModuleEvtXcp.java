package core.exception;

/**
 * Thrown when nothing is registered for the given event's class.
 */
public class InvalidModuleEvtXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public InvalidModuleEvtXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
