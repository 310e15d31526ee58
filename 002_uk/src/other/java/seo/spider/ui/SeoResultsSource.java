/*
 * Bundles an owner, a results supplier and an observable enabled flag, and marks the bundle as
 * primary or secondary. The two factory methods are the only way to construct it. getResults calls
 * the supplier on every call, so it returns whatever the supplier yields at that moment, and
 * isEnabled reads the observable's current value.
 */
package seo.spider.ui;

import java.util.function.Supplier;

import javafx.beans.value.ObservableBooleanValue;

import seo.spider.results.id;

/**
 * represents a source of results
 *
 */
public final class SeoResultsSource {

    /**
     * The parameter named selected becomes the enabled flag.
     */
    public final static SeoResultsSource primary( final id124064123 owner, final Supplier<id> results,
            final ObservableBooleanValue selected) {
        return new SeoResultsSource( owner, results, selected, true);
    }

    public final static SeoResultsSource secondary( final id124064123 owner, final Supplier<id> results,
            final ObservableBooleanValue selected) {
        return new SeoResultsSource( owner, results, selected, false);
    }

    private final id124064123 owner;
    private final Supplier<id> results;
    private final ObservableBooleanValue enabled;
    /**
     * Fixed by the factory used: true from primary, false from secondary.
     */
    private final boolean primary;

    private SeoResultsSource( final id124064123 owner, final Supplier<id> results, final ObservableBooleanValue enabled,
            final boolean primary) {
        this.owner = owner;
        this.results = results;
        this.enabled = enabled;
        this.primary = primary;
    }

    public final id124064123 getOwner() {
        return this.owner;
    }

    public final id getResults() {
        return results.get();
    }

    public final boolean isPrimary() {
        return this.primary;
    }

    public final boolean isEnabled() {
        return this.enabled.get();
    }

    /**
     * Exposes the observable itself so callers can listen for changes instead of polling
     * isEnabled.
     */
    public final ObservableBooleanValue enabledProperty() {
        return this.enabled;
    }

}
