/*
 * Produces a row per distinct structured-data issue on pages flagged by any of four validation
 * filters, and only runs when structured data extraction is enabled. writeBody writes the header,
 * merges the pages from the standard and Google error and warning filters, and submits one task
 * per page to a multi-threaded worker. Each task parses the page's raw structured data into a
 * per-page issue map, and the paired callback turns that map into rows and a progress update.
 */
package seo.spider.reports;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataProcessor;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.TripleCollector;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class StructuredDataErrorsReport2 extends BaseReport
{
	public StructuredDataErrorsReport2(SpiderReportContext context)
	{
		super("Structured Data Validation Errors & Warnings Report", context);
	}

	@Override
	protected final ValidationResult createFinalTask()
	{
		// Otherwise the report is refused with the translated reason.
		return context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled() ? ValidationResult.valid() : ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
	}

	@Override
	protected final void writeBody(ReportWriter writer)
	{
		final List<String> row = new LinkedList<>();

		row.add(Messages.translate("report.structured_data_error.heading.address"));
		row.add(Messages.translate("report.structured_data_error.heading.name"));
		row.add(Messages.translate("report.structured_data_error.heading.format"));
		row.add(Messages.translate("report.structured_data_error.heading.issue_severity"));
		row.add(Messages.translate("report.structured_data_error.heading.validation_type"));
		row.add(Messages.translate("report.structured_data_error.heading.issue_message"));
		writer.writeRow(row);
		checkCancelled(writer);

		UrlListView validationErrors = context.getFilteredItems(StructuredDataFilter.validationErrors);
		UrlListView googleValidationErrors = context.getFilteredItems(StructuredDataFilter.googleValidationErrors);
		UrlListView validationWarnings = context.getFilteredItems(StructuredDataFilter.validationWarnings);
		UrlListView googleValidationWarnings = context.getFilteredItems(StructuredDataFilter.googleValidationWarnings);

		// A set, so a page flagged by several filters is parsed only once; HashSet iteration
		// leaves the order of pages unspecified.
		Set<AbstractLink> urls = new HashSet<>();
		urls.addAll(validationErrors.urls());
		urls.addAll(googleValidationErrors.urls());
		urls.addAll(validationWarnings.urls());
		urls.addAll(googleValidationWarnings.urls());

		// Counts pages whose rows have been written; size is the total used for progress.
		IntegerProperty property = new SimpleIntegerProperty(0);
		int size = urls.size();

		try (Worker validatorWorker = new MultiThreadedWorker())
		{
			for (AbstractLink link : urls)
			{
				// Created per page and shared by the two lambdas: the first fills it and the
				// second reads it, so rows appear only if the second runs after the first.
				Map<ReportKey, Tally> structuredDataValidations = new HashMap<>();

				validatorWorker.submit(() -> {
					// Keyed by ReportKey, so repeated identical issues on one page give a single
					// row; only the key fields are written, not the count.
					Map<ReportKey, Tally> issues = new HashMap<>();
					Optional<RawStructuredData> data = link.getStructuredData();

					if (data.isPresent())
					{
						var items = data.get().getDocuments();

						// Parses the page's documents under the current structured data config.
						// Each resulting node is visited by a TripleCollector given the node's
						// format, the per-page map and the page URL.
						var nodes = StructuredDataProcessor.processRaw(items, context.getResults().getSpiderConfig().getStructuredDataConfig());

						nodes.forEach(node -> node.accept(new TripleCollector(node.getFormat().toString(), issues, link.getUrl())));
					}
					// Copied only after every node is visited, so the callback sees all of this
					// page's issues at once.
					structuredDataValidations.putAll(issues);
				}, () -> {
					for (Map.Entry<ReportKey, Tally> issue : structuredDataValidations.entrySet())
					{
						// Columns follow the header order: the URL, then name, type, category,
						// priority and detail from the key.
						writer.appendRow(List.of(link.getUrl(), issue.getKey().getName(), issue.getKey().getType(), issue.getKey().getCategory(), issue.getKey().getPriority(), issue.getKey().getDetail()));
						checkCancelled(writer);
					}

					// Progress is reported before the counter is incremented, so the first page
					// reports 0 of size and the last reports size - 1.
					context.getProgressListener().visit(new TaskUpdate(jobName, property.get(), size));
					property.set(property.get() + 1);
				});
			}
		}
	}
}
