/*
 * Wraps another ElementExtractor. Extraction drops empty strings and upper-cases the rest, and
 * validity adds a paginated-URL rule before deferring to the wrapped extractor.
 */
package uk.co.mivotor.seospider.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import seo.spider.seoelements.ElementExtractor;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UppercaseSeoElements implements ElementExtractor {

    private final ElementExtractor delegate;

    public UppercaseSeoElements(ElementExtractor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final List<String> extract(AbstractLink abstractLink) {
        // Copying the delegate's list means the removal and replacement below never change the
        // delegate's list.
        var elements = new ArrayList<>(delegate.extract(abstractLink));
        // removeAll drops every empty entry, not only the first one; for example, ["a", "", "b",
        // ""] ends up as ["A", "B"] after the next step.
        elements.removeAll(Arrays.asList(""));
        // Locale.ROOT keeps the case mapping the same whatever the default locale is.
        elements.replaceAll(s -> s.toUpperCase(Locale.ROOT));
        return elements;
    }

    @Override
    public final boolean isValid(AbstractLink abstractLink) {
        var filteringEnabled = abstractLink.getOwner().getConfig().getCrawlConfig().getIgnorePaginatedUrlsForDuplicateFilters();
        // When paginated URLs are ignored and the link has a previous-page link (as isFirstPage
        // reads it), it is always invalid. Otherwise the delegate decides.
        var ignoreFilters = !filteringEnabled || abstractLink.getExternalLinks().isEmpty();
        // Returns false only when the setting is on and getExternalLinks is non-empty; in every
        // other case the delegate's answer is used.
        if (ignoreFilters) {
            return delegate.isValid(abstractLink);
        }
        return false;
    }
}
