package core.base;

import javax.swing.JPopupMenu;

/**
 * CorePopup.
 * A CoreMenuContainer whose menus are shown in a JPopupMenu.
 */
public class CorePopup extends CoreMenuContainer {

    /**
     * Creates a popup container over a new JPopupMenu.
     */
    public CorePopup() {
        // CoreMenuItem checks for CorePopup, so items built for this container use
        // createPopupMenuComponent.
        super(new JPopupMenu());
    }
}
