/*
 * Shared destination for what the readers produce. UrlListReader hands every reader the same
 * synchronized item list, accumulator and hreflang data, so each read adds to the same results.
 */
package uk.co.mivotor.seospider.urllist2;

import java.net.URL;
import java.util.List;

import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.data.HreflangData;

final class UrlListSink {
    private final List<UrlListItem> items;
    private final UrlItemAccumulator collector;
    private final HreflangData data;

    UrlListSink( List<UrlListItem> items,  UrlItemAccumulator collector, HreflangData data) {
        this.items = items;
        this.collector = collector;
        this.data = data;
    }

    final List<UrlListItem> getItems() {
        return items;
    }

    final UrlItemAccumulator getCollector() {
        return collector;
    }

    final HreflangData getData() {
        return data;
    }

    /**
     * Uses the URL's string as both item values and marks it as a sitemap.
     */
    final void addUrl(URL url) {
        items.add(new UrlListItem(url.toString(), url.toString(), UrlListItem.UrlTypeHint.SITEMAP));
    }
}
