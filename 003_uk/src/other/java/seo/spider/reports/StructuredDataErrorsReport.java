/*
 * Lists structured data validation issues per page. It takes the pages from four filters
 * (validation errors and warnings, each in a general and a Google variant), and for each page a
 * worker task collects schema rules from the page's structured data documents. The task then runs
 * a TripleCollector over every rule, filling a table keyed by ReportKey. The completion callback
 * writes one six-cell row per table entry and then posts page progress.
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

import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.node.visitor.TripleCollector;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.RuleCollector;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

public final class StructuredDataErrorsReport extends ReportTask {

	public StructuredDataErrorsReport(final ReportContext context) {
		super("Structured Data Validation Errors & Warnings Report", context);
	}

	@Override
	protected void writeBody(final ReportWriter writer) {
		final List<String> headings = new LinkedList<>();
		headings.add(Messages.translate("report.structured_data_error.heading.address"));
		headings.add(Messages.translate("report.structured_data_error.heading.name"));
		headings.add(Messages.translate("report.structured_data_error.heading.format"));
		headings.add(Messages.translate("report.structured_data_error.heading.issue_severity"));
		headings.add(Messages.translate("report.structured_data_error.heading.validation_type"));
		headings.add(Messages.translate("report.structured_data_error.heading.issue_message"));
		writer.writeRow(headings);

		// report progress
		reportProgress(writer);

		// get urls to export
		final UrlListView validationErrorsUrlList = context.getUrlList(StructuredDataFilter.validationErrors);
		final UrlListView google_validationErrorsUrlList = context.getUrlList(StructuredDataFilter.googleValidationErrors);
		final UrlListView validationWarningsUrlList = context.getUrlList(StructuredDataFilter.validationWarnings);
		final UrlListView google_validationWarningsUrlList = context.getUrlList(StructuredDataFilter.googleValidationWarnings);

		// A set, so a page found by several of the four filters is processed once, and total
		// counts distinct pages.
		final Set<AbstractLink> records = new HashSet<>();
		records.addAll(validationErrorsUrlList.urls());
		records.addAll(google_validationErrorsUrlList.urls());
		records.addAll(validationWarningsUrlList.urls());
		records.addAll(google_validationWarningsUrlList.urls());

		// setup progress update
		final IntegerProperty progress = new SimpleIntegerProperty(0);
		final int total = records.size();

		// error/warning job - per url
		try (MultiThreadedWorker worker = new MultiThreadedWorker()) {
			// resolve errors for each url
			for (AbstractLink page : records) {
				// The map is created outside the two callbacks so they share it. The task fills
				// it, and the completion callback reads what the task put in.
				final Map<ReportKey, Object> map = new HashMap<>();
				worker.submit(() -> {
					Map tripleTable = new HashMap<>();
					Optional<RawStructuredData> structuredData = page.getStructuredData();
					// A page with no structured data leaves the table empty, so no rows are
					// written for it, but its progress update is still posted.
					if (structuredData.isPresent()) {
						final var documents = structuredData.get().getDocuments();
						// Rules are collected against the schema rules in the session's spider
						// configuration.
						final var rules = RuleCollector.collectRules(documents, context.getSession().getSpiderConfig().getSchemaRules());
						// Each rule is visited by a TripleCollector that gets the rule's node id
						// as a string, the shared table and the page URL.
						rules.forEach(ex -> ex.accept(new TripleCollector(ex.getNodeId().toString(), tripleTable, page.getUrl())));
					}
					map.putAll(tripleTable);
				}, () -> {
					for (Map.Entry<ReportKey, Object> l : map.entrySet()) {
						// Each entry becomes one row: the page URL followed by the key's name,
						// type, category, priority and detail.
						writer.appendRow(List.of(page.getUrl(), l.getKey().getName(), l.getKey().getType(), l.getKey().getCategory(), l.getKey().getPriority(), l.getKey().getDetail()));
						reportProgress(writer);
					}
					// report progress
					context.getTaskQueue().add(new SpiderTaskUpdate(reportName, progress.get(), total));
					// The update is posted before incrementing, so the first update sent reports 0
					// of total.
					progress.set(progress.get() + 1);
				});
			}
		}
	}
}
