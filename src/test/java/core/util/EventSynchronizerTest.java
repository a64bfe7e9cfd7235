/*
 * Checks that an EventSynchronizer posts a request through a Core, counts the replies whose
 * originating event is the one it posted, and returns from go once the expected count arrives, the
 * timeout passes or cancel is called. It also checks how Core hands events to handlers registered
 * for their class or a superclass. Responder answers each Request by posting a Reply linked to it,
 * and Recorder gives handlers that record an event or throw.
 */
package core.util;

import static org.junit.jupiter.api.Assertions.*;

import core.base.Core;
import core.base.Module;
import core.event.ModuleEvt;
import core.exception.EvtHandlersFailedXcp;
import core.exception.InvalidEvtHandlerXcp;
import core.exception.InvalidModuleEvtXcp;
import core.exception.InvalidParameterXcp;
import core.exception.NoReplyEvtXcp;
import core.exception.UnknownEvtXcp;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class EventSynchronizerTest {

    public static class Request extends ModuleEvt {}
    public static class Reply extends ModuleEvt {}
    public static class SubReply extends Reply {}

    /** A module that answers every Request with a Reply posted through the core. */
    public static class Responder extends Module {
        /**
         * Kept so that answer posts its reply through the same core that delivered the request.
         */
        private final Core _core;

        Responder(Core core, int syncType) {
            _core = core;
            // The Request instance only gives the class to register for; the handler is named by a
            // string, so renaming answer would break the registration.
            core.registerForModuleEvt(this, new Request(), this, "answer", syncType);
        }

        public void answer(ModuleEvt request) throws Exception {
            // setOriginatingEvt links the Reply to the request, which is what the synchronizer
            // matches on.
            _core.postModuleEvt(reply(new Reply(), request));
        }
    }

    /** Records the events it gets, or fails on them. */
    public static class Recorder {
        /**
         * A Vector is a List, so the test can compare it with List.of by contents.
         */
        public final Vector _evts = new Vector();

        public void record(ModuleEvt evt) {
            _evts.addElement(evt);
        }

        public void fail(ModuleEvt evt) {
            // Throwing here lets the test see that Core reports EvtHandlersFailedXcp while the
            // other handler still runs.
            throw new IllegalStateException("handler fails");
        }
    }

    private final Core _core = new Core();
    private final Module _poster = new Module() {};

    private static ModuleEvt reply(ModuleEvt reply, ModuleEvt request) {
        reply.setOriginatingEvt(request);
        return reply;
    }

    @Test
    void goWaitsForTheRepliesOfTwoResponders() throws Exception {
        new Responder(_core, Module.SYNCHRONOUS);
        new Responder(_core, Module.SYNCHRONOUS);
        Request request = new Request();
        // Expects two replies, one from each responder; 5 is the wait limit, in the same unit in
        // which 1 takes about a second below.
        EventSynchronizer sync = new EventSynchronizer(_core, _poster, request, new Reply(), 5, 2);

        sync.go(0, Module.SYNCHRONOUS);

        assertEquals(2, sync.getReplyCount());
        assertSame(request, sync.getReplyEvent().getOriginatingEvt());
    }

    @Test
    void withoutRepliesGoReturnsAfterTheTimeout() throws Exception {
        EventSynchronizer sync = new EventSynchronizer(_core, _poster, new Request(), new Reply(), 1, 1);
        long start = System.currentTimeMillis();
        sync.go(0, Module.SYNCHRONOUS);
        // Checks for 900 rather than 1000 to leave room for timer granularity.
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertThrows(NoReplyEvtXcp.class, sync::getReplyEvent);

        sync.reset();
        // After the timeout and reset, the synchronizer no longer has handleEvt registered for
        // Reply, so unregistering it throws.
        assertThrows(InvalidModuleEvtXcp.class, () -> _core.unregisterForModuleEvt(new Reply(), sync, "handleEvt"));
    }

    @Test
    void repliesArrivingTogetherAreAllCounted() throws Exception {
        // A race shows only now and then, so several rounds are run.
        for (int round=0; round<5; round++) {
            Request request = new Request();
            // Eight threads each hand 20000 matching replies straight to handleEvt, 160000 in all,
            // which is also the expected count; an update lost in the count shows up as a smaller
            // total.
            EventSynchronizer sync = new EventSynchronizer(_core, _poster, request, new Reply(), 5, 160000);
            Thread senders[] = new Thread[8];
            for (int i=0; i<senders.length; i++) {
                senders[i] = new Thread(() -> {
                    for (int j=0; j<20000; j++)
                        sync.handleEvt(reply(new Reply(), request));
                });
                senders[i].start();
            }
            for (int i=0; i<senders.length; i++)
                senders[i].join();
            assertEquals(160000, sync.getReplyCount());
        }
    }

    @Test
    void countsOnlyRepliesToItsPostedEventsOfTheExpectedClass() throws Exception {
        Request request = new Request();
        EventSynchronizer sync = new EventSynchronizer(_core, _poster, request, new Reply(), 0, 5);
        // A reply to another request, one with no originating event and a subclass reply are all
        // ignored while exact matching is on.
        sync.handleEvt(reply(new Reply(), new Request()));
        sync.handleEvt(new Reply());
        sync.handleEvt(reply(new SubReply(), request));
        assertEquals(0, sync.getReplyCount());

        // With exact matching off, a SubReply counts as a Reply.
        sync.setExactReplyMatch(false);
        sync.handleEvt(reply(new SubReply(), request));
        assertEquals(1, sync.getReplyCount());
    }

    @Test
    void startThenSleepServesAnAsynchronousResponder() throws Exception {
        new Responder(_core, Module.ASYNCHRONOUS);
        EventSynchronizer sync = new EventSynchronizer(_core, _poster, new Request(), new Reply(), 5, 1);
        // start posts without blocking, so sleep is what waits for the asynchronous responder's
        // reply.
        sync.start(0, Module.ASYNCHRONOUS);
        sync.sleep();
        assertEquals(1, sync.getReplyCount());
    }

    @Test
    void cancelReleasesTheWaitingThreadAndResetClears() throws Exception {
        EventSynchronizer sync = new EventSynchronizer(_core, _poster, new Request(), new Reply(), 0, 1);
        // The test relies on the waiter, built with 0 as its timeout, still blocking after 300 ms
        // until cancel frees it.
        Thread waiter = new Thread(() -> sync.go(0, Module.SYNCHRONOUS));
        waiter.start();
        Thread.sleep(300);
        sync.cancel();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // Cancel also removes the handleEvt registration.
        assertThrows(InvalidModuleEvtXcp.class, () -> _core.unregisterForModuleEvt(new Reply(), sync, "handleEvt"));

        sync.reset();
        // After reset there is no posted event left, so getPostedEvt throws.
        assertThrows(UnknownEvtXcp.class, sync::getPostedEvt);
    }

    @Test
    void coreServesSuperclassHandlersAndRefusesWhatIsNotRegistered() throws Exception {
        Recorder recorder = new Recorder();
        // With no module, the Reply handler fails, and the ModuleEvt handler receives SubReply
        // because it is registered for a superclass.
        _core.registerForModuleEvt(null, new Reply(), recorder, "fail", Module.SYNCHRONOUS);
        _core.registerForModuleEvt(null, new ModuleEvt(), recorder, "record", Module.SYNCHRONOUS);
        SubReply evt = new SubReply();

        // The post throws because one handler failed, yet record still ran once, so a failing
        // handler does not stop the others.
        assertThrows(EvtHandlersFailedXcp.class, () -> _core.postModuleEvt(evt));
        assertEquals(List.of(evt), recorder._evts);
        assertThrows(InvalidParameterXcp.class, () -> _core.postModuleEvt(null));
        // Request has no handlers at all, while Reply has handlers but not record, which is
        // registered on ModuleEvt, so the two calls throw different exceptions.
        assertThrows(InvalidModuleEvtXcp.class, () -> _core.unregisterForModuleEvt(new Request(), recorder, "record"));
        assertThrows(InvalidEvtHandlerXcp.class, () -> _core.unregisterForModuleEvt(new Reply(), recorder, "record"));

        _core.unregisterForModuleEvt(new Reply(), recorder, "fail");
        // With fail removed, the post that bypasses interceptors reaches record a second time
        // without throwing.
        _core.postModuleEvtBypassInterceptors(evt);
        assertEquals(2, recorder._evts.size());
    }
}
