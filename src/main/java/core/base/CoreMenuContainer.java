package core.base;

import core.exception.InvalidMenuItemParamXcp;
import core.exception.InvalidMenuItemXcp;
import core.exception.InvalidMenuParamXcp;
import core.exception.InvalidMenuXcp;
import core.exception.InvalidModuleXcp;

import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JMenuBar;

/**
 * CoreMenuContainer.
 * Holds a tree of CoreMenus under a root placeholder menu and the top level Swing
 * container (a JMenuBar) that shows them.
 */
public class CoreMenuContainer {

    /**
     * Creates a container whose menus are shown in a JMenuBar.
     */
    public CoreMenuContainer() {
        // Callers that cast getMenuContainer to JMenuBar rely on this default.
        this(new JMenuBar());
    }

    /**
     * @param topMenuCnt The top level Swing container of the menus.
     */
    protected CoreMenuContainer(Container topMenuCnt) {
        // The container is not null-checked.
        _topMenuCnt = topMenuCnt;
    }

    /**
     * Gets the top level container, refilled in order if a menu has changed.
     *
     * @return The top level container of the menus.
     */
    public Container getMenuContainer() {
        // The container is rebuilt only after a change; otherwise the same filled container is
        // returned as is.
        if (_rootMenu.menuHasChanged()) {
            // Everything is removed and then added again in order, so a new menu lands in its
            // ordered place rather than at the end.
            _topMenuCnt.removeAll();
            for (Enumeration oEnum = _rootMenu.getMenusOrdered(); oEnum.hasMoreElements();) {
                Object oTemp = oEnum.nextElement();
                // Only CoreMenu and CoreMenuItem entries are shown; anything else is skipped.
                if (oTemp instanceof CoreMenu)
                    _topMenuCnt.add(((CoreMenu)oTemp).getMenuContainer());
                else if (oTemp instanceof CoreMenuItem)
                    _topMenuCnt.add(((CoreMenuItem)oTemp).getMenuComponent());
            }
            // The flag is cleared after the rebuild, so the next call does not rebuild again until
            // something changes.
            _rootMenu._menuChanged = false;
        }
        return _topMenuCnt;
    }

    /**
     * Adds a menu. See CoreMenu.addMenu.
     *
     * @param menuSpec The menu path to add, from the top level menu.
     * @param menuParams The menu params to create the menu with.
     * @return The menu that was added, or the existing one.
     * @throws InvalidMenuXcp If not added.
     * @throws InvalidMenuParamXcp If the params cannot build the menu.
     */
    public CoreMenu addMenu(String menuSpec, MenuParams menuParams) throws InvalidMenuXcp, InvalidMenuParamXcp {
        // A spec such as "view" or "tools" names the menu path from the top level.
        return _rootMenu.addMenu(menuSpec, menuParams);
    }

    /**
     * Adds a menu item. See CoreMenu.addMenuItem.
     *
     * @param menuSpec The menu spec of the item, from the top level menu.
     * @param menuItemParams The item creation parameters.
     * @return The item that was added, or null if the command already exists.
     * @throws InvalidMenuItemXcp If not added.
     * @throws InvalidMenuItemParamXcp If the params cannot build the item.
     */
    public CoreMenuItem addMenuItem(String menuSpec, MenuItemParams menuItemParams) throws InvalidMenuItemXcp, InvalidMenuItemParamXcp {
        // A command that already exists gives null rather than an exception, so a caller that
        // ignores the result cannot tell.
        return _rootMenu.addMenuItem(menuSpec, menuItemParams);
    }

    /**
     * Removes a menu.
     *
     * @param menuSpec The menuSpec of the menu to remove.
     * @throws InvalidMenuXcp If there is no such menu.
     */
    public void removeMenu(String menuSpec) throws InvalidMenuXcp {
        _rootMenu.removeMenu(menuSpec);
    }

    /**
     * Removes a menu item.
     *
     * @param menuSpec The menuSpec of the item to remove.
     * @throws InvalidMenuItemXcp If there is no such item.
     */
    public void removeMenuItem(String menuSpec) throws InvalidMenuItemXcp {
        _rootMenu.removeMenuItem(menuSpec);
    }

    /**
     * Registers the module to vote on enabling a menu or menu item.
     *
     * @param module The Module registering the vote.
     * @param menuSpec The menu/menuItem to register to.
     * @param bEnabled The default state of the vote by the module.
     * @throws InvalidMenuItemXcp If there is no such menu/menuItem.
     */
    public void registerForMenuItemEnableVoting(Module module, String menuSpec, boolean bEnabled) throws InvalidMenuItemXcp {
        // The default vote counts from registration on, before any setMenuItemEnableVote call.
        _rootMenu.registerForMenuItemEnableVoting(module, menuSpec, bEnabled);
    }

    /**
     * Sets the module's vote on a menu or menu item.
     *
     * @param module The Module requesting the change of status.
     * @param menuSpec The menuSpec of the menu/menuItem.
     * @param bEnabled The new voting status for the given module.
     * @return The resulting status decided by the votes.
     * @throws InvalidModuleXcp If the module is not registered to vote on it.
     * @throws InvalidMenuItemXcp If there is no such menu/menuItem.
     */
    public boolean setMenuItemEnableVote(Module module, String menuSpec, boolean bEnabled) throws InvalidModuleXcp, InvalidMenuItemXcp {
        // The result is the status decided by all the votes, not just this module's vote.
        return _rootMenu.setMenuItemEnableVote(module, menuSpec, bEnabled);
    }

    /**
     * Gets the module's vote on a menu or menu item.
     *
     * @param module The Module requesting its vote.
     * @param menuSpec The menuSpec of the menu/menuItem.
     * @return The voting status for the given module.
     * @throws InvalidModuleXcp If the module is not registered to vote on it.
     * @throws InvalidMenuItemXcp If there is no such menu/menuItem.
     */
    public boolean getMenuItemEnableVote(Module module, String menuSpec) throws InvalidModuleXcp, InvalidMenuItemXcp {
        return _rootMenu.getMenuItemEnableVote(module, menuSpec);
    }

    /**
     * Sets the state of a toggle or radio item.
     *
     * @param module The Module requesting the change of state.
     * @param menuSpec The menuSpec of the item.
     * @param bState The new state.
     * @throws InvalidModuleXcp Not thrown by the menus.
     * @throws InvalidMenuItemXcp If there is no toggle or radio item at the menuSpec.
     */
    public void setMenuItemState(Module module, String menuSpec, boolean bState) throws InvalidModuleXcp, InvalidMenuItemXcp {
        // The module is passed along, but the menus do not throw InvalidModuleXcp for it.
        _rootMenu.setMenuItemState(module, menuSpec, bState);
    }

    /**
     * Gets the state of a toggle or radio item.
     *
     * @param module The Module requesting the state.
     * @param menuSpec The menuSpec of the item.
     * @return The item's state.
     * @throws InvalidModuleXcp Not thrown by the menus.
     * @throws InvalidMenuItemXcp If there is no toggle or radio item at the menuSpec.
     */
    public boolean getMenuItemState(Module module, String menuSpec) throws InvalidModuleXcp, InvalidMenuItemXcp {
        return _rootMenu.getMenuItemState(module, menuSpec);
    }

    /**
     * The root placeholder menu; every menu of this container is under it.
     */
    protected CoreMenu _rootMenu = new CoreMenu(this);
    /**
     * The top level Swing container of the menus.
     */
    protected Container _topMenuCnt = null;
}
