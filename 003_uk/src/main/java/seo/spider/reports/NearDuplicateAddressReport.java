/*
 * Report that walks every URL in the near-duplicates content filter and writes the URLs stored as
 * similar to it, publishing progress once per URL. Row layout is left to the inherited
 * writeEntries.
 */
package seo.spider.reports;

import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.seospider.similarity.StoredValues;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.export.ReportWriter;

public final class NearDuplicateAddressReport extends AbstractDuplicateContentReport {

    public NearDuplicateAddressReport(final String reportName, final SpiderReportContext reportContext) {
        super(reportName, reportContext, Messages.translate("report.duplicate_content.near_duplicate_address"));
    }

    @Override
    final void writeRows(final ReportWriter writer) {
        final UrlListView urls = context.getFilteredItems(ContentTab.contentNearDuplicates);
        final int size = urls.size();
        int counter = 0;
        for (final AbstractLink url : urls) {
            // Pre-increment makes progress run from 1 to size; with 3 URLs the updates are 1/3,
            // 2/3, 3/3.
            final TaskUpdate update = new TaskUpdate(jobName, ++counter, size);
            context.getProgressListener().visit(update);
            final SimilarUrls similar = StoredValues.getSimilarUrls(url);
            writeEntries(writer, similar.getInstances());
            // Cancellation is checked once per URL, after that URL's entries are written.
            checkCancelled(writer);
        }
    }

}
