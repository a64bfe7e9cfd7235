package core.base;

import javax.swing.JPanel;

/**
 * CoreCnt.
 * The core's Swing container: the view area's container and the container of each view.
 */
public class CoreCnt extends JPanel {
}
