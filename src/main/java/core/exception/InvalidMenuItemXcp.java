package core.exception;

/**
 * Thrown when a menu item cannot be built, found or removed at the given menuSpec.
 */
public class InvalidMenuItemXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public InvalidMenuItemXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
