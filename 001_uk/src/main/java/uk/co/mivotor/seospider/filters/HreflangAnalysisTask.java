/*
 * Sorts hreflang rows into the unlinked and missing filters, one record per hasMoreItems call,
 * through an iterator over the tab's all-filter list taken at construction. Each non-self link URL
 * of a record is looked up in the crawl's known URLs, and the first known target that
 * ElementLinksReport.hasNoLinks reports on adds the record to the unlinked filter. A record with
 * no link details goes to the missing filter. getTotalCount re-reads the list size on each call.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Objects;

import seo.spider.reports.ElementLinksReport;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;

final class HreflangAnalysisTask extends AbstractSingleProgressableTask {
    private HrefLangTab tab;
    private final Iterator<AbstractLink> records;

    HreflangAnalysisTask(final HrefLangTab seoElement) {
        super(seoElement.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        tab = Objects.requireNonNull(seoElement);
        records = tab.getCurrentList(HrefLangTab.ALL_FILTER).iterator();
    }

    @Override
    public int getTotalCount() {
        return tab.getCurrentList(HrefLangTab.ALL_FILTER).size();
    }

    @Override
    public boolean hasMoreItems() {
        if (records.hasNext()) {
            // Each call consumes exactly one record; with an empty list nothing is processed and
            // false comes back.
            final AbstractLink record = records.next();

            for (final LinkDetails link : record.getLinkDetails()) {
                if (link.isSelfLink()) {
                    continue;
                }

                final String uri = link.getUrl();
                final AbstractLink alreadyReported = tab.crawler.getCrawlSession().getUrlStore().getKnownUrls().get(uri);

                if (alreadyReported != null) {
                    if (ElementLinksReport.hasNoLinks(alreadyReported)) {
                        tab.getCurrentList(HrefLangTab.UNLINKED_FILTER).addToSegments(record);
                        // Leaving the loop here stops the record from being added to the unlinked
                        // filter a second time.
                        break;
                    }
                }
            }

            if (record.getLinkDetails().isEmpty()) {
                tab.getCurrentList(HrefLangTab.MISSING_FILTER).addToSegments(record);
            }
        }

        // Returns false once the last record has been handled, including on the call that handled
        // it.
        return records.hasNext();
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getTitle() {
        return SeoElementTab.HREFLANG.getLocalizedName();
    }

    @Override
    public String getName() {
        return SeoElementTab.HREFLANG.getDevName();
    }
}
