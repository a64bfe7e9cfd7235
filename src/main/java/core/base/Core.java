package core.base;

import core.event.ModuleEvt;
import core.exception.EvtHandlersFailedXcp;
import core.exception.InvalidEvtHandlerXcp;
import core.exception.InvalidModuleEvtXcp;
import core.exception.InvalidParameterXcp;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Core.
 * The event hub of the program. Modules register handlers for classes of events, and
 * every event posted through the core is handed to the handlers registered for its class
 * or for a superclass of it.
 */
public class Core {

    //---------------------------------------------------------------------------------------------
        // Event Functions.
    //---------------------------------------------------------------------------------------------
    /**
     * Registers a handler for the events of the given event's class. From then on every posted
     * event that is an instance of that class is handed to the handler's public method of the
     * given name, which takes the event as its only parameter.
     *
     * @param module The module registering the handler, or null.
     * @param evt An event of the class to be handled.
     * @param handler The object whose method handles the events.
     * @param handlerMethod The name of the handler's method.
     * @param syncType Module.SYNCHRONOUS to call the handler on the posting thread before the post
     * returns, Module.ASYNCHRONOUS to call it on a thread of its own.
     */
    public synchronized void registerForModuleEvt(Module module, ModuleEvt evt, Object handler, String handlerMethod, int syncType) {
        // Handlers are keyed by the exact class of the sample event; the sample is used only for
        // its class.
        Vector vHandlers = (Vector)_htHandlers.get(evt.getClass());
        if (vHandlers == null) {
            vHandlers = new Vector();
            _htHandlers.put(evt.getClass(), vHandlers);
        }
        // Duplicates are not checked. A handler registered twice is called twice for each post.
        vHandlers.addElement(new EvtHandler(module, handler, handlerMethod, syncType));
    }

    /**
     * Unregisters a handler from the events of the given event's class.
     *
     * @param evt An event of the class the handler was registered for.
     * @param handler The registered handler.
     * @param handlerMethod The name of the registered handler's method.
     * @throws InvalidModuleEvtXcp If nothing is registered for the event's class.
     * @throws InvalidEvtHandlerXcp If the handler and method are not registered for the event's class.
     */
    public synchronized void unregisterForModuleEvt(ModuleEvt evt, Object handler, String handlerMethod) throws InvalidModuleEvtXcp, InvalidEvtHandlerXcp {
        // The lookup is by exact class, so a sample of a subclass does not find handlers
        // registered for its superclass.
        Vector vHandlers = (Vector)_htHandlers.get(evt.getClass());
        if (vHandlers == null)
            throw new InvalidModuleEvtXcp("Nothing is registered for " + evt.getClass().getName());

        for (int i=0; i<vHandlers.size(); i++) {
            EvtHandler evtHandler = (EvtHandler)vHandlers.elementAt(i);
            // The handler is matched by identity and the method by name; the module and sync type
            // are not compared.
            if (evtHandler._handler == handler && evtHandler._handlerMethod.equals(handlerMethod)) {
                vHandlers.removeElementAt(i);
                // An empty list is dropped, so the table keeps only classes that have handlers.
                if (vHandlers.size() <= 0)
                    _htHandlers.remove(evt.getClass());
                return;
            }
        }
        throw new InvalidEvtHandlerXcp("The handler is not registered for " + evt.getClass().getName());
    }

    /**
     * Posts an event to the handlers registered for it.
     *
     * @param evt The event to post.
     * @throws InvalidParameterXcp If the event is null.
     * @throws EvtHandlersFailedXcp If a synchronous handler failed; the others still got the event.
     */
    public void postModuleEvt(ModuleEvt evt) throws InvalidParameterXcp, EvtHandlersFailedXcp {
        // No interceptors are registered with this core, so the event goes straight to its
        // handlers.
        postModuleEvtBypassInterceptors(evt);
    }

    /**
     * Posts an event to the handlers registered for it, skipping the interceptors.
     *
     * @param evt The event to post.
     * @throws InvalidParameterXcp If the event is null.
     * @throws EvtHandlersFailedXcp If a synchronous handler failed; the others still got the event.
     */
    public void postModuleEvtBypassInterceptors(final ModuleEvt evt) throws InvalidParameterXcp, EvtHandlersFailedXcp {
        if (evt == null)
            throw new InvalidParameterXcp();

        // The handlers are called from a snapshot, so a handler may register or unregister while
        // it is being called.
        Vector vHandlers = new Vector();
        // The table is read under the lock, but the handlers are called outside it. This lets
        // other threads register or post while a handler runs.
        synchronized (this) {
            for (Enumeration eClass = _htHandlers.keys(); eClass.hasMoreElements();) {
                Class evtClass = (Class)eClass.nextElement();
                // isInstance also matches superclasses, so an AnswerEvt also reaches handlers of
                // ModuleEvt. Hashtable enumeration order is unspecified, so handlers of different
                // classes run in no fixed order.
                if (evtClass.isInstance(evt))
                    vHandlers.addAll((Vector)_htHandlers.get(evtClass));
            }
        }

        // Only the first synchronous failure is kept, as the cause. Later failures are dropped,
        // and all handlers still run.
        Exception firstFailure = null;
        for (int i=0; i<vHandlers.size(); i++) {
            final EvtHandler evtHandler = (EvtHandler)vHandlers.elementAt(i);
            // Each asynchronous handler gets a new thread. Its failure is reported, never thrown
            // to the poster.
            if (evtHandler._syncType == Module.ASYNCHRONOUS) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            evtHandler.handle(evt);
                        }
                        catch (Exception oEx) {
                            reportBug(evtHandler._module, "An asynchronous event handler failed.", oEx, true);
                        }
                    }
                }, "Core-AsyncEvt").start();
            }
            else {
                try {
                    evtHandler.handle(evt);
                }
                catch (Exception oEx) {
                    if (firstFailure == null)
                        firstFailure = oEx;
                }
            }
        }

        if (firstFailure != null) {
            // Thrown only after every handler in the snapshot has been called.
            EvtHandlersFailedXcp xcp = new EvtHandlersFailedXcp("An event handler failed on " + evt.getClass().getName());
            xcp.initCause(firstFailure);
            throw xcp;
        }
    }

    /**
     * Reports a bug on standard error.
     *
     * @param module The module reporting the bug, or null.
     * @param msg What went wrong.
     * @param e The exception that shows the bug.
     * @param bPrintStackTrace TRUE to print the exception's stack trace.
     */
    public void reportBug(Module module, String msg, Exception e, boolean bPrintStackTrace) {
        // A null module is reported as the core. A null exception prints as "null" and its trace
        // is skipped.
        System.err.println("Bug in " + (module==null?"the core":module.getClass().getName()) + ": " + msg + " " + e);
        if (bPrintStackTrace && e != null)
            e.printStackTrace();
    }

    //---------------------------------------------------------------------------------------------
        // Private Classes.
    //---------------------------------------------------------------------------------------------
    /**
     * A handler registered for a class of events.
     */
    private static class EvtHandler {

        EvtHandler(Module module, Object handler, String handlerMethod, int syncType) {
            _module = module;
            _handler = handler;
            _handlerMethod = handlerMethod;
            _syncType = syncType;
        }

        /**
         * Calls the handler's public method that has the registered name and takes the event.
         */
        void handle(ModuleEvt evt) throws Exception {
            // Only public methods, inherited ones included, can be handlers.
            Method methods[] = _handler.getClass().getMethods();
            for (int i=0; i<methods.length; i++) {
                Class params[] = methods[i].getParameterTypes();
                // The first method with the right name whose single parameter accepts the event is
                // used. getMethods has no fixed order, so overloads that all accept the event are
                // ambiguous.
                if (methods[i].getName().equals(_handlerMethod) && params.length == 1 && params[0].isInstance(evt)) {
                    // A failure inside the handler comes out wrapped in InvocationTargetException.
                    methods[i].invoke(_handler, new Object[] {evt});
                    return;
                }
            }
            // A missing method is found only when an event is posted, not when it is registered.
            throw new NoSuchMethodException(_handler.getClass().getName() + "." + _handlerMethod);
        }

        Module _module;
        Object _handler;
        String _handlerMethod;
        int _syncType;
    }

    //---------------------------------------------------------------------------------------------
        // Member Variables.
    //---------------------------------------------------------------------------------------------
    /**
     * The registered handlers. The key is the event class and the contents for each key are a
     * Vector of the handlers registered for that class.
     */
    protected Hashtable _htHandlers = new Hashtable();
}
