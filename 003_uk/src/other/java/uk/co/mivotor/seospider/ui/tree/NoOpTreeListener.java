/*
 * A single shared listener that ignores URL additions and removals. The supplier always hands back
 * that same instance to code that expects a listener factory.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

enum NoOpTreeListener implements TreeUrlListener {
    INSTANCE;

    @Override
    public void onUrlAdded(final AbstractCacheableData url) {

    }

    @Override
    public void onUrlRemoved(final AbstractCacheableData url) {

    }

    static final Supplier<TreeUrlListener> instanceSupplier = () -> NoOpTreeListener.INSTANCE;
}
