/*
 * Scores each URL in the full content list by the cosine similarity between its content embedding
 * and a single prompt embedding, saves that score, and flags URLs that score below the
 * low-relevance threshold. The base class drives the work. For each URL, processItem fills a fresh
 * SimilarityScore, and onItemFinished reads it back to write the score and update the segment
 * list. The constructor starts the work itself, so it assigns every field before calling start().
 */
package uk.co.mivotor.seospider.analysis2;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.db.utils.DbSupport;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.progress.AbstractMultiThreadedProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.ScoreColumns;

/**
 * This task will load the content Embeddings for a url. Will compare against the prompt embedding.
 * <p>
 * If the score is < the threshold defined in the embeddings config, it will be loaded in to the low relevance tab
 */
public final class LowRelevanceCrawlAnalysisRunTask extends AbstractMultiThreadedProgressableTask {

    private static final Logger logger = LogManager.getLogger(LowRelevanceCrawlAnalysisRunTask.class);

    private final ContentTab services;
    private final double threshold;
    /**
     * This is called once for each URL that passes the filters. If it returns null, that URL gets
     * no score and nothing is stored for it.
     */
    private final Supplier<double[]> embeddingSupplier;

    public LowRelevanceCrawlAnalysisRunTask(ContentTab services, CrawlContext context, Supplier<double[]> embeddingSupplier) {
        // SimilarityScore::new supplies the per-URL result object. Both processItem and
        // onItemFinished cast their item to that type.
        super(context.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS, services.getCurrentList(ContentTab.contentAll), SimilarityScore::new);
        this.services = services;
        this.threshold = context.getConfigState().getEmbeddingsConfig().getLowRelevanceThreshold();
        this.embeddingSupplier = embeddingSupplier;

        // Started last so that the threshold and supplier are set before any item can be
        // processed.
        start();
    }

    @Override
    public String getTitle() {
        return "LowRelevanceCrawlAnalysisRunTask";
    }

    @Override
    public String getName() {
        // this should never get called
        throw new IllegalStateException();
    }

    @Override
    protected void processItem(AbstractLink abstractLink, Object item) {
        // The key stays null unless the search callback below runs, and onItemFinished treats a
        // null key as "no score".
        SimilarityScore output = (SimilarityScore) item;
        // filter
        if (EmbeddingSearch.passesMetaFilter(abstractLink) && EmbeddingSearch.passesLinkFilter(abstractLink)) {
            // get prompt embedding lazily
            var promptEmbedding = embeddingSupplier.get();
            if (promptEmbedding != null) {
                EmbeddingSearch.searchAndConsume(
                        abstractLink,
                        urlEmbedding -> {
                            // compute similarity (cosine)
                            var url = abstractLink.getUrl();
                            // The prompt embedding is passed first and the URL's embedding second.
                            // The callback fills both fields of the shared result object.
                            var score = ClusterUtils.cosineSimilarity(promptEmbedding, urlEmbedding);
                            output.key = url;
                            output.score = score;
                        },
                        true
                );
            }
        }
    }

    @Override
    protected void onItemFinished(AbstractLink abstractLink, Object item) {
        SimilarityScore similarityScore = (SimilarityScore) item;
        logger.debug("url={}, score={}", similarityScore.key, similarityScore.score);
        // A null key means the URL failed a filter, had no prompt embedding, or had no URL
        // embedding found. In any of these cases nothing is written or segmented.
        if (similarityScore.key != null) {
            // write score to db, assign to segments
            var metrics = new ApiMetrics(session.getStorage().getNormaliser());
            metrics.put(ScoreColumns.urlColumn.getName(), abstractLink.getUrl());
            // Only the stored value is clamped to a finite number. The threshold check below uses
            // the raw score.
            metrics.put(ScoreColumns.score.getName(), DbSupport.clampToFinite(similarityScore.score));
            // save to urlStore
            session.getUrlStore().getDuplicateTable().put2(abstractLink.getUrl(), metrics);
            // check if low
            if (similarityScore.score < threshold) {
                // The comparison is strict. With a threshold of 0.5, a score of 0.42 is added
                // here, while a score of exactly 0.5 is not.
                services.getCurrentList(ContentTab.contentLowRelevance).addToSegments(abstractLink);
            }
        }
    }
}
