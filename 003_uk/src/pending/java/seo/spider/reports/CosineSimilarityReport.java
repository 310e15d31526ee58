package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.seoelements.CrawlContext;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.details.SemanticSimilarityDetails;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * For each eligible content page, writes one row per similar page found, with its score and that
 * page's indexability.
 */
final class CosineSimilarityReport extends ReportTask {

	CosineSimilarityReport(final String name, final ReportContext context) {
		super(name, context);
	}

	@Override
	protected void buildColumns(final ReportWriter writer) {
		final List<String> headings = new LinkedList<>();
		headings.add(Messages.translate("table.column.address"));
		headings.add(Messages.translate("table.column.cosine.similarity.closest_address"));
		headings.add(Messages.translate("table.column.cosine.similarity.score"));
		headings.add(Messages.translate("table.column.indexability"));
		headings.add(Messages.translate("table.column.indexability_status"));
		writer.writeRow(headings);
		writeTitleRows(writer);

		final UrlListView urls = context.getScopedUrls(CrawlContext.CONTENT_PAGES);
		final SimpleIntegerProperty progress = new SimpleIntegerProperty(0);
		// Size counts all scoped pages, including those skipped as not eligible, so progress may
		// end below it.
		final int size = urls.size();
		try (final MultiThreadedWorker worker = new MultiThreadedWorker()) {
			for (final AbstractLink data : urls) {
				if (EmbeddingSearch.passesContentFilter(data)) {
					// Filled by the background task and read by the second callback, which writes
					// the rows.
					final List<SemanticSimilarityDetails> detailsForUrl = new ArrayList<>();
					worker.submit(() -> {
							final List<SemanticSimilarityDetails> found = new ArrayList<>();
							for (final SearchResult result : ClusterUtils.findSimilarPages(data)) {
								final AbstractLink comparedData = context.findByUrl(result.getUrl());
								found.add(new SemanticSimilarityDetails(data.getUrl(), result.getUrl(), result.getScore(),
									context.getIndexability().getStatusResolver().resolve(comparedData)));
							}
							detailsForUrl.addAll(found);
						},
						() -> {
							for (final SemanticSimilarityDetails details : detailsForUrl) {
								final List<Object> row = new ArrayList<>();
								row.add(details.getUrl());
								row.add(details.getClosestAddress());
								row.add(details.getScore());
								row.add(details.getIndexability());
								row.add(details.getIndexabilityStatus());
								writer.appendRow(row);
							}
							final SpiderTaskUpdate update = new SpiderTaskUpdate(name, progress.get(), size);
							context.getUpdates().publish(update);
							progress.set(progress.get() + 1);
						});
				}
			}
		}
	}

}
