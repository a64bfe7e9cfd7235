package core.base;

import core.exception.InvalidMenuItemParamXcp;
import core.exception.InvalidMenuItemXcp;
import core.exception.InvalidModuleXcp;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * CoreMenuItem.
 * A regular, toggle or radio item of a CoreMenu. Registered modules vote on enabling it
 * with the same rules as on a CoreMenu.
 */
public class CoreMenuItem {

    /**
     * @param menuSpec The menuSpec of the item, from the top level menu.
     * @param menuItemParams The parameters that create the item.
     * @param menuContainer The container the item belongs to.
     * @throws InvalidMenuItemXcp If the menuSpec is invalid.
     * @throws InvalidMenuItemParamXcp If there are no parameters.
     */
    public CoreMenuItem(String menuSpec, MenuItemParams menuItemParams, CoreMenuContainer menuContainer) throws InvalidMenuItemXcp, InvalidMenuItemParamXcp {
        // The params are checked before the spec is parsed.
        if (menuItemParams == null)
            throw new InvalidMenuItemParamXcp("MenuItemParams is null.");

        String menuSpecArray[] = CoreMenu.menuSpecToArray(menuSpec);
        // A spec with no elements is rejected.
        if (menuSpecArray.length <= 0)
            throw new InvalidMenuItemXcp("Invalid MenuSpec.");

        // For "view/large" the command is "large". It is also the item's text and action command.
        _menuCommand = menuSpecArray[menuSpecArray.length-1];
        _order = menuItemParams.getOrder();

        // A popup container asks for the popup form. MenuParams makes that the same component
        // unless a subclass overrides it.
        if (menuContainer instanceof CorePopup)
            _menuComponent = menuItemParams.createPopupMenuComponent(menuSpec, _menuCommand, menuContainer);
        else
            _menuComponent = menuItemParams.createMenuComponent(menuSpec, _menuCommand, menuContainer);

        // The votes are kept by a placeholder CoreMenu over this item's component, so an item
        // follows exactly the voting rules of a menu.
        _enableVotes = new CoreMenu(menuContainer);
        // The cast holds for items from MenuItemParams, since every JMenuItem is a Container.
        _enableVotes._menuCnt = (Container)_menuComponent;
    }

    /**
     * Gets this item's order number.
     *
     * @return This item's order number.
     */
    protected int getOrder() {
        return _order;
    }

    /**
     * Gets the menu command, the last element of the menuSpec.
     *
     * @return The menu command.
     */
    protected String getMenuCommand() {
        return _menuCommand;
    }

    /**
     * Gets the component (JMenuItem, etc...) that represents this item.
     *
     * @return The component that represents this item.
     */
    protected Component getMenuComponent() {
        return _menuComponent;
    }

    /**
     * Un-Initializes this item: it no longer calls its listeners.
     */
    protected void unInit() {
        // Only AbstractButton components are detached; other components keep their listeners.
        if (_menuComponent instanceof AbstractButton) {
            // getActionListeners returns an array, so removing listeners while looping over it
            // does not skip any.
            ActionListener listeners[] = ((AbstractButton)_menuComponent).getActionListeners();
            for (int i=0; i<listeners.length; i++)
                ((AbstractButton)_menuComponent).removeActionListener(listeners[i]);
            ((AbstractButton)_menuComponent).setUI(null);
        }
    }

    /**
     * Registers the module to vote on the enable/disable status.
     *
     * @param module The Module registering the vote.
     * @param bEnabled The default state of the vote by the module.
     */
    protected void registerForMenuItemEnableVoting(Module module, boolean bEnabled) {
        // The votes are held by the placeholder menu, so registration follows the CoreMenu rules.
        _enableVotes.registerForMenuItemEnableVoting(module, bEnabled);
    }

    /**
     * Sets the module's vote. The item is enabled while at least one registered module votes for it.
     *
     * @param module The Module requesting the change of state.
     * @param bEnabled The new voting status for the given module.
     * @return The resulting status decided by the votes.
     * @throws InvalidModuleXcp If the given module is not registered to vote on this item.
     */
    protected boolean setMenuItemEnableVote(Module module, boolean bEnabled) throws InvalidModuleXcp {
        return _enableVotes.setMenuItemEnableVote(module, bEnabled);
    }

    /**
     * Gets the module's vote.
     *
     * @param module The Module requesting its vote.
     * @return The voting status for the given module.
     * @throws InvalidModuleXcp If the given module is not registered to vote on this item.
     */
    protected boolean getMenuItemEnableVote(Module module) throws InvalidModuleXcp {
        return _enableVotes.getMenuItemEnableVote(module);
    }

    /**
     * The menu command of this item, the last element of the menuSpec.
     */
    protected String _menuCommand = "";
    /**
     * The order number for this item.
     */
    protected int _order = 0;
    /**
     * The component, created by the menu item params, that represents this item.
     */
    protected Component _menuComponent = null;
    /**
     * Holds the votes of the modules registered on this item.
     */
    protected CoreMenu _enableVotes = null;
}
