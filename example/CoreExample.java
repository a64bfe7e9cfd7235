/*
 * Builds a small Swing window with two views and a menu bar, and shows one module asking another
 * through a Core. A Responder registers with the shared core to answer each QuestionEvt with the
 * current time as an AnswerEvt that names the question as its origin. Menu items call
 * actionPerformed, which switches views, resizes the reply font or asks the question and shows the
 * answer. show must run first, because it creates the views and menus that actionPerformed and
 * showView use.
 */
package example;

import core.base.Core;
import core.base.CoreMenuContainer;
import core.base.CoreView;
import core.base.CoreViewArea;
import core.base.MenuItemParams;
import core.base.MenuParams;
import core.base.Module;
import core.event.ModuleEvt;
import core.util.EventSynchronizer;
import core.util.I18N;
import core.util.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * CoreExample.
 * A module with a menu bar, two views and a responder module that it asks through the core.
 */
public class CoreExample extends Module implements ActionListener {

    /** A question to the responder. */
    public static class QuestionEvt extends ModuleEvt {}

    /** The responder's answer. */
    public static class AnswerEvt extends ModuleEvt {
        public String _text;
    }

    /** A module that answers every question with the time. */
    public static class Responder extends Module {
        public Responder(Core core) {
            _core = core;
            // The core finds the handler by reflection among public methods named "answer" that
            // take the event, so answer must stay public. The core's handler table also keeps this
            // otherwise unreferenced Responder reachable.
            core.registerForModuleEvt(this, new QuestionEvt(), this, "answer", Module.SYNCHRONOUS);
        }

        public void answer(QuestionEvt question) throws Exception {
            AnswerEvt answer = new AnswerEvt();
            answer._text = new Date().toString();
            // Links the reply to the question it answers.
            answer.setOriginatingEvt(question);
            _core.postModuleEvt(answer);
        }

        private Core _core;
    }

    public static void main(String args[]) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // show builds Swing components, so it runs on the event dispatch thread.
                new CoreExample().show();
            }
        });
    }

    /**
     * Builds the views and the menus, and shows the window.
     */
    public void show() {
        try {
            // Registers the responder before any menu item exists, so an "ask" always has a
            // handler.
            new Responder(_core);

            _mainView = _viewArea.addView("main");
            _mainView.getViewContainer().add(new JLabel(_i18n.getString("welcome"),
                ImageLoader.getImageAsImageIcon(this, "icon.gif"), JLabel.CENTER));
            _replyView = _viewArea.addView("reply");
            _replyView.getViewContainer().add(_replyLabel);

            // Each item's action command is the last element of its menuSpec, such as "ask" for
            // "tools/ask", and actionPerformed switches on that.
            _menus.addMenu("view", new MenuParams(1));
            _menus.addMenuItem("view/main", new MenuItemParams(1, MenuItemParams.RADIO, this));
            _menus.addMenuItem("view/reply", new MenuItemParams(2, MenuItemParams.RADIO, this));
            _menus.addMenuItem("view/large", new MenuItemParams(3, MenuItemParams.TOGGLE, this));
            _menus.addMenu("tools", new MenuParams(2));
            _menus.addMenuItem("tools/ask", new MenuItemParams(1, MenuItemParams.REGULAR, this));
            _menus.addMenuItem("tools/print", new MenuItemParams(2, MenuItemParams.REGULAR, this));
            // Nothing to print yet: this module votes the item off.
            _menus.registerForMenuItemEnableVoting(this, "tools/print", false);
            showView(_mainView);

            JFrame frame = new JFrame(_i18n.getString("title"));
            // The cast holds because the default CoreMenuContainer builds a JMenuBar. The bar is
            // fetched after every menu is added, since getMenuContainer refills it only when a
            // menu has changed.
            frame.setJMenuBar((JMenuBar)_menus.getMenuContainer());
            frame.getContentPane().add(_viewArea.getContainer());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(480, 240);
            frame.setVisible(true);
        }
        catch (Exception xcp) {
            _core.reportBug(this, "Cannot build the example.", xcp, true);
        }
    }

    /**
     * Called by the menu items.
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        try {
            // For "large", a checked toggle gives a 20 point reply font and an unchecked one gives
            // 12.
            if (command.equals("main"))
                showView(_mainView);
            else if (command.equals("reply"))
                showView(_replyView);
            else if (command.equals("large"))
                _replyLabel.setFont(_replyLabel.getFont().deriveFont(_menus.getMenuItemState(this, "view/large") ? 20f : 12f));
            else if (command.equals("ask")) {
                EventSynchronizer sync = new EventSynchronizer(_core, this, new QuestionEvt(), new AnswerEvt(), 5, 1);
                sync.go(0, Module.SYNCHRONOUS);
                // The answer's text is the single argument of the "reply" string.
                _replyLabel.setText(_i18n.getString("reply", new Object[] {((AnswerEvt)sync.getReplyEvent())._text}));
                showView(_replyView);
            }
        }
        catch (Exception xcp) {
            _core.reportBug(this, "Cannot handle " + command, xcp, true);
        }
    }

    private void showView(CoreView view) throws Exception {
        _viewArea.setActiveView(view);
        // Exactly one radio item ends up checked, the one matching the view, or neither for any
        // other view.
        _menus.setMenuItemState(this, "view/main", view == _mainView);
        _menus.setMenuItemState(this, "view/reply", view == _replyView);
        // The view area's content changed, so it is laid out and painted again.
        _viewArea.getContainer().revalidate();
        _viewArea.getContainer().repaint();
    }

    /**
     * The same core is handed to the Responder, so questions and answers travel through one
     * handler table.
     */
    private Core _core = new Core();
    private I18N _i18n = new I18N(this);
    private CoreMenuContainer _menus = new CoreMenuContainer();
    private CoreViewArea _viewArea = new CoreViewArea();
    /**
     * These stay null until show creates them.
     */
    private CoreView _mainView, _replyView;
    /**
     * Field initializers run in order, so _i18n already exists when this label reads its text.
     */
    private JLabel _replyLabel = new JLabel(_i18n.getString("noReply"), JLabel.CENTER);
}
