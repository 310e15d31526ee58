package seo.spider.reports;

import seo.spider.seoelements.CrawlContext;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity.SimilarUrlsStorage;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.export.ReportWriter;

public final class NearDuplicateAddressReport extends DuplicateContentReport {

    public NearDuplicateAddressReport(final String reportName, final ReportContext reportContext) {
        super(reportName, reportContext, Messages.translate("report.duplicate_content.near_duplicate_address"));
    }

    /**
     * Writes one block per near-duplicate URL, listing its similar URLs.
     */
    @Override
    final void writeDetails(final ReportWriter writer) {
        final UrlListView urls = results.getElement(CrawlContext.NEAR_DUPLICATES);
        final int size = urls.size();
        int counter = 0;
        for (final AbstractLink url : urls) {
            // The counter is incremented first, so progress runs from 1 to size.
            final SpiderTaskUpdate update = new SpiderTaskUpdate(reportName, ++counter, size);
            results.getConfig().publish(update);
            final SimilarUrlsStorage similar = SimilarUrlsStorage.load(url);
            writeEntries(writer, similar.getEntries());
            writeBlankRow(writer);
        }
    }

}
