package uk.co.mivotor.ui.crawls;

import java.util.List;

/**
 * List of selected crawls, with the number of extra items not included in the list
 */
record CrawlSelection(List<CrawlInfo> crawls, int extras) {

    /**
     * Shared empty selection: no crawls and no extras.
     */
    static final CrawlSelection EMPTY = new CrawlSelection(List.of(), 0);

    /**
     * Counts the listed crawls plus the ones left out of the list, e.g. 3 listed + 7 extras = 10.
     */
    final int totalCount() {
        return crawls.size() + extras();
    }

    /**
     * Only listed crawls are tested against the filter; extras are never counted.
     */
    final long countMatching(CrawlFilter filter) {
        return crawls().stream().filter(c -> filter.matches(c.crawl(), c.size())).count();
    }
}
