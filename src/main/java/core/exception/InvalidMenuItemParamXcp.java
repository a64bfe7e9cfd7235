package core.exception;

/**
 * Thrown when the parameters given for a menu item cannot build it.
 */
public class InvalidMenuItemParamXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public InvalidMenuItemParamXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
