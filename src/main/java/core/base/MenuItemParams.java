package core.base;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * MenuItemParams.
 * The parameters a CoreMenuItem is built with: its order number, its kind and the
 * listener it calls when it is chosen.
 */
public class MenuItemParams extends MenuParams {

    /**
     * A regular menu item.
     */
    public static final int REGULAR = 0;
    /**
     * A toggle menu item, with a state.
     */
    public static final int TOGGLE = 1;
    /**
     * A radio menu item, with a state.
     */
    public static final int RADIO = 2;

    /**
     * @param order The order of the item among its siblings, lowest first.
     * @param itemType REGULAR, TOGGLE or RADIO.
     * @param listener The listener called when the item is chosen, or null.
     */
    public MenuItemParams(int order, int itemType, ActionListener listener) {
        // The order is kept by MenuParams. Items are sorted among their siblings the same way
        // menus are.
        super(order);
        _itemType = itemType;
        _listener = listener;
    }

    /**
     * Creates the item: a JMenuItem, JCheckBoxMenuItem or JRadioButtonMenuItem with the menu
     * command as its text and action command.
     *
     * @param menuSpec The menuSpec of the item.
     * @param menuCommand The menu command, the last element of the menuSpec.
     * @param menuContainer The container the item belongs to.
     * @return The component that represents the item.
     */
    public Component createMenuComponent(String menuSpec, String menuCommand, CoreMenuContainer menuContainer) {
        JMenuItem item;
        // Any itemType other than TOGGLE or RADIO gives a plain JMenuItem.
        if (_itemType == TOGGLE)
            item = new JCheckBoxMenuItem(menuCommand);
        else if (_itemType == RADIO)
            item = new JRadioButtonMenuItem(menuCommand);
        else
            item = new JMenuItem(menuCommand);

        // The action command is the last spec element only. Items with the same last element in
        // different menus send the same command to a shared listener.
        item.setActionCommand(menuCommand);
        // With no listener, choosing the item calls nothing.
        if (_listener != null)
            item.addActionListener(_listener);
        return item;
    }

    /**
     * The kind of the item: REGULAR, TOGGLE or RADIO.
     */
    protected int _itemType = REGULAR;
    /**
     * The listener called when the item is chosen.
     */
    protected ActionListener _listener = null;
}
