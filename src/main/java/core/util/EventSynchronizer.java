package core.util;

import core.base.BaseEvt;
import core.base.Core;
import core.base.Module;
import core.event.ModuleEvt;
import core.exception.EvtHandlersFailedXcp;
import core.exception.InvalidEvtHandlerXcp;
import core.exception.InvalidModuleEvtXcp;
import core.exception.InvalidParameterXcp;
import core.exception.NoReplyEvtXcp;
import core.exception.UnknownEvtXcp;

import java.util.Enumeration;
import java.util.Vector;

import us.ihmc.util.ThreadPool;

/**
 * The EventSynchronizer class facilitates the collection of multiple replies
 * to an event.  It posts one or more events, waits until the expected
 * number of reply events has been received (or a timeout expires) and
 * then makes the replies available.
 */
public class EventSynchronizer {

    /**
     * These parameters are mandatory for the Event Synchronizer to function:
     * <br><br>
     * Core - The core used to post events and register handlers.
     * <br><br>
     * Module - Who is creating this instance of EventSynchronizer.
     * <br><br>
     * Evt - The event to post.  Replies are only accepted when their
     * originating event is one of the posted events.
     * <br><br>
     * ExpectedReplies - The event classes we are expecting to receive.
     * <br><br>
     * Timeout in seconds.  If the expected replies are not received 
     * after timing out, the EventSynchronizer wakes up and returns unblocking 
     * the thread that called its GO method.  A value of zero or less
     * waits without a timeout.
     * <br><br>
     * Number of expected replies.  Once this many replies have been
     * received, the waiting thread is woken up.
     */
    public EventSynchronizer (Core core, Module creator) 
    throws InvalidParameterXcp {
	if (core == null || creator == null)
	    throw new InvalidParameterXcp();

	_core = core;
	_module = creator; 
	_eventSync = this;
    }

    public EventSynchronizer (
	Core core, Module creator, ModuleEvt evt, ModuleEvt expectedReply,
	int timeoutInSecs, int nrExpectedReplies) throws InvalidParameterXcp {
	// evt and expectedReply must be non-null; a null reply template would later be registered as a
	// handler key and compared by class in handleEvt.
	if (core == null || creator == null || evt == null || 
	    expectedReply == null)
	    throw new InvalidParameterXcp();

	_core = core;
	_module = creator; 

	_evtsToPost.addElement(evt);
	_expectedReplies.addElement(expectedReply);
	_timeoutInSecs = timeoutInSecs;
	_expectedReplyCount = nrExpectedReplies;
	_eventSync = this;
    }

    /**
       Creates an instance without a creating module, expecting any of
       the given reply events.
    */
    public EventSynchronizer(
        Core core, ModuleEvt ogEvt, ModuleEvt[] otherDstEvts, 
        int timeoutInSecs, int nrExpectedReplies) throws InvalidParameterXcp {
            // No creating module is kept here, so _module stays null and later registrations and
            // bug reports pass a null module.
            if (core == null || ogEvt == null || otherDstEvts == null) 
                throw new InvalidParameterXcp();
            _core = core;
            _evtsToPost.addElement(ogEvt);
            for (int i=0; i<otherDstEvts.length; i++) {
                // A null entry aborts construction partway through, with the earlier entries
                // already added to _expectedReplies.
                if (otherDstEvts[i] == null) 
                    throw new InvalidParameterXcp();
                _expectedReplies.addElement(otherDstEvts[i]);
            }
            _timeoutInSecs = timeoutInSecs;
            _expectedReplyCount = nrExpectedReplies;
            _eventSync = this;
    }
    /**
     * Set the list of reply events you expect.
     *@param expectedReplies The Vector list of expected reply events.
     */
    public EventSynchronizer (
	Core core, Module creator, ModuleEvt evt, Vector expectedReplies,
	int timeoutInSecs, int nrExpectedReplies) throws InvalidParameterXcp {
	if (core == null || creator == null || evt == null)
	    throw new InvalidParameterXcp();

	_core = core;
	_module = creator;

	_evtsToPost.addElement(evt);

	// expectedReplies itself is not null-checked; a null Vector fails here with a
	// NullPointerException rather than InvalidParameterXcp.
	Enumeration replyEnum = expectedReplies.elements();

	while (replyEnum.hasMoreElements()) {
	    try {
		// Each element is cast so that a non-ModuleEvt entry is rejected now as
		// InvalidParameterXcp instead of failing later during registration.
		_expectedReplies.addElement((ModuleEvt) replyEnum.nextElement());
	    }
	    catch (ClassCastException e) {
		throw new InvalidParameterXcp();
	    }
	}

	_timeoutInSecs = timeoutInSecs;
	_expectedReplyCount = nrExpectedReplies;
	_eventSync = this;
    } 

    /**
     * Post an event through EventSynchronizer.
     * @param evt  The event you want posted (not null)
     */
    public synchronized void addEventToPost (ModuleEvt evt) 
	throws InvalidParameterXcp { 
	if (evt == null) 
	    throw new InvalidParameterXcp();

	_evtsToPost.addElement(evt); 
    }

    /*
      Adds multiple events to post.
    */
    public synchronized void addEventsToPost (ModuleEvt[] evts) 
	throws InvalidParameterXcp { 
	// On a null element the earlier elements have already been appended; the list is not rolled
	// back.
	for (int i=0; i<evts.length; i++) 
	    if (evts[i] == null) 
		throw new InvalidParameterXcp();
	    else
		_evtsToPost.addElement(evts[i]);
    }

    /*
      Same as above, taking a Vector of events.
    */
    public synchronized void addEventsToPost (Vector evts) 
	throws InvalidParameterXcp { 
	Enumeration evtEnum = evts.elements();
	while (evtEnum.hasMoreElements()) {
	    ModuleEvt me;
	    try {
		me = (ModuleEvt) evtEnum.nextElement();
	    } catch (ClassCastException e) {
		throw new InvalidParameterXcp();
	    }
	    if (me == null) 
		throw new InvalidParameterXcp();
	    else
		_evtsToPost.addElement(me);
	}
    }

    /*
      If false, replies that are instances of an expected reply's class
      are accepted instead of requiring the exact class.
    */
    public synchronized void setExactReplyMatch(boolean val) {
	_bExactReplyMatch = val;
    }

    /**
     * Add an expected reply event, using the ModuleEvt.
     * @param evt  Add an expected reply event.  The GO method would return once
     * this reply event has been received.
     */
    public synchronized void addExpectedReplyEvent (ModuleEvt evt) 
	throws InvalidParameterXcp {
	if (evt == null)
	    throw new InvalidParameterXcp();

	_expectedReplies.addElement(evt);
    }

    public synchronized void addExpectedReplyEvents (ModuleEvt[] evts) 
	throws InvalidParameterXcp{
	for (int i=0; i < evts.length; i++)
	    if (evts[i] == null)
		throw new InvalidParameterXcp();
	    else 
		_expectedReplies.addElement(evts[i]);
    }

    public synchronized void addExpectedReplyEvents (Vector replies) 
	throws InvalidParameterXcp{
	Enumeration replyEnum = replies.elements();

	while (replyEnum.hasMoreElements())
	    try {
		ModuleEvt me = (ModuleEvt) replyEnum.nextElement();
		if (me == null) 
		    throw new InvalidParameterXcp();
		else
		    _expectedReplies.addElement(me);

	    } catch (ClassCastException e) {
		throw new InvalidParameterXcp();
	    }
    }

    /**		     
     * Controls whether the posted events go through the interceptors.
     * @param bypass (by default false) if true, the interceptors will be skipped
     */		     
    public void setBypassInterceptors(boolean bypass) {
	_bypassInterceptors = bypass;
    }

    /**
     * The GO method simply posts the events and waits for the expected
     * replies.
     *@param timeToWait The milliseconds to wait between posting multiple events.
     *@param ogEvtPosterSyncType Synchronous or asynchronous module
     */
    public synchronized void go(long timeToWait, int ogEvtPosterSyncType) {
  
        // Dispatch the events on a pooled thread
        _threadPool.execute(new ESHelper(timeToWait, ogEvtPosterSyncType));

        // The replies may already have arrived
	if (_repliesReceived)
	    return;

	// The ESHelper may run before this wait starts, so _repliesReceived is tested first; otherwise
	// a wakeUp issued before wait() would be lost and the caller would block for the full timeout.
	try {
	    // Zero or negative waits with no limit; e.g. 30 seconds becomes wait(30000).
	    if (_timeoutInSecs <= 0)
		wait();
	    else
		wait(_timeoutInSecs*1000);
	}  
	catch (InterruptedException e) {
	    _core.reportBug(_module, "Unexpected interruption when waiting" +
		 "for reply events in an instance of EventSynchronizer.",
		 e, true);
	}
    }

    /**
       Helper class to facilitate dispatching via a thread pool.
    */
    private class ESHelper implements Runnable {
        long _pause;
        int _executionType;

        public ESHelper(long pause, int executionType) {
            _pause = pause;
            _executionType = executionType;
        }

        public void run() {
            runEventSynchronizer(_pause, _executionType);
        }
    }

    /**
     * Handlers are registered before any event is posted, so a reply produced while posting is not
     * missed.
     */
    private void runEventSynchronizer(long timeToWait, int ogEvtPosterSyncType) {
	Enumeration enumList = _expectedReplies.elements();
	// Under the lock, so that cancel runs either before the handlers are registered or after the
	// flag is set.
	synchronized (this) {
	    while (enumList.hasMoreElements())
		_core.registerForModuleEvt(
		    _module, (ModuleEvt) enumList.nextElement(), 
		    _eventSync, "handleEvt", ogEvtPosterSyncType);
	    // Marks that cancel or a completed reply count must unregister the handlers registered
	    // above.
	    _needToUnregisterModEvts = true;
	}

	enumList = _evtsToPost.elements();

	while (enumList.hasMoreElements()) {
	    try {
		ModuleEvt evt = (ModuleEvt) enumList.nextElement();

		// A posting failure is reported and the loop continues with the next event.
		if (_bypassInterceptors) 
		    _core.postModuleEvtBypassInterceptors(evt);
		else
		    _core.postModuleEvt(evt);
	    } catch (EvtHandlersFailedXcp e) {
		_core.reportBug(_module, "Cannot register event handler in" +
		     " Event Synchronizer.", e, true);
	    } catch (InvalidParameterXcp e) {
		_core.reportBug(_module, "Cannot register event handler in" +
		     " Event Synchronizer.", e, true);
	    }

	    // The pause follows every posted event, including the last one; e.g. 3 events with 100 ms
	    // wait about 300 ms on the helper thread.
	    if (timeToWait > 0) {
		try {
		    Thread.sleep(timeToWait);
		} catch (InterruptedException ie) {
		    // unexpected, so this is a bug
		    _core.reportBug(_module, "Unexpected interruption when" +
				    "waiting for a brief moment" +
				    " after posting an event.", ie, true);
		}
	    }
	}
    }

    /**
       Posts the events on a new thread without blocking the caller.
       Use sleep() to wait for the replies afterwards.
    */
    public synchronized void start(long timeToWait, int ogEvtPosterSyncType) {
	// Unlike go, this runs on a new dedicated thread rather than the shared pool, and returns
	// without waiting.
	new Thread(new ESHelper(timeToWait, ogEvtPosterSyncType), "EventSynchronizer-Start").start();
    }

    /**
       Waits for the replies after the start method, as opposed to GO.
    */
    public synchronized void sleep() {
	// Returns at once when the replies have already arrived, so a wakeUp that came before this
	// call is not lost.
	if (_repliesReceived)
	    return;
	
	try {
	    if (_timeoutInSecs <= 0)
		wait();
	    else
		wait(_timeoutInSecs*1000);
	}
	catch (InterruptedException e) {
	    _core.reportBug(_module, "Unexpected interruption when waiting" +
	         "for reply events in an instance of EventSynchronizer.",
		 e, true);
	}
    }
    
    /**
     * Get the number of replies received so far.
     * @return nrReplies
     */
    public synchronized int getReplyCount() {
	return _nrReplies;
    }

    /**
     * Get the first reply.  Typically used when the expected reply count
     * is 1.
     *@return ModuleEvt
     *@exception NoReplyEvtXcp if no reply has been received.
     */
    public synchronized ModuleEvt getReplyEvent() throws NoReplyEvtXcp {
	if (_nrReplies == 0) 
	    throw new NoReplyEvtXcp();
	else 
	    return (ModuleEvt) _replies.firstElement();
    }

    /**
     * Get all replies received.  Typically when many events are expected.
     *@return Vector
     */
    public synchronized Vector getReplyEvents() {
	// The live Vector is returned, so later replies and reset change what the caller holds.
	return _replies;
    }

    public synchronized Enumeration getReplyEventsEnum() {
	return _replies.elements();
    }

    /**
     * Get the event for which we are waiting for the reply.
     * @return the first posted event
     * @exception UnknownEvtXcp
     */
    public synchronized ModuleEvt getPostedEvt() throws UnknownEvtXcp {
	if (_evtsToPost.size() == 0)
	    throw new UnknownEvtXcp();
	else 
	    return (ModuleEvt) _evtsToPost.firstElement();
    }

    public synchronized Enumeration getPostedEvts() {
	return _evtsToPost.elements();
    }

    /**
     * Wake up the thread blocking while waiting for replies after GO'ing.
     */
    public synchronized void wakeUp() {
	try {
	    /*
	      notify() on the this pointer returns from a wait()
	      getReplyCount returns the number of replies received
	    */
            _repliesReceived = true;
	    // wakeUp runs under this object's lock, so the notify here always owns the monitor.
	    notify();
	}
	catch (IllegalMonitorStateException e) {
	    _core.reportBug(_module, "Cannot wake up thread in event " +
		"synchronizer.", e, true);
	}
    }

    /**
     * Set the number of replies.
     * @param nrExpectedReplies Set the number of replies you are waiting for.
     */
    public synchronized void setNrExpectedReplies (int nrExpectedReplies) {
	_expectedReplyCount = nrExpectedReplies;
    }

    /**
     * Set the timeout in seconds to unblock the thread waiting for replies.
     * @param timeoutInSecs 
     */
    public synchronized void setTimeout (int timeoutInSecs) {
	_timeoutInSecs = timeoutInSecs;
    }

    /**
     * Cancel the EventSynchronizer.
     */
    public synchronized void cancel() {
	// The flag is cleared first so that handleEvt, which also unregisters, does not unregister a
	// second time.
	if (_needToUnregisterModEvts) {
	    _needToUnregisterModEvts = false;
	    for (int i = 0; i < _expectedReplies.size(); i++) {
		try {
		    _core.unregisterForModuleEvt( 
			(ModuleEvt) _expectedReplies.elementAt(i), _eventSync, 
			"handleEvt");
		} catch (InvalidEvtHandlerXcp e) {
		    _core.reportBug(_module, "InvalidHandlerXcp: Cannot" +
	        	" unregister event handler in Event Synchronizer.",
			e, true);
		} catch (InvalidModuleEvtXcp e) {
		    _core.reportBug(_module, "InvalidModuleEvtXcp: Cannot" +
		        " unregister event handler in Event Synchronizer.",
			e, true);
		}
	    }
	}  
	// Cancel also releases a thread blocked in go or sleep, which then sees whatever replies have
	// arrived so far.
	wakeUp();
    }
    
    /**
     * Cancels, then clears all events and replies and restores the default timeout.
     */
    public synchronized void reset () {
	cancel();
        _replies.removeAllElements();
	_evtsToPost.removeAllElements();
	_expectedReplies.removeAllElements();
	_nrReplies = 0;
	_repliesReceived = false;
	_needToUnregisterModEvts = false;
	// The timeout returns to -1, meaning wait without limit, and the bypass and exact-match
	// settings are left unchanged.
	_timeoutInSecs = -1;
    }

    // Members
    int _timeoutInSecs = -1;
    int _expectedReplyCount = 0;
    boolean _bExactReplyMatch = true; 

    int  _nrReplies = 0;
    boolean _repliesReceived = false;
    boolean _needToUnregisterModEvts = false;

    // The init (must know these fields)
    Core	 	_core; 
    Module 		_module; 
    EventSynchronizer 	_eventSync;

    // The Vectors (tracking events and replies)
    Vector _evtsToPost = new Vector(10);
    Vector _expectedReplies = new Vector(10);
    Vector _replies = new Vector(10);

    // if true, posted events do not pass through interceptors
    boolean _bypassInterceptors = false;

    /**
     * One pool shared by every instance runs the posting work for go.
     */
    private static ThreadPool _threadPool = new ThreadPool(
        "EventSynch Pool", 3, 10, 5000, true, Thread.NORM_PRIORITY);


    // handleEvt
    public synchronized void handleEvt (BaseEvt evt) {

	// Registration is only made for ModuleEvt templates, so every delivered event is cast to
	// ModuleEvt.
	ModuleEvt replyEvt = (ModuleEvt) evt;

	// check to see whether the reply is directed to me
	ModuleEvt postedEvt = replyEvt.getOriginatingEvt();

	// ignore replies without an originating event
	if (postedEvt == null)
	    return;

	// ignore replies to events this instance did not post
	if (!_evtsToPost.contains(postedEvt))
	    return;

	// A reply is counted at most once, against the first expected template it matches.
	for (int i=0; i<_expectedReplies.size(); i++) {
	    ModuleEvt expectedEvt = 
		(ModuleEvt) _expectedReplies.elementAt(i);
	    // Exact mode compares class names, so subclasses are rejected; otherwise any instance of
	    // the expected class is accepted.
	    if ((_bExactReplyMatch && 
		 evt.getClass().getName().equals(expectedEvt.getClass().getName())) ||
		(!_bExactReplyMatch && 
		 expectedEvt.getClass().isInstance(evt))) {
		_replies.addElement(replyEvt);
		_nrReplies++; 
		break;
	    }
	}

	// The test is for equality, so replies that arrive after the count has passed it never trigger
	// a wake-up again; a count of zero or less is never reached by incrementing.
	if (_nrReplies == _expectedReplyCount) {

	    if (_needToUnregisterModEvts) {
		_needToUnregisterModEvts = false;
		for (int i = 0; i < _expectedReplies.size(); i++) {
		    try {
			_core.unregisterForModuleEvt(
			    (ModuleEvt)_expectedReplies.elementAt(i),
			    _eventSync, "handleEvt");
		    } catch (InvalidEvtHandlerXcp e) {
			_core.reportBug(_module, "InvalidHandlerXcp: Cannot"+
					" unregister event handler in Event"+
					" Synchronizer.", e, true);
		    } catch (InvalidModuleEvtXcp e) {
			_core.reportBug(_module, "InvalidModuleEvtXcp: Cannot"+
					" unregister event handler in Event"+
					" Synchronizer.", e, true);
		    }
		}
	    }
	    // handleEvt holds this object's lock, so the waiting thread resumes only after handleEvt
	    // has returned.
	    _eventSync.wakeUp();
	}
    }
}
