/*
 * Writes one two-column row for each page that refers to an inspected URL, with the referring page
 * first and the inspected URL second, based on the index status result of each inspection.
 */
package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ReferringPagesReport extends InspectionReportWriter {
    public ReferringPagesReport(final SpiderReportContext context) {
        super(Messages.translate("report.url_inspection.referring_pages.report_name"), context);
    }

    @Override
    final void writeHeader(final uk.co.mivotor.utils.export.ReportWriter writer) {
        writer.writeRow(List.of(
                Messages.translate("report.url_inspection.referring_pages.referring_page"),
                Messages.translate("report.url_inspection.inspected_url")
        ));
    }

    @Override
    final void writeRow(final uk.co.mivotor.utils.export.ReportWriter writer, final AbstractLink inspectedLink, final InspectionDetail detail) {
        // A URL with no referring pages writes no rows. Cancellation is checked after each row, so
        // a long list can stop partway through a single URL.
        for (String referringUrl : detail.getIndexStatusResult().referringUrls()) {
            writer.writeRow(List.of(
                    referringUrl,
                    inspectedLink.getUrl()
            ));

            checkCancelled(writer);
        }
    }
}
