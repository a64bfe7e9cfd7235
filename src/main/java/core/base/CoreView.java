package core.base;

import java.awt.Container;

/**
 * CoreView.
 * A view of a given type, with the container that a module fills and that the
 * CoreViewArea shows while the view is active.
 */
public class CoreView {

    /**
     * @param viewType The type of this view.
     */
    public CoreView(String viewType) {
        // The type is not checked; null is kept as given.
        _viewType = viewType;
    }

    /**
     * Gets the type of this view.
     *
     * @return The type of this view.
     */
    public String getViewType() {
        return _viewType;
    }

    /**
     * Gets the container of this view.
     *
     * @return The container that the module fills.
     */
    public Container getViewContainer() {
        // The same container is returned each time, so content added once stays with the view.
        return _viewCnt;
    }

    /**
     * The type of this view.
     */
    protected String _viewType = null;
    /**
     * The container of this view.
     */
    protected Container _viewCnt = new CoreCnt();
}
