/*
 * Provides one shared NodeStats that ignores every add and remove. SUPPLIER hands out that same
 * instance, so every node built from it gets the same stateless object.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractLink;

enum NoOpNodeStats implements NodeStats {
    INSTANCE;

    static final Supplier<NodeStats> SUPPLIER = () -> INSTANCE;

    @Override
    public void add(AbstractLink spiderURL)
    {
        // nothing
    }

    @Override
    public void remove(AbstractLink spiderURL)
    {
        // nothing
    }
}
