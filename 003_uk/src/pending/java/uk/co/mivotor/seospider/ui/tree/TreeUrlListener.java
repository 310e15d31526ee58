package uk.co.mivotor.seospider.ui.tree;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * The listener for directory tree views.
 */
public interface TreeUrlListener {

    /**
     * Url has been added.
     *
     * @param data the {@link AbstractCacheableData}
     */
    void onUrlAdded(AbstractCacheableData data);

    /**
     * Url has been removed.
     *
     * @param data the {@link AbstractCacheableData}
     */
    void onUrlRemoved(AbstractCacheableData data);
}
