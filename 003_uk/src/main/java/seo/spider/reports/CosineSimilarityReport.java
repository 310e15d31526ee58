/*
 * Writes a report with one row per similar-page pair for each eligible page in the
 * cosine-similarity content filter. The header row goes first, then a cancellation check. Each
 * page that passes the embedding content filter gets one task on a MultiThreadedWorker with two
 * actions. The first action looks up similar pages and fills a list owned by that page. The second
 * action appends that list as rows and sends a progress update.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.details.SemanticSimilarityDetails;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

final class CosineSimilarityReport extends BaseReport {

	CosineSimilarityReport(final String name, final SpiderReportContext context) {
		super(name, context);
	}

	@Override
	protected final void writeBody(final ReportWriter writer) {
		// Column order here must match the order the row values are added below: page, closest
		// match, score, indexability, status.
		final List<String> headings = new LinkedList<>();
		headings.add(Messages.translate("table.column.address"));
		headings.add(Messages.translate("table.column.cosine.similarity.closest_address"));
		headings.add(Messages.translate("table.column.cosine.similarity.score"));
		headings.add(Messages.translate("table.column.indexability"));
		headings.add(Messages.translate("table.column.indexability_status"));
		writer.writeRow(headings);
		// The cancellation check runs once, after the header row and before any per-page work is
		// submitted.
		checkCancelled(writer);

		final UrlListView urls = context.getFilteredItems(ContentTab.contentCosineSimilarity);
		// A JavaFX integer property serves as a mutable counter the lambdas can capture, since a
		// plain local int could not be changed inside them.
		final SimpleIntegerProperty progress = new SimpleIntegerProperty(0);
		// Size counts all listed pages, including those skipped as not eligible, so progress may
		// end below it.
		final int size = urls.size();
		try (final MultiThreadedWorker worker = new MultiThreadedWorker()) {
			for (final AbstractLink data : urls) {
				// Pages that fail the content filter get no task, no rows and no progress update.
				if (EmbeddingSearch.passesContentFilter(data)) {
					// The first action fills this list and the second action reads it, so each
					// page gets its own list.
					final List<SemanticSimilarityDetails> detailsForUrl = new ArrayList<>();
					worker.submit(() -> {
							final List<SemanticSimilarityDetails> found = new ArrayList<>();
							for (final SearchResult result : ClusterUtils.findSimilarPages(data)) {
								// The matched address is resolved back to its crawled entry so its
								// indexability can be read from the link store.
								final AbstractLink comparedData = context.getSpiderUrl(result.getUrl());
								found.add(new SemanticSimilarityDetails(data.getUrl(), result.getUrl(), result.getScore(),
									context.getReportData().getLinkStore().get(comparedData)));
							}
							// Matches are collected in a local list first and added in one call at
							// the end.
							detailsForUrl.addAll(found);
						},
						() -> {
							for (final SemanticSimilarityDetails details : detailsForUrl) {
								final List<Object> row = new ArrayList<>();
								row.add(details.getUrl1());
								row.add(details.getUrl2());
								row.add(details.getScore());
								row.add(details.getIndexability());
								row.add(details.getIndexabilityStatus());
								writer.appendRow(row);
							}
							// The update uses the counter's value before it is increased. With 3
							// eligible pages out of 5 listed, the updates report 0/5, 1/5 and 2/5.
							final TaskUpdate update = new TaskUpdate(jobName, progress.get(), size);
							context.getProgressListener().visit(update);
							progress.set(progress.get() + 1);
						});
				}
			}
		}
	}

	@Override
	protected final ValidationResult createFinalTask() {
		// The report needs no crawl option of its own.
		return ValidationResult.VALID;
	}

}
