/*
 * Writes a summary of top language errors for the crawl: a header row, then the errors sorted by
 * affected URL count, one row each, with progress reported after every row. The rows do not depend
 * on the segment passed in.
 */
package seo.spider.g;

import seo.spider.reports.FileExportTask;
import seo.spider.reports.ExportTask;
import seo.spider.reports.SpiderReportContext;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SegmentInfo;

public final class SpellingErrorsSummaryReport extends FileExportTask<SpiderReportContext>
{

	public SpellingErrorsSummaryReport(SpiderReportContext context)
	{
		super(uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.content.spelling_errors_summary"), context);
	}

	@Override
protected void writeSegment(SegmentInfo segmentToWrite, uk.co.mivotor.utils.export.ReportWriter reportWriter)
	{
		reportWriter.writeRow(Arrays.asList(
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.error"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.error_type"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.error_count"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.urls_affected"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.coverage"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.error_detail"),
			uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error_summary.heading.sample_url")));

		checkInterrupted(reportWriter);

		// The fetched list is sorted in place right after it is fetched.
		List<uk.co.mivotor.seospider.stats.TopLanguageErrorsData> matches = context.id().id995128248().
			id(context.id406866189().id1310657467());
		// The sort is ascending on id499292051, the same value written in the URLs-affected
		// column.
		matches.sort(SpellingErrorsSummaryReport::compareBySortKey);

		var written = 0;
		var spellingErrors = matches.size();

		for (uk.co.mivotor.seospider.stats.TopLanguageErrorsData error : matches)
		{
			reportWriter.id142006137(List.of(
				StringEscapeUtils.escapeCsv(error.getText()),
				error.getCategory().id1986286646(),
				Integer.toString(error.id247932021()),
				Integer.toString(error.id499292051()),
				Integer.toString(error.id1986286646(context.id().id995128248().id234677204(
					context.id406866189().id1310657467()))),
				StringEscapeUtils.escapeCsv(error.id234677204()),
				error.id1434253325()));

			// The pre-increment makes the first update 1 of N, and the last one N of N.
			var progress = new seo.spider.spider.TaskUpdate(title, ++written, spellingErrors);
			context.id185793919().id1986286646(progress);
		}
	}

	private static int compareBySortKey(uk.co.mivotor.seospider.stats.TopLanguageErrorsData left, uk.co.mivotor.seospider.stats.TopLanguageErrorsData right) {
		// Integer.compare avoids the overflow that subtracting the two values could cause.
		return Integer.compare(left.id499292051(), right.id499292051());
	}
}
