/*
 * Passes each overview event on to every registered listener, in the order they were added, so
 * several components can react to one navigation change. Delivery is synchronous on the caller's
 * thread, and listeners can only be added, never removed.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Overview listener that delegates changes to multiple listeners
 */
public final class CompositeOverviewListener implements OverviewListener {

    private final List<OverviewListener> listeners;

    public CompositeOverviewListener() {
        this.listeners = new ArrayList<>();
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice makes it receive each event
     * twice.
     */
    public final void addListener(final OverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void onElementChanged(final SeoElement element) {
        listeners.forEach(l -> l.onElementChanged(element));
    }

    @Override
    public final void onFilteredElementChanged(final SeoElement element, final SeoElementFilterKey filter) {
        listeners.forEach(l -> l.onFilteredElementChanged(element, filter));
    }

    @Override
    public final void suspendSelection() {
        listeners.forEach(OverviewListener::suspendSelection);
    }

    @Override
    public final void resumeSelection() {
        listeners.forEach(OverviewListener::resumeSelection);
    }

}
