package seo.spider.reports;

import java.util.List;
import java.util.function.Function;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.Link;

/**
 * Pairs a link extractor with an enabled switch. When disabled, links are still extracted, but
 * flags are forced to FALSE.
 */
public final class ReportFilter {
    /** Extracts relevant links. */
    private final Function<LinkEntries, List<? extends Link>> extractor;

    /** If the filter is enabled or not. */
    private final boolean enabled;

    /**
     * Create a new report filter from a link extractor.
     *
     * @param extractor The link extractor function.
     * @param enabled   Is the filter enabled.
     */
    public ReportFilter(final Function<LinkEntries, List<? extends Link>> extractor, final boolean enabled) {
        this.extractor = extractor;
        this.enabled = enabled;
    }

    /**
     * Provide links from an entry.
     *
     * @param entries A {@code LinkEntries} collection.
     * @return The relevant links.
     */
    public final List<? extends Link> extract(final LinkEntries entries) {
        return extractor.apply(entries);
    }

    /**
     * Returns the parameter if this filter is enabled, or {@code FlagValue.FALSE} otherwise.
     *
     * @param flagValue The flagValue to return
     * @return The value that should be used in place of the provided value
     */
    public final FlagValue filterBy(final FlagValue flagValue) {
        return enabled ? flagValue : FlagValue.FALSE;
    }
}
