package core.exception;

/**
 * Thrown by the core when one or more event handlers failed on a posted event.
 */
public class EvtHandlersFailedXcp extends Exception {

    /**
     * Creates the exception with the given message.
     *
     * @param msg What went wrong.
     */
    public EvtHandlersFailedXcp(String msg) {
        // No cause is set here, so the core can still attach the first failure with initCause.
        super(msg);
    }
}
