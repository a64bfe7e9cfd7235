package core.base;

/**
 * BaseEvt.
 * The base of all events that are posted through the Core.
 */
public class BaseEvt {
}
