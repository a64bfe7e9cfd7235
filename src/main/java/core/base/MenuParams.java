package core.base;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * MenuParams.
 * The parameters a CoreMenu is built with: its order number and the Swing component
 * that represents it.
 */
public class MenuParams {

    /**
     * @param order The order of the menu among its siblings, lowest first.
     */
    public MenuParams(int order) {
        // The order is not checked; equal orders are allowed.
        _order = order;
    }

    /**
     * Gets the order number.
     *
     * @return The order number.
     */
    public int getOrder() {
        return _order;
    }

    /**
     * Creates the component of a menu in a menu bar: a JMenu titled with the menu command.
     *
     * @param menuSpec The menuSpec of the menu.
     * @param menuCommand The menu command, the last element of the menuSpec.
     * @param menuContainer The container the menu belongs to.
     * @return The component that represents the menu.
     */
    public Component createMenuComponent(String menuSpec, String menuCommand, CoreMenuContainer menuContainer) {
        // The title is the raw menu command, untranslated.
        return new JMenu(menuCommand);
    }

    /**
     * Creates the component of a menu in a popup menu.
     *
     * @param menuSpec The menuSpec of the menu.
     * @param menuCommand The menu command, the last element of the menuSpec.
     * @param menuContainer The container the menu belongs to.
     * @return The component that represents the menu.
     */
    public Component createPopupMenuComponent(String menuSpec, String menuCommand, CoreMenuContainer menuContainer) {
        // The popup form defaults to the menu-bar form; subclasses override this method to differ.
        return createMenuComponent(menuSpec, menuCommand, menuContainer);
    }

    /**
     * The order number.
     */
    protected int _order = 0;
}
