/*
 * Checks with JUnit that a CoreMenuContainer builds Swing menus from slash-separated paths, orders
 * them by the number given in MenuParams, wires each item to the shared listener, lets modules
 * vote entries enabled or disabled and keeps toggle and radio state. It also checks that a
 * CorePopup builds into a JPopupMenu in the same way. Each test starts from a new container and an
 * empty _chosen list, because JUnit makes a new test instance for every test method.
 */
package core.base;

import static org.junit.jupiter.api.Assertions.*;

import core.exception.InvalidMenuItemXcp;
import core.exception.InvalidMenuXcp;
import core.exception.InvalidModuleXcp;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class CoreMenuContainerTest {

    /**
     * Gets the action command of every clicked item in click order; the asserts expect it to equal
     * the item's last path part, such as "a.txt".
     */
    private final List<String> _chosen = new ArrayList<>();
    private final ActionListener _listener = e -> _chosen.add(e.getActionCommand());
    private final CoreMenuContainer _menus = new CoreMenuContainer();

    /**
     * Every item in a test gets 1 as its first argument, so only the item type varies between
     * calls.
     */
    private MenuItemParams item(int iType) {
        return new MenuItemParams(1, iType, _listener);
    }

    /**
     * getMenu counts menus from the left of the bar, after the container has placed them in order.
     */
    private JMenu menu(int i) {
        return ((JMenuBar)_menus.getMenuContainer()).getMenu(i);
    }

    @Test
    void buildsOrderedNestedMenusThatCallTheirListenersAndRemovesThem() throws Exception {
        // "file" is added first with 2 and "edit" second with 1, yet the asserts below expect edit
        // at index 0, so the number decides the order, not the call order.
        _menus.addMenu("file", new MenuParams(2));
        _menus.addMenu("edit", new MenuParams(1));
        _menus.addMenuItem("file/open", item(MenuItemParams.REGULAR));
        // A leading slash is accepted: "/file/recent" becomes a submenu of the same "file" menu,
        // at index 1 after "open".
        _menus.addMenu("/file/recent", new MenuParams(2));
        _menus.addMenuItem("file/recent/a.txt", item(MenuItemParams.REGULAR));

        assertEquals("edit", menu(0).getText());
        JMenu file = menu(1);
        assertEquals("file", file.getText());
        assertEquals("open", file.getItem(0).getText());
        JMenu recent = (JMenu)file.getItem(1);
        recent.getItem(0).doClick();
        file.getItem(0).doClick();
        // Listeners run in the order the clicks are made, so recent's item is recorded before
        // open.
        assertEquals(List.of("a.txt", "open"), _chosen);

        _menus.removeMenuItem("file/open");
        _menus.removeMenu("edit");
        assertEquals(1, ((JMenuBar)_menus.getMenuContainer()).getMenuCount());
        assertEquals(1, menu(0).getItemCount());
        // Once "open" is removed the submenu moves up to index 0; removing either path a second
        // time throws.
        assertSame(recent, menu(0).getItem(0));
        assertThrows(InvalidMenuXcp.class, () -> _menus.removeMenu("edit"));
        assertThrows(InvalidMenuItemXcp.class, () -> _menus.removeMenuItem("file/open"));
    }

    @Test
    void refusesMissingParentsAndItemParamsAndKeepsExistingCommands() throws Exception {
        CoreMenu file = _menus.addMenu("file", new MenuParams(1));
        // Parent "view" does not exist, so nesting under it fails for menus and items alike, and
        // item params passed to addMenu are refused too.
        assertThrows(InvalidMenuXcp.class, () -> _menus.addMenu("view/zoom", new MenuParams(1)));
        assertThrows(InvalidMenuItemXcp.class, () -> _menus.addMenuItem("view/zoom", item(MenuItemParams.REGULAR)));
        assertThrows(InvalidMenuXcp.class, () -> _menus.addMenu("view", item(MenuItemParams.REGULAR)));

        // Names match without regard to case, so "FILE" returns the existing menu instead of
        // adding a second one.
        assertSame(file, _menus.addMenu("FILE", new MenuParams(5)));
        assertNotNull(_menus.addMenuItem("file/open", item(MenuItemParams.REGULAR)));
        // Adding a path that already exists returns null and keeps the first item, even though the
        // type differs, so the count stays 1.
        assertNull(_menus.addMenuItem("file/open", item(MenuItemParams.TOGGLE)));
        assertEquals(1, menu(0).getItemCount());
    }

    @Test
    void modulesVoteItemsAndMenusOnAndOff() throws Exception {
        Module a = new Module() {};
        Module b = new Module() {};
        _menus.addMenu("file", new MenuParams(1));
        _menus.addMenuItem("file/save", item(MenuItemParams.REGULAR));
        JMenuItem save = menu(0).getItem(0);

        // Registering alone leaves the item enabled even though b votes false; afterwards the item
        // follows the result that each setMenuItemEnableVote returns, false after a votes false
        // and true after b votes true.
        _menus.registerForMenuItemEnableVoting(a, "file/save", true);
        _menus.registerForMenuItemEnableVoting(b, "file/save", false);
        assertTrue(save.isEnabled());
        assertFalse(_menus.setMenuItemEnableVote(a, "file/save", false));
        assertFalse(save.isEnabled());
        assertFalse(_menus.getMenuItemEnableVote(a, "file/save"));
        assertTrue(_menus.setMenuItemEnableVote(b, "file/save", true));
        assertTrue(save.isEnabled());
        // A module that never registered for the item is refused, and so is registering for a path
        // with no item.
        assertThrows(InvalidModuleXcp.class, () -> _menus.setMenuItemEnableVote(new Module() {}, "file/save", true));
        assertThrows(InvalidMenuItemXcp.class, () -> _menus.registerForMenuItemEnableVoting(a, "view", true));

        // A menu path can be voted on as well: a's false vote on "file" disables the whole menu.
        _menus.registerForMenuItemEnableVoting(a, "file", false);
        assertFalse(menu(0).isEnabled());
    }

    @Test
    void toggleAndRadioItemsKeepAStateThatOtherEntriesRefuse() throws Exception {
        _menus.addMenu("view", new MenuParams(1));
        _menus.addMenuItem("view/wrap", item(MenuItemParams.TOGGLE));
        _menus.addMenuItem("view/list", item(MenuItemParams.RADIO));
        _menus.addMenuItem("view/refresh", item(MenuItemParams.REGULAR));

        // A null module is passed to the state calls; only TOGGLE and RADIO items hold a state, so
        // a REGULAR item or a menu path throws.
        _menus.setMenuItemState(null, "view/wrap", true);
        // Both items read true afterwards, so setting one item's state leaves the other as it was.
        _menus.setMenuItemState(null, "view/list", true);
        assertTrue(_menus.getMenuItemState(null, "view/wrap"));
        assertTrue(_menus.getMenuItemState(null, "view/list"));
        _menus.setMenuItemState(null, "view/list", false);
        assertFalse(_menus.getMenuItemState(null, "view/list"));
        assertThrows(InvalidMenuItemXcp.class, () -> _menus.setMenuItemState(null, "view/refresh", true));
        assertThrows(InvalidMenuItemXcp.class, () -> _menus.getMenuItemState(null, "view"));
    }

    @Test
    void aPopupBuildsIntoItsPopupMenu() throws Exception {
        CorePopup popup = new CorePopup();
        // "cut" gets 2 and "more" gets 1, so the popup shows the "more" submenu at component 0 and
        // "cut" at 1, the same ordering as the menu bar.
        popup.addMenuItem("cut", new MenuItemParams(2, MenuItemParams.REGULAR, _listener));
        popup.addMenu("more", new MenuParams(1));
        popup.addMenuItem("more/paste", new MenuItemParams(1, MenuItemParams.REGULAR, _listener));

        JPopupMenu menu = (JPopupMenu)popup.getMenuContainer();
        assertEquals(2, menu.getComponentCount());
        assertEquals("paste", ((JMenu)menu.getComponent(0)).getItem(0).getText());
        ((JMenuItem)menu.getComponent(1)).doClick();
        assertEquals(List.of("cut"), _chosen);
    }
}
