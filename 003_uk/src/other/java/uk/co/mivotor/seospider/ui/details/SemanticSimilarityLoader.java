/*
 * Builds the semantic similarity rows for the duplicate content tab. For each page,
 * Clustering.findSimilar gives candidate matches, and only matches whose URL resolves to a CRAWL
 * entry become a SemanticSimilarityDetails. Each row pairs the page URL, the match URL, the score
 * and the matched entry's indexability. Rows are collected off the FX thread in a local list and
 * handed to the tab in one setAll on the FX thread.
 */
package uk.co.mivotor.seospider.ui.details;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.seospider.embeddings.analysis.Clustering;
import uk.co.mivotor.utils.utils.StoppableFxTask;
import seo.spider.results.CrawlStorageType;

/**
 * A Task which loads the set of {@link AbstractCacheableData} elements from the loaded crawl
 * results into the duplicate content view searching for entries which are semantically similar
 * (i.e. those which are closely related but may not be exact duplicates).
 *
 */
final class SemanticSimilarityLoader extends StoppableFxTask {
    SemanticSimilarityLoader(DuplicateContentTab view, List<AbstractCacheableData> pages) {
        this.view = view;
        this.pages = pages;
    }

    private final List<AbstractCacheableData> pages;
    private DuplicateContentTab view;

    @Override
    public final void compute() {
        List<SemanticSimilarityDetails> items = new ArrayList<>();

        for (AbstractCacheableData page : pages) {
            List<SearchResult> similar = Clustering.findSimilar(page);

            for (SearchResult search : similar) {
                // Checking inside the inner loop lets a cancel stop partway through one page's
                // matches.
                if (cancelled) {
                    break;
                }
                // A match with no CRAWL entry returns null and is skipped, so the row count can be
                // lower than the match count.
                AbstractCacheableData closest = view.results.getEntry(search.getUrl(), CrawlStorageType.CRAWL);

                if (closest != null) {
                    items.add(
                            new SemanticSimilarityDetails(
                                    page.getUrl(),
                                    search.getUrl(),
                                    search.getScore(),
                                    page.getContext()
                                            .getEntryStore()
                                            .getIndexability(closest)
                            )
                    );
                }
            }

            // The inner break only leaves the inner loop, so this second check is needed to stop
            // the outer loop too.
            if (cancelled) {
                break;
            }
        }

        // The placeholder is replaced whether or not the run was cancelled.
        Platform.runLater(() -> {
            view.similarityTable.setPlaceholder(
                    Messages.get("details.content.semantic_similarity.placeholder.not_found"),
                    TextAlignment.CENTER
            );

            // cancelled is read again when this runs on the FX thread. A cancel that arrives after
            // compute finishes but before this runs still discards the rows.
            if (!cancelled) {
                view.similarityItems.setAll(items);
                DuplicateContentTab.LOG.refresh();
            }
        });
    }
}
