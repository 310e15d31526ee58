package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.IndexStatusResult;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResult;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * The "Sitemaps" URL Inspection report: one row per (inspected URL, sitemap) pair.
 */
public final class SitemapsInspectionReport extends InspectionReport
{
	public SitemapsInspectionReport(ReportContext context)
	{
		super(Messages.get("report.url_inspection.sitemaps.report_name"), context);
	}

	@Override
	final void writeSitemapHeaders(ReportWriter reportWriter)
	{
		reportWriter.writeHeader(List.of(
			Messages.get("report.url_inspection.inspected_url"),
			Messages.get("report.url_inspection.sitemaps.sitemap")));
	}

	@Override
	final void writeSitemapRows(ReportWriter reportWriter, AbstractCacheableData record, InspectionResult inspectionResult)
	{
		// The sitemaps come from the index status result; when it is null, the URL writes no rows.
		IndexStatusResult indexStatusResult = inspectionResult.getIndexStatusResult();
		if (indexStatusResult != null)
		{
			// One row per sitemap, each followed by a blank row.
			for (String sitemap : indexStatusResult.getSitemaps())
			{
				reportWriter.writeRow(List.of(record.getAddress(), sitemap));
				writeBlankRow(reportWriter);
			}
		}
	}
}
