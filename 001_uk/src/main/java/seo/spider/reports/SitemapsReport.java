package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Writes, for every inspected URL, one row per entry of the {@code sitemap} list
 * of its sitemap info, with the sitemap as a second column.
 */
public final class SitemapsReport extends InspectionReportWriter {

    /**
     * A URL whose sitemap list is empty writes no row at all.
     */
    public SitemapsReport(SpiderReportContext context) {
        super(Messages.translate("report.url_inspection.sitemaps.report_name"), context);
    }

    @Override
    final void writeHeader(uk.co.mivotor.utils.export.ReportWriter writer) {
        writer.writeRow(List.of(
                Messages.translate("report.url_inspection.inspected_url"),
                Messages.translate("report.url_inspection.sitemaps.sitemap")
        ));
    }

    @Override
    final void writeRow(uk.co.mivotor.utils.export.ReportWriter writer, AbstractLink link, InspectionDetail detail) {
        // Each sitemap becomes its own row, so the inspected URL repeats once for every sitemap it
        // appears in.
        for (String sitemap : detail.getIndexStatusResult().sitemap()) {
            writer.appendRow(List.of(link.getUrl(), sitemap));
            checkCancelled(writer);
        }
    }
}
