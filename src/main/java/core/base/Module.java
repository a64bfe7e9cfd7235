package core.base;

/**
 * Module.
 * The base of the program's modules. A module's class locates its resources:
 * its translated strings in the encodings/Resources bundle and its images under images/,
 * both beside the class.
 */
public abstract class Module {

    /**
     * A handler registered with this type is called on the thread that posts the event.
     */
    public static final int SYNCHRONOUS = 0;
    /**
     * A handler registered with this type is called on a thread of its own.
     */
    public static final int ASYNCHRONOUS = 1;
}
