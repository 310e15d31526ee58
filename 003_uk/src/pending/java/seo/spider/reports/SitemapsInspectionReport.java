package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.IndexStatusResult;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * The "Sitemaps" URL Inspection report: one row per (inspected URL, sitemap) pair.
 */
public final class SitemapsInspectionReport extends InspectionReport
{
	public SitemapsInspectionReport(ReportContext context)
	{
		super(Messages.translate("report.url_inspection.sitemaps.report_name"), context);
	}

	@Override
	final void writeSitemapHeaders(ReportWriter reportWriter)
	{
		reportWriter.writeRow(List.of(
			Messages.translate("report.url_inspection.inspected_url"),
			Messages.translate("report.url_inspection.sitemaps.sitemap")));
	}

	@Override
	final void writeSitemapRows(ReportWriter reportWriter, AbstractLink record, InspectionDetail inspectionResult)
	{
		// The sitemaps come from the AMP result; when it is null, the URL writes no rows.
		IndexStatusResult indexStatusResult = inspectionResult.getAmpResult();
		if (indexStatusResult != null)
		{
			// One row per sitemap, each followed by a blank row.
			for (String sitemap : indexStatusResult.getSitemaps())
			{
				reportWriter.appendRow(List.of(record.getAddress(), sitemap));
				writeBlankRow(reportWriter);
			}
		}
	}
}
