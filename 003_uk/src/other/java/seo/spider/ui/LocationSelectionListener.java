/*
 * Callback that receives a chosen save location together with the crawl settings that go with it.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.savelocation.SaveLocationData;
import seo.spider.reports.CrawlSettings;

@FunctionalInterface
public interface LocationSelectionListener
{
    void handleLocationSelected(final SaveLocationData saveLocationData,
        final CrawlSettings saveLocationSettings);
}
