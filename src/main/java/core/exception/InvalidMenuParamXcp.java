package core.exception;

/**
 * Thrown when the parameters given for a menu cannot build it.
 */
public class InvalidMenuParamXcp extends Exception {
}
