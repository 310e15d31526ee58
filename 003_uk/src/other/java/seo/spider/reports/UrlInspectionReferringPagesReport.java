/*
 * Lists the referring pages reported in each inspected URL's index status result, one row per
 * referring page under a translated two-column header. It supplies the writeHeaders and writeRows
 * hooks of UrlInspectionReport.
 */
package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.IndexStatusResult;
import uk.co.mivotor.seospider.api.inspection.json.UrlInspectionResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

public final class UrlInspectionReferringPagesReport extends UrlInspectionReport {
    public UrlInspectionReferringPagesReport(ReportContext context) {
        super(Messages.translate("report.url_inspection.referring_pages.report_name"),
                context);
    }

    @Override
    final void writeHeaders(ReportWriter writer) {
        writer.writeRow(List.of(
                Messages.translate("report.url_inspection.referring_pages.referring_page"),
                Messages.translate("report.url_inspection.inspected_url")));
    }

    @Override
    final void writeRows(ReportWriter writer, AbstractLink url,
            UrlInspectionResult result) {
        IndexStatusResult indexStatus = result.getIndexStatusResult();

        // A result without an index status writes no rows for that URL; cancellation is checked
        // after each row written.
        if (indexStatus != null) {
            for (String referringPage : indexStatus.getReferringUrls()) {
                // The second cell is the url's getLastModified value.
                writer.appendRow(List.of(referringPage, url.getLastModified()));

                checkCancelled(writer);
            }
        }
    }
}
