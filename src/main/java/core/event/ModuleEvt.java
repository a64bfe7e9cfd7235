package core.event;

import core.base.BaseEvt;

/**
 * ModuleEvt.
 * An event that modules post to each other through the Core.
 * A reply names the event that it answers as its originating event.
 */
public class ModuleEvt extends BaseEvt {

    /**
     * Gets the posted event that this event answers.
     *
     * @return The originating event, or null if this event is not a reply.
     */
    public ModuleEvt getOriginatingEvt() {
        // Null means this event is a request, not a reply.
        return _originatingEvt;
    }

    /**
     * Sets the posted event that this event answers. The replying module sets it when it
     * makes the reply.
     *
     * @param originatingEvt The event this event answers.
     */
    public void setOriginatingEvt(ModuleEvt originatingEvt) {
        // Set on the reply before posting it, so handlers see the link when the reply arrives.
        _originatingEvt = originatingEvt;
    }

    /**
     * The posted event that this event answers, null for a request.
     */
    protected ModuleEvt _originatingEvt = null;
}
