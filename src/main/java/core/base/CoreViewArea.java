package core.base;

import core.exception.InvalidViewTypeXcp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CoreViewArea.
 * Manages the views that are contained within this ViewArea.
 * To handle the switching of views.
 * Uses a CoreCnt with a BorderLayout.
 */
public class CoreViewArea {

    //-------------------------------------------------------------------------------------
        // Constructor
    //-------------------------------------------------------------------------------------
    public CoreViewArea () {
        // BorderLayout with a single add places the active view in the centre, filling the whole
        // area.
        _cnt.setLayout(new BorderLayout());
    }

    //-------------------------------------------------------------------------------------
        // View Functions
    //-------------------------------------------------------------------------------------
    /**
     * Adds a view of the given type to the list available views.
     * Automatically sets the this view as the active view.
     *
     * @param viewType The type of view to be added.
     * @return The view that was added.
     */
    public CoreView addView(String viewType) {
        // Views are grouped by type. Several views of the same type can coexist, and each type key
        // maps to a non-empty Vector.
        Vector vView = (Vector)_views.get(viewType);
        if (vView == null) {
            vView = new Vector();
            _views.put(viewType, vView);
        }

        CoreView view = new CoreView(viewType);
        vView.addElement(view);

        try {
            // A view that was just added is always found by setActiveView, so the catch only
            // covers failures from the view's own container.
            setActiveView(view);
        }
        catch (Exception oEx) {
            System.out.println("Error Setting the Active View: " + oEx);
        }

        return view;
    }

    /**
     * Removes the given view.
     *
     * @param view The view to be removed.
     */
    public void removeView(CoreView view) {
        Vector vView = (Vector)_views.get(view.getViewType());
        if (vView == null)
            return;

        // An empty type is dropped so that getViewTypes lists only types that still hold views.
        vView.removeElement(view);
        if (vView.size() <= 0)
            _views.remove(view.getViewType());
        // A removed active view is no longer shown or active.
        if (view == _activeView) {
            _activeView = null;
            _cnt.removeAll();
        }
    }

    //-------------------------------------------------------------------------------------
        // Get Functions
    //-------------------------------------------------------------------------------------
    /**
     * Gets an enumeration of the view types available views.
     *
     * @return Gets an enumeration of the view types available views.
     */
    public Enumeration getViewTypes() {
        return _views.keys();
    }

    /**
     * Gets an enumeration of all the available views of the given view type.
     *
     * @param viewType The view type to be located, and returned.
     * @return Gets an enumeration of all the available views of the given view type.
     */
    public Enumeration getViews(String viewType) {
        Vector vViews = (Vector)_views.get(viewType);
        if (vViews != null)
            return vViews.elements();
        // An unknown type returns null rather than an empty enumeration, so callers must check for
        // null.
        return null;
    }

    /**
     * Gets the active view.
     *
     * @return Gets the active view.
     */
    public CoreView getActiveView() {
        return _activeView;
    }

    /**
     * Gets the view type, of the active view.
     *
     * @return Gets the view type, of the active view.
     */
    public String getActiveViewType() {
        // This throws NullPointerException while no view is active: before any view has been
        // added, and after the active view has been removed.
        return _activeView.getViewType();
    }

    /**
     * Sets the active view. The given view must have been added
     * to this view area.
     *
     * @param activeView The view to set as the active view.
     * @throws InvalidViewTypeXcp If the given view does not exist.
     */
    public void setActiveView(CoreView activeView) throws InvalidViewTypeXcp {

        Vector vCluster;
        // The search is linear over all types, because the view's own type is not used as the key.
        for (Enumeration eViewType = getViewTypes(); eViewType.hasMoreElements();) {
            String viewType = (String)eViewType.nextElement();
            vCluster = (Vector)_views.get(viewType);
            if (vCluster != null && vCluster.contains(activeView)) {
                _activeView = activeView;
                // The old view's container is removed before the new one is added, so the area
                // only ever shows one view.
                _cnt.removeAll();
                _cnt.add(activeView.getViewContainer());
                return;
            }
        }

        // When the view is not registered, the active view and the displayed container stay
        // unchanged.
        throw new InvalidViewTypeXcp();
    }

    /**
     * Gets the view area Container, a CoreCnt that holds the active view's container.
     *
     * @return Gets the CoreCnt that wraps the view container.
     */
    public Container getContainer() {
        return _cnt;
    }

    //-------------------------------------------------------------------------------------
        // Member Variables.
    //-------------------------------------------------------------------------------------
    /**
     * Hashtable with views. The Key for the hashtable is the viewType
     * and the contents for each key are a Vector of view objects of that particular viewType.
     */
    protected Hashtable _views = new Hashtable(3);
    /**
     * The active view object.
     */
    protected CoreView _activeView = null;
    /**
     * The container that contains the currently active View.
     */
    protected Container _cnt = new CoreCnt();
}
