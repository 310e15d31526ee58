package uk.co.mivotor.seospider.ui.tree;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * The listener for directory tree views.
 */
public interface TreeUrlListener {

    /**
     * Url has been added.
     *
     * @param data the {@link AbstractCacheableData}
     */
    void onUrlAdded(AbstractLink data);

    /**
     * Url has been removed.
     *
     * @param data the {@link AbstractCacheableData}
     */
    void onUrlRemoved(AbstractLink data);
}
