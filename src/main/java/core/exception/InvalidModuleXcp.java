package core.exception;

/**
 * Thrown when a module is not registered to vote on a menu or menu item.
 */
public class InvalidModuleXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public InvalidModuleXcp(String msg) {
        // The message is kept for getMessage() and shows in the stack trace.
        super(msg);
    }
}
