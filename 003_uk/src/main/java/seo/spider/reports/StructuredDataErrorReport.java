/*
 * Exports a two-column report of the URLs that the structured data parse-error filter selects,
 * pairing each address with the value its record returns from getKeywords. writeSegment writes the
 * translated heading row, then one row per filtered URL, reporting progress and checking for
 * cancellation after every row. createFinalTask lets the report run only when structured data
 * extraction is enabled in the crawl's spider configuration, and otherwise returns a translated
 * not-configured message.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Exports the URLs with structured data parse errors.
 */
public final class StructuredDataErrorReport extends seo.spider.reports.ReportWriter<ReportContext> {
	public static final String TITLE = Messages.translate("report.structured_data_error.parse_error_report");

	public StructuredDataErrorReport(final ReportContext context) {
		super(TITLE, context);
	}

	@Override
	protected final void writeSegment(
			final SegmentInfo segment,
			final ReportWriter writer
	) {
		final List<String> csvData = new ArrayList<>();
		csvData.add(Messages.translate("report.structured_data_error.heading.address"));
		csvData.add(Messages.translate("report.structured_data_error.parse_error"));
		writer.writeRow(csvData);
		checkCancelled(writer);

		final UrlListView result = context.getFilteredItems(StructuredDataFilter.parseErrors);
		for (int i = 0; i < result.size(); i++) {
			final AbstractLink record = result.getUrl(i);

			writer.appendRow(List.of(record.getUrl(), record.getKeywords()));

			// Progress counts from one, so for a list of 20 URLs the first row reports 1 of 20 and
			// the last reports 20 of 20.
			final TaskUpdate update = new TaskUpdate(jobName, i + 1, result.size());
			context.getProgressListener().visit(update);
			checkCancelled(writer);
		}
	}

	@Override
	protected final ValidationResult createFinalTask() {
		return context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled() ? ValidationResult.valid() : ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
	}

}
