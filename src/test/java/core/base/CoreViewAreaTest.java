/*
 * Checks that a CoreViewArea keeps its views grouped by a type string, shows the active view as
 * its single child component and refuses to activate a view it never added.
 */
package core.base;

import static org.junit.jupiter.api.Assertions.*;

import core.exception.InvalidViewTypeXcp;

import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CoreViewAreaTest {

    private final CoreViewArea _area = new CoreViewArea();

    /**
     * A view counts as shown only when it is active and its container is the area's one component,
     * so switching has to replace the child, not add another.
     */
    private void assertShows(CoreView view) {
        assertSame(view, _area.getActiveView());
        assertEquals(1, _area.getContainer().getComponentCount());
        assertSame(view.getViewContainer(), _area.getContainer().getComponent(0));
    }

    @Test
    void addsSwitchesAndRemovesViews() throws Exception {
        CoreView mail = _area.addView("mail");
        assertShows(mail);
        // A second "mail" view is kept beside the first, so getViews("mail") later yields 2; each
        // addView makes the added view active.
        _area.addView("mail");
        CoreView chat = _area.addView("chat");
        assertShows(chat);
        assertEquals("chat", _area.getActiveViewType());

        _area.setActiveView(mail);
        assertShows(mail);
        assertEquals(Set.of("mail", "chat"), Set.copyOf(Collections.list(_area.getViewTypes())));
        assertEquals(2, Collections.list(_area.getViews("mail")).size());

        _area.removeView(chat);
        assertEquals(Set.of("mail"), Set.copyOf(Collections.list(_area.getViewTypes())));
        // Removing chat, the only view of its type, drops the type, and getViews then returns null
        // instead of an empty enumeration.
        assertNull(_area.getViews("chat"));
    }

    @Test
    void aViewNeverAddedIsRefusedAndTheAreaStaysAsItWas() {
        CoreView mail = _area.addView("mail");
        // A new CoreView of a known type is still refused, and the area keeps showing mail.
        assertThrows(InvalidViewTypeXcp.class, () -> _area.setActiveView(new CoreView("mail")));
        assertShows(mail);
    }
}
