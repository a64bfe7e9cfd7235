package core.base;

import core.exception.InvalidMenuItemParamXcp;
import core.exception.InvalidMenuItemXcp;
import core.exception.InvalidMenuParamXcp;
import core.exception.InvalidMenuXcp;
import core.exception.InvalidModuleXcp;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * CoreMenu.
 * A menu class that can be used to
 * construct Menus out of. This class encapsulates
 * the behaviour of a menu so that it can be used
 * for almost any menu in a platform neutral way.
 *
 * The menu has the following features:
 *  <ul>
 *  <li> Menu Command: The last element of the menuSpec.
 *  <li> Menu Order: Dictates the order in which menus and menuItems appear in the parent menu.
 *  <li> Menu MenuSpec: Dictates the path that this menu is located, from the system menu root.
 *  </ul>
 *
 *  -: Provides a way for registered modules to vote on enabling or disabling this menu.
 *  -: supports multiple levels of nested sub menus.
 *  -: provides CoreMenuItems to be inserted in the menu. MenuItems can either be toggle, radio, or regular.
 *  -: supports AbstractButton menus.
 */
public class CoreMenu {

    //---------------------------------------------------------------------------------------------
        // Constructors.
    //---------------------------------------------------------------------------------------------
    /**
     * Used as a dummy/place holder menu.
     */
    public CoreMenu (CoreMenuContainer menuContainer) {
        // Placeholder menu: _menuSpec stays null and _menuCnt stays null, so this menu acts as a
        // root that accepts any spec, and getMenuContainer returns null for it.
        _menuContainer = menuContainer;
    }

    public CoreMenu (String menuSpec, MenuParams menuParams, CoreMenuContainer menuContainer) throws InvalidMenuXcp {

        // MenuItemParams is rejected here even though it is passed as a MenuParams, so item
        // parameters can never build a CoreMenu.
        if (menuParams instanceof MenuItemParams)
            throw new InvalidMenuXcp("Trying to create a CoreMenu with a MenuItemParams object.");

        if (menuSpec == null)
            throw new InvalidMenuXcp("MenuSpec is null.");

        // A spec of only slashes still yields one element, because splitting an empty string gives
        // [""]. The length check below therefore catches only specs whose parts are all empty,
        // such as "a//" collapsing to ["a"].
        _menuSpec = menuSpecToArray(menuSpec);

        if (_menuSpec.length <= 0)
            throw new InvalidMenuXcp("Invalid MenuSpec.");

        // The command is the last path element. For "/file/open" the command is "open" and the
        // menu sits at depth 2.
        _menuCommand = _menuSpec[_menuSpec.length-1];
        _order = menuParams.getOrder();
        _menuContainer = menuContainer;

        // Popup containers need a popup-style component, so the params object is asked for a
        // different component type. Either way the result is cast to Container.
        if (menuContainer instanceof CorePopup)
            _menuCnt = (Container)menuParams.createPopupMenuComponent(menuSpec, _menuCommand, menuContainer);
        else
            _menuCnt = (Container)menuParams.createMenuComponent(menuSpec, _menuCommand, menuContainer);
    }

    //---------------------------------------------------------------------------------------------
        // Utitlity Functions.
    //---------------------------------------------------------------------------------------------
    /**
     * Converts a menuSpec into an array of menuSpec commands. The incoming menuSpec
     * can be in the form "/example/menu/spec" or "example/menu/spec".
     * Example: The ouput would be ["example"] ["menu"] ["spec"].
     *
     * @param menuSpec The menuSpec to convert into an array of menu commands.
     * @return From the given menuSpec a resulting array of menu commands.
     */
    public static String[] menuSpecToArray(String menuSpec) {
        // A null spec becomes an empty array, so every caller's length check rejects it as
        // invalid.
        if (menuSpec == null) return new String[0];
        while (menuSpec.length() > 0 && menuSpec.charAt(0) == '/') menuSpec = menuSpec.substring(1);
        // String.split drops trailing empty strings, so "a/b/" gives ["a","b"]. Empty middle parts
        // stay: "a//b" gives ["a","","b"].
        return menuSpec.split("/");
    }

    /**
     * Returns this menu's menuSpec.
     *
     * @return Returns this menu's menuSpec.
     */
    public String getMenuSpec() {
        // Leading slashes are not restored. A menu built from "/a/b" reports "a/b", and the
        // placeholder menu reports "".
        StringBuffer s = new StringBuffer();
        for (int i=0; _menuSpec != null && i<_menuSpec.length; i++) {
            if (i > 0) s.append('/');
            s.append(_menuSpec[i]);
        }
        return s.toString();
    }

    //---------------------------------------------------------------------------------------------
        // Menu Functions.
    //---------------------------------------------------------------------------------------------
    /**
     * Gets an Enumeration of this menu's CoreMenus and CoreMenuItems ordered by the preset
     * menu order.
     *
     * @return A CoreMenu and CoreMenuItem enumeration.
     */
    protected Enumeration getMenusOrdered() {
        return _orderedMenus.elements();
    }

    /**
     * Gets this menu's order number.
     *
     * @return Gets this menu's order number.
     */
    protected int getOrder() {
        return _order;
    }

    /**
    * Gets the menu command set to this menu.
    *
    * @return Gets the menu command set to this menu.
    */
    protected String getMenuCommand() {
        return _menuCommand;
    }

    /**
     * Detects if the menu has changed or if one (or more) of it's sub menus has changed.
     *
     * @return TRUE if the menu has changed. FALSE otherwise.
     */
    protected boolean menuHasChanged() {
        // The flag is sticky. Once a sub menu is found changed, this menu stays changed until
        // getMenuContainer rebuilds it and clears the flag.
        if (_menuChanged) return _menuChanged;

        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;
        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            if (oTemp instanceof CoreMenu) {
                // Only CoreMenu children are checked, so a change made inside a CoreMenuItem alone
                // does not trigger a rebuild here.
                if (((CoreMenu)oTemp).menuHasChanged()) {
                    _menuChanged = true;
                    break;
                }
            }
        }
        return _menuChanged;
    }

    /**
     * Obtains the object (JMenu, JButton, etc...) that represents this menu.
     * Rebuilds its contents if this menu or a sub menu has changed.
     *
     * @return The native Menu/Button container.
     */
    protected Container getMenuContainer() {
        if (_menuCnt == null) return null;
        // The rebuild is all or nothing. All children are removed and re-added in _orderedMenus
        // order, which keeps the on-screen order equal to the order-number sort.
        if (menuHasChanged()) {
            _menuCnt.removeAll();
            for (int i=0; i<_orderedMenus.size(); i++) {
                Object oTemp = _orderedMenus.elementAt(i);
                if (oTemp instanceof CoreMenu) {
                    // The recursive call rebuilds a changed sub menu before it is added, so one
                    // call on the top menu refreshes the whole changed tree.
                    _menuCnt.add(((CoreMenu)oTemp).getMenuContainer());
                }
                else if (oTemp instanceof CoreMenuItem) {
                    _menuCnt.add(((CoreMenuItem)oTemp).getMenuComponent());
                }
            }
            // The flag is cleared only after children are re-added, because their own flags were
            // already cleared by the recursive calls above.
            _menuChanged = false;
        }
            return _menuCnt;
    }

    /**
     * Adds a Menu to the this menu.
     * Used to create nested menus.
     *
     * Note: If the menu already exists then the existing menu is returned.
     *       If a parent menu along the path already exists then calling this
     *       function with a complete menu path spec will place
     *       the new menu in the exisiting parent menu.
     *
     * @param menuSpec the menu path to add. From the top level menu.
     * @param menuParams the menu params to create a menu with.
     * @return The menu that was added.
     * @throws InvalidMenuXcp if not added.
     */
    protected CoreMenu addMenu(String menuSpec, MenuParams menuParams) throws InvalidMenuXcp, InvalidMenuParamXcp {

        CoreMenu nestedMenu = null;

        String menuSpecArray[] = menuSpecToArray(menuSpec);
        // The spec must be strictly deeper than this menu. A spec equal in length to this menu's
        // own spec would point at this menu or a sibling, so it is refused.
        if (menuSpecArray.length <= 0 || (_menuSpec != null && menuSpecArray.length <= _menuSpec.length))
            throw new InvalidMenuXcp("Cannot add the given menu under this menu.");

        //---------------------------------------------------------------------
        // Check to see if the passed menuSpec is a decendant of this menu.
        //---------------------------------------------------------------------
        if (_menuSpec != null) {
            // The prefix must match case-sensitively, while the child lookup below uses
            // equalsIgnoreCase. "File/open" is refused under a menu built from "file" even though
            // "FILE" would match a child command.
            for (int i=0; i<_menuSpec.length; i++) {
                if (!_menuSpec[i].equals(menuSpecArray[i]))
                    throw new InvalidMenuXcp("Cannot add the given menu under this menu.");
            }
        }

        //---------------------------------------------------------------------
        // Test if the appropriate menu exists, if it does not exist then create it.
        //---------------------------------------------------------------------
        int iLevel = (_menuSpec==null?0:_menuSpec.length);
        // iLevel is this menu's depth, so this element is the command of the direct child on the
        // path. For spec "a/b/c" under menu "a", iLevel is 1 and the command is "b".
        String menuCommand = menuSpecArray[iLevel];
        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;

        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            // Children match case-insensitively. Adding "Edit" when "edit" exists returns the
            // existing menu instead of creating a second one.
            if (oTemp instanceof CoreMenu && ((CoreMenu)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) {
                nestedMenu = (CoreMenu)oTemp;
                break;
            }
        }

        if (nestedMenu == null) {
            // Only the last missing level may be created. Intermediate menus must already exist:
            // adding "a/b/c" when "b" is absent throws instead of creating "b".
            if (iLevel+1 !=  menuSpecArray.length)
                throw new InvalidMenuXcp("The full path to this menu does not exist [" + (_menuSpec==null?"NULL":getMenuSpec()) + "] != [" + (menuSpec==null?"NULL":menuSpec));

            // The child gets the full spec, not a relative one, so every menu stores its absolute
            // path from the root.
            nestedMenu = new CoreMenu(menuSpec, menuParams, _menuContainer);
            addInOrder(nestedMenu, nestedMenu.getOrder());
        }
        else {
            // The call recurses into the existing child for deeper paths. When the path ends at an
            // existing menu, that menu is returned and menuParams are ignored.
            if (iLevel+1 !=  menuSpecArray.length)
                return nestedMenu.addMenu(menuSpec, menuParams);
        }

        return nestedMenu;
    }

    /**
     * Removes a menu under this menu.
     *
     * @param menuSpec the menuSpec of the menu to be removed.
     * @throws InvalidMenuXcp If there is a problem removing the menu.
     */
    protected void removeMenu(String menuSpec) throws InvalidMenuXcp {

        String menuSpecArray[] = menuSpecToArray(menuSpec);
        // Removal follows the same depth and prefix rules as addMenu, so a menu cannot remove
        // itself or anything outside its subtree.
        if (menuSpecArray.length <= 0 || (_menuSpec != null && menuSpecArray.length <= _menuSpec.length))
            throw new InvalidMenuXcp("Invalid MenuSpec.");

        //---------------------------------------------------------------------
        // Check to see if the passed menuSpec is a decendant of this menu.
        //---------------------------------------------------------------------
        if (_menuSpec != null) {
            for (int i=0; i<_menuSpec.length; i++) {
                if (!_menuSpec[i].equals(menuSpecArray[i]))
                    throw new InvalidMenuXcp("This Menu does not exist under this Menu.");
            }
        }

        //---------------------------------------------------------------------
        // Test if the appropriate menu exists, and remove it if so.
        //---------------------------------------------------------------------
        int iLevel = (_menuSpec==null?0:_menuSpec.length);
        String menuCommand = menuSpecArray[iLevel];
        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;

        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            if (oTemp instanceof CoreMenu && ((CoreMenu)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) {
                if (iLevel+1 ==  menuSpecArray.length) {
                    // The child is removed from the list before its component is cleared. Its
                    // getMenuContainer call may still rebuild its own contents first if it was
                    // marked changed.
                    _orderedMenus.removeElement(oTemp);
                    if (((CoreMenu)oTemp).getMenuContainer() != null) {
                        ((CoreMenu)oTemp).getMenuContainer().removeAll();
                        // Setting the UI to null on a button-based menu detaches its look-and-feel
                        // delegate. The sub menu's own items are not un-initialised here, unlike
                        // in removeAll.
                        if (((CoreMenu)oTemp).getMenuContainer() instanceof AbstractButton)
                            ((AbstractButton)((CoreMenu)oTemp).getMenuContainer()).setUI(null);
                    }
                    _menuChanged = true;
                }
                else
                    ((CoreMenu)oTemp).removeMenu(menuSpec);
                // Only the first case-insensitive match is handled. Once a child matches, either
                // branch returns, and any error comes only from the recursive call.
                return;
            }
        }

         // This is reached only when no child menu has the command. A menu item with the same
         // command does not count here.
         throw new InvalidMenuXcp("This Menu does not exist under this Menu.");
    }

    //---------------------------------------------------------------------------------------------
        // MenuItem Functions.
    //---------------------------------------------------------------------------------------------
    /**
     * Adds a CoreMenuItem to the this menu.
     *
     * Note: If a menu or MenuItem with that command already exists
     *       at the final level then nothing is added and null is returned.
     *       If a parent menu along the path exists then calling this
     *       function with a complete menu path spec will place
     *       this CoreMenuItem in that menu.
     *
     * @param menuSpec the menu spec to add the MenuItem to. (from top level menu)
     * @param menuItemParams provides menu item creation parameters.
     * @return The menu item that was added.
     * @throws InvalidMenuItemXcp if not added.
     */
    protected CoreMenuItem addMenuItem(String menuSpec, MenuItemParams menuItemParams) throws InvalidMenuItemXcp, InvalidMenuItemParamXcp {

        // This stays null when an entry with the same command already exists at the final level,
        // so callers can receive null without an exception.
        CoreMenuItem menuItem = null;

        String menuSpecArray[] = menuSpecToArray(menuSpec);
        if (menuSpecArray.length <= 0 || (_menuSpec != null && menuSpecArray.length <= _menuSpec.length))
            throw new InvalidMenuItemXcp("Invalid MenuSpec.");

        //---------------------------------------------------------------------
        // Check to see if the passed menuSpec is a decendant of this menu.
        //---------------------------------------------------------------------
        if (_menuSpec != null) {
            for (int i=0; i<_menuSpec.length; i++) {
                if (!_menuSpec[i].equals(menuSpecArray[i]))
                    throw new InvalidMenuItemXcp("This MenuItem does not belong under this Menu.");
            }
        }

        //---------------------------------------------------------------------
        // Test if the appropriate menu or menuItem exists at this level.
        // if this is the last level then create the menuItem here,
        // else recall this on the matching sub menu.
        //---------------------------------------------------------------------
        int iLevel = (_menuSpec==null?0:_menuSpec.length);
        String menuCommand = menuSpecArray[iLevel];
        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;

        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            // Menus and items share one namespace per level, so an item cannot be added with the
            // same command as a sibling menu, and the reverse also holds.
            if ((oTemp instanceof CoreMenu && ((CoreMenu)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) ||
                (oTemp instanceof CoreMenuItem && ((CoreMenuItem)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)))
                break;
            // The variable is reset so that after the loop it is non-null only when a match broke
            // out early.
            oTemp = null;
        }

        if (iLevel+1 ==  menuSpecArray.length) {
            if (oTemp == null) {
                menuItem = new CoreMenuItem(menuSpec, menuItemParams, _menuContainer);
                addInOrder(menuItem, menuItem.getOrder());
            }
        }
        else {
            // Items are never placed into menus created on the fly. Every menu on the path must
            // have been added first.
            if (oTemp == null)
                throw new InvalidMenuItemXcp("No menu to place it into under this menu [" + (_menuSpec==null?"NULL":getMenuSpec()) + "] != [" + (menuSpec==null?"NULL":menuSpec));
            if  (oTemp instanceof CoreMenu)
                menuItem = ((CoreMenu)oTemp).addMenuItem(menuSpec, menuItemParams);
            else
                throw new InvalidMenuItemXcp("The referenced menu is a menuItem.");
        }

        return menuItem;
    }

    /**
     * Removes a MenuItem from this menu or one of its sub menus.
     *
     * @param menuSpec the menu spec of the MenuItem to remove. (from top level menu)
     * @throws InvalidMenuItemXcp If there is a problem removing the menu item.
     */
    protected void removeMenuItem(String menuSpec) throws InvalidMenuItemXcp {
        String menuSpecArray[] = menuSpecToArray(menuSpec);
        if (menuSpecArray.length <= 0 || (_menuSpec != null && menuSpecArray.length <= _menuSpec.length))
            throw new InvalidMenuItemXcp("Invalid MenuSpec.");

        //---------------------------------------------------------------------
        // Check to see if the passed menuSpec is a decendant of this menu.
        //---------------------------------------------------------------------
        if (_menuSpec != null) {
            for (int i=0; i<_menuSpec.length; i++) {
                if (!_menuSpec[i].equals(menuSpecArray[i]))
                    throw new InvalidMenuItemXcp("This MenuItem does not exist under this Menu.");
            }
        }

        //---------------------------------------------------------------------
        // Test if the appropriate menu or menuItem exists at this level.
        // if a sub menu matches then recall this on that menu,
        // else remove the matching menuItem.
        //---------------------------------------------------------------------
        int iLevel = (_menuSpec==null?0:_menuSpec.length);
        String menuCommand = menuSpecArray[iLevel];
        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;

        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            // A sub menu match wins over an item match at the same position because it is tested
            // first. The match found earliest in order decides.
            if (oTemp instanceof CoreMenu && ((CoreMenu)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) {
                ((CoreMenu)oTemp).removeMenuItem(menuSpec);
                return;
            }
            if (oTemp instanceof CoreMenuItem && ((CoreMenuItem)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) {
                // The item is removed from the list before unInit, so a rebuild never re-adds a
                // torn-down item. Its parent container is refreshed only when getMenuContainer
                // next runs.
                _orderedMenus.removeElement(oTemp);
                ((CoreMenuItem)oTemp).unInit();
                _menuChanged = true;
                return;
            }
        }

         throw new InvalidMenuItemXcp("This MenuItem does not exist under this Menu.");
    }

    //---------------------------------------------------------------------------------------------
        // Un-Initializer
    //---------------------------------------------------------------------------------------------
    /**
     * Un-Initializes this menu.
     */
    protected void removeAll() {
        // Children are torn down depth-first, before this menu's own component is cleared.
        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;
        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            if (oTemp instanceof CoreMenu) {
                ((CoreMenu)oTemp).removeAll();
            }
            else if (oTemp instanceof CoreMenuItem) {
                ((CoreMenuItem)oTemp).unInit();
            }
        }

        if (_menuCnt != null) {
            _menuCnt.removeAll();
            if (_menuCnt instanceof AbstractButton)
               ((AbstractButton)_menuCnt).setUI(null);
        }

        _orderedMenus.removeAllElements();

        // After this call the menu is inert: a null _menuCnt makes getMenuContainer return null,
        // and a null _menuSpec would make it accept any spec like a root menu.
        _menuContainer = null;
        _menuCnt = null;
        _menuSpec = null;
        _order = 0;
        // This is set true so that any later reuse forces a full rebuild instead of showing stale
        // contents.
        _menuChanged = true;
    }


    //---------------------------------------------------------------------------------------------
        // Enable Voting Functions.
    //---------------------------------------------------------------------------------------------

    /**
     * Sets the enable/disable voting status on a menuItem.
     *
     * @param module The Module requesting the change of status.
     * @param menuSpec The menuSpec of the menuItem.
     * @param bEnabled The new voting status for the given module.
     * @return The resulting menuItem status. TRUE for enabled. FALSE for disabled.
     * @throws InvalidModuleXcp If the given module is not registered to vote against the specified menuItem.
     * @throws InvalidMenuItemXcp If the menuSpec does not point to a menuItem.
     */
    protected boolean setMenuItemEnableVote(Module module, String menuSpec, boolean bEnabled) throws InvalidModuleXcp, InvalidMenuItemXcp {

        boolean bRet = false;
        // The lookup can land on a CoreMenu, so votes apply to menus as well as to items.
        Object menuObj = getActualMenuObject(menuSpec);
        if (menuObj == null)
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");

        if (menuObj instanceof CoreMenu)
            bRet = ((CoreMenu)menuObj).setMenuItemEnableVote(module, bEnabled);
        else if (menuObj instanceof CoreMenuItem)
            bRet = ((CoreMenuItem)menuObj).setMenuItemEnableVote(module, bEnabled);

        return bRet;
    }

    /**
     * Sets the enable/disable voting status.
     * The menu is enabled by votes if at least one registered module votes for it.
     *
     * @param module The Module requesting the change of state.
     * @param bEnabled The new voting status for the given module.
     * @return The resulting status decided by the votes.
     * @throws InvalidModuleXcp If the given module is not registered to vote against this menuItem.
     */
    protected boolean setMenuItemEnableVote(Module module, boolean bEnabled) throws InvalidModuleXcp {

        if (_htEnableVotes == null)
            throw new InvalidModuleXcp("Not a registerd voting module for this menu.");

        // A module must register before voting. An unregistered module is rejected here rather
        // than being added silently.
        if (_htEnableVotes.get(module) == null)
            throw new InvalidModuleXcp("Not a registerd voting module for this menu.");
        // The votes combine by OR. One true vote from any registered module enables the menu; all
        // false votes disable it. With votes {A:false, B:true}, the result is enabled.
        _htEnableVotes.put(module, new Boolean(bEnabled));

        Enumeration oEnum = _htEnableVotes.elements();
        bEnabled = false;
        while (oEnum.hasMoreElements()) {
            if (((Boolean)oEnum.nextElement()).booleanValue()) {
                bEnabled = true;
                break;
            }
        }
        // This result is combined by AND with _bOneItemIsEnabled, so votes can disable the menu
        // but cannot enable it while that flag is false.
        _bEnabledByVotes = bEnabled;

        // Set the enabled state of this menu if the menu votes have changed it's state.
        _menuCnt.setEnabled(_bOneItemIsEnabled && _bEnabledByVotes);

        // Return the state decided by the votes.
        return _bEnabledByVotes;
    }

    /**
     * Gets the enable/disable voting status.
     *
     * @param module The Module requesting the vote get contents.
     * @param menuSpec The menuSpec of the requested voting status.
     * @return The Voting status for the given module.
     * @throws InvalidModuleXcp If the given module is not registered to vote against this menuItem.
     * @throws InvalidMenuItemXcp If the menuSpec does not point to a valid menuItem.
     */
    protected boolean getMenuItemEnableVote(Module module, String menuSpec) throws InvalidModuleXcp, InvalidMenuItemXcp {
        Object menuObj = getActualMenuObject(menuSpec);
        if (menuObj == null)
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");

        if (menuObj instanceof CoreMenu)
            return ((CoreMenu)menuObj).getMenuItemEnableVote(module);
        else if (menuObj instanceof CoreMenuItem)
            return ((CoreMenuItem)menuObj).getMenuItemEnableVote(module);

        throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");
    }

    /**
     * Gets the enable/disable voting status.
     *
     * @param module The Module requesting the vote get contents.
     * @return The Voting status for the given module.
     * @throws InvalidModuleXcp If the given module is not registered to vote against this menuItem.
     */
    protected boolean getMenuItemEnableVote(Module module) throws InvalidModuleXcp {

        // The single-argument form reads only the stored vote and never re-evaluates the combined
        // state.
        if (_htEnableVotes == null)
            throw new InvalidModuleXcp("Not a registerd voting module for this menu.");

        Boolean bEnabled = (Boolean)_htEnableVotes.get(module);
        if (bEnabled == null)
            throw new InvalidModuleXcp("Not a registerd voting module for this menu.");
        return bEnabled.booleanValue();
    }

    /**
     * Registers this module to vote on the enable/disable status.
     *
     * @param module The Module Registering the vote.
     * @param menuSpec The menu/menuItem to register to.
     * @param bEnabled The default state of the vote by the module.
     * @throws InvalidMenuItemXcp If the menuSpec does not point to a menu/menuItem under this menu.
     */
    protected void registerForMenuItemEnableVoting(Module module, String menuSpec, boolean bEnabled) throws InvalidMenuItemXcp {

        Object menuObj = getActualMenuObject(menuSpec);
        if (menuObj == null)
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");

        if (menuObj instanceof CoreMenu)
            ((CoreMenu)menuObj).registerForMenuItemEnableVoting(module, bEnabled);
        else if (menuObj instanceof CoreMenuItem)
            ((CoreMenuItem)menuObj).registerForMenuItemEnableVoting(module, bEnabled);
        else
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");
    }

    /**
     * Registers this module to vote on the enable/disable status.
     *
     * @param module The Module Registering the vote.
     * @param bEnabled The default state of the vote by the module.
     */
    protected void registerForMenuItemEnableVoting(Module module, boolean bEnabled) {

        // The vote table is created on the first registration. Until then, every vote or read on
        // this menu throws InvalidModuleXcp.
        if (_htEnableVotes == null)
            _htEnableVotes = new Hashtable(5);

        // Registering again overwrites the module's earlier vote with the new default instead of
        // failing.
        _htEnableVotes.put(module, new Boolean(bEnabled));
        try {
            // Registration also applies the vote right away, so the component's enabled state
            // reflects the new voter. The exception cannot occur, because the module was just put
            // in the table.
            setMenuItemEnableVote(module, bEnabled);
        }
        catch (InvalidModuleXcp xcp) {
            xcp.printStackTrace();
        }
    }

    //---------------------------------------------------------------------------------------------
        // Menu Get/Set Functions.
    //---------------------------------------------------------------------------------------------

    public void setMenuItemState(Module module, String menuSpec, boolean bState) throws InvalidModuleXcp, InvalidMenuItemXcp {

        // The module argument is not consulted here. State changes are not gated by vote
        // registration.
        Object menuObj = getActualMenuObject(menuSpec);
        if (menuObj == null)
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");

        if (menuObj instanceof CoreMenu)
            throw new InvalidMenuItemXcp("This is a Menu not a menuItem under this menu.");

        if (menuObj instanceof CoreMenuItem) {
            Component menuCnt = ((CoreMenuItem)menuObj).getMenuComponent();
            // Only check box and radio items carry a state. Plain items throw so callers know the
            // call had no effect.
            if (menuCnt instanceof JCheckBoxMenuItem) {
                ((JCheckBoxMenuItem)menuCnt).setState(bState);
            }
            else if (menuCnt instanceof JRadioButtonMenuItem) {
                ((JRadioButtonMenuItem)menuCnt).setSelected(bState);
            }
            else
                throw new InvalidMenuItemXcp("Cannot set the state of this menuItem.");
        }
        else
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");
    }

    public boolean getMenuItemState(Module module, String menuSpec) throws InvalidModuleXcp, InvalidMenuItemXcp {

        Object menuObj = getActualMenuObject(menuSpec);
        if (menuObj == null)
            throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");

        if (menuObj instanceof CoreMenu)
            throw new InvalidMenuItemXcp("This is a Menu not a menuItem under this menu.");

        if (menuObj instanceof CoreMenuItem) {
            Component menuCnt = ((CoreMenuItem)menuObj).getMenuComponent();
            if (menuCnt instanceof JCheckBoxMenuItem) {
                return ((JCheckBoxMenuItem)menuCnt).getState();
            }
            else if (menuCnt instanceof JRadioButtonMenuItem) {
                return ((JRadioButtonMenuItem)menuCnt).isSelected();
            }
            else
                throw new InvalidMenuItemXcp("Cannot check the state of this menuItem.");
        }

        throw new InvalidMenuItemXcp("Not a menu/menuItem under this menu.");
    }

    //---------------------------------------------------------------------------------------------
        // Private Functions.
    //---------------------------------------------------------------------------------------------
    /**
     * Finds the menu or menu item at the given menuSpec.
     *
     * @param menuSpec the menu specification to find.
     * @return The menu/menuItem at that location.
     */
    protected Object getActualMenuObject(String menuSpec) {
        String menuSpecArray[] = menuSpecToArray(menuSpec);
        if (menuSpecArray.length <= 0 || (_menuSpec != null && menuSpecArray.length <= _menuSpec.length))
            return null;

        //---------------------------------------------------------------------
        // Check to see if the passed menuSpec is a decendant of this menu.
        //---------------------------------------------------------------------
        if (_menuSpec != null) {
            for (int i=0; i<_menuSpec.length; i++) {
                if (!_menuSpec[i].equals(menuSpecArray[i]))
                    return null;
            }
        }

        //---------------------------------------------------------------------
        // Test if the appropriate menu or menuItem exists at this level.
        // if a sub menu matches then recall this on that menu,
        // falling back to the sub menu itself if nothing deeper is found.
        //---------------------------------------------------------------------
        int iLevel = (_menuSpec==null?0:_menuSpec.length);
        String menuCommand = menuSpecArray[iLevel];
        // This test comes after the array read above, so a spec equal in length to this depth has
        // already been refused by the length check. The branch is never reached.
        if (iLevel == menuSpecArray.length)
            return this;

        Enumeration oEnum = _orderedMenus.elements();
        Object oTemp = null;

        while (oEnum.hasMoreElements()) {
            oTemp = oEnum.nextElement();
            if (oTemp instanceof CoreMenu && ((CoreMenu)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand)) {
                Object oRet = ((CoreMenu)oTemp).getActualMenuObject(menuSpec);
                // When the deeper lookup fails, the matching sub menu itself is returned. A spec
                // with an unknown last element under an existing menu therefore resolves to that
                // menu, not null.
                if (oRet == null)
                    return oTemp;
                return oRet;
            }
            if (oTemp instanceof CoreMenuItem && ((CoreMenuItem)oTemp).getMenuCommand().equalsIgnoreCase(menuCommand))
                return oTemp;
        }

         return null;
    }

    /**
     * Inserts the menu or menuItem before the first entry with a higher order number.
     */
    protected void addInOrder(Object obj, int iOrder) {
        // The insertion point is the first entry whose order is strictly greater. Equal orders
        // keep insertion order: adding order 5 to [3,5,7] gives [3,5,5(new),7].
        int iInsertIndex = 0, iCurrentOrder = 0;
        Object oCurrent = null;

        for (int i=0; i<_orderedMenus.size(); i++) {
            // An entry of another type counts as order 0, so it sorts with the earliest entries.
            iCurrentOrder = 0;
            oCurrent = _orderedMenus.elementAt(i);
            if (oCurrent instanceof CoreMenu)
                iCurrentOrder = ((CoreMenu)oCurrent).getOrder();
            else if (oCurrent instanceof  CoreMenuItem)
                iCurrentOrder = ((CoreMenuItem)oCurrent).getOrder();

            if (iOrder < iCurrentOrder) {
                break;
            }
            iInsertIndex++;
        }

        _orderedMenus.insertElementAt(obj, iInsertIndex);
        _menuChanged = true;
    }

    //---------------------------------------------------------------------------------------------
        // Member Variables (Guarded).
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
        // Menu Specific Params.
    //---------------------------------------------------------------------------------------------
    /**
     * An array containing the menu specification command, from the top level menu, for this menu.
     * Example: The ouput would be ["example"] ["menu"] ["spec"].
     */
    protected String _menuSpec[] = null;
    /**
     * The menu command of this menu, the last element of the menuSpec.
     */
    protected String _menuCommand = "";
    /**
     * The order number for this menu.
     */
    protected int _order = 0;
    /**
     * A list of sub menus. The internal order of the menus or menuItems will be from lowest to highest.
     * The list can contain CoreMenu and CoreMenuItem objects.
     */
    protected Vector _orderedMenus = new Vector();
    /**
     * The component, created by the menu params, that represents this menu.
     */
    protected Container _menuCnt = null;
    /**
     * TRUE: Something in _orderedMenus has changed.
     */
    protected boolean _menuChanged = false;
    /**
     * Combined with the vote result to decide whether the menu is enabled.
     */
    protected boolean _bOneItemIsEnabled = true;
    /**
     * TRUE if at least one registered module votes to enable this menu.
     */
    protected boolean _bEnabledByVotes = true;
    /**
     * The container this menu belongs to.
     */
    protected CoreMenuContainer _menuContainer = null;
    /**
     * A list of modules that are allowed to vote on the enabling or disabling of this menu.
     */
    protected Hashtable _htEnableVotes = null;

}
