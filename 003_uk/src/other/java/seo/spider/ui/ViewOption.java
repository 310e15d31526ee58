/*
 * Pairs a column-settings key with a supplier of crawl storage and an observable boolean that
 * enables the option, marked as belonging to the current or the previous crawl. Which one is fixed
 * by the factory method used. Storage is fetched from the supplier on every getResults call, and
 * isEnabled reads the observable's value at the moment of the call.
 */
package seo.spider.ui;

import java.util.function.Supplier;

import javafx.beans.value.ObservableBooleanValue;

import seo.spider.results.CrawlStorageType;

/**
 * An option of the results view, enabled through an observable value, for either the current or the previous crawl.
 */
public final class ViewOption {

    private final ColumnSettingsAccess key;
    private final Supplier<CrawlStorageType> resultsSupplier;
    private final ObservableBooleanValue boundValue;
    private final boolean current;

    /**
     * The constructor is private, so the current flag can only be set through forCurrent (true) or
     * forPrevious (false).
     */
    private ViewOption(ColumnSettingsAccess key, Supplier<CrawlStorageType> resultsSupplier, ObservableBooleanValue boundValue, boolean current) {
        this.key = key;
        this.resultsSupplier = resultsSupplier;
        this.boundValue = boundValue;
        this.current = current;
    }

    public static ViewOption forCurrent(ColumnSettingsAccess key, Supplier<CrawlStorageType> results, ObservableBooleanValue bound) {
        return new ViewOption(key, results, bound, true);
    }

    public static ViewOption forPrevious(ColumnSettingsAccess key, Supplier<CrawlStorageType> results, ObservableBooleanValue bound) {
        return new ViewOption(key, results, bound, false);
    }

    public final ColumnSettingsAccess getKey() {
        return key;
    }

    /**
     * The supplier is evaluated on each call, so the result follows whatever storage it returns at
     * that time rather than a value captured at construction.
     */
    public final CrawlStorageType getResults() {
        return resultsSupplier.get();
    }

    public final boolean isCurrent() {
        return current;
    }

    public final boolean isEnabled() {
        return boundValue.get();
    }

    /**
     * Returns the observable itself, so callers can bind to it or listen for changes instead of
     * polling isEnabled.
     */
    public final ObservableBooleanValue getEnabledProperty() {
        return boundValue;
    }
}
