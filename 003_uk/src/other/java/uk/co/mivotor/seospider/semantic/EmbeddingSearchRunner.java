package uk.co.mivotor.seospider.semantic;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Instances of this class must be dedicated tasks to performing one
 * specific computation with the given results.
 */
public final class EmbeddingSearchRunner {
    /**
     * Local logger for this class.
     */
    static final Logger log = LogManager.getLogger(EmbeddingSearchRunner.class);

    /**
     * Embeddings search builder containing the creation result.
     */
    private final EmbeddingSearchBuilder mBuilder;

    /**
     * List of closest URLs to the query.
     */
    private final List<SearchResult> mTopResults;

    /**
     * List of the most distant URLs.
     */
    private final List<SearchResult> mBottomResults;

    /**
     * Package-private; use {@link EmbeddingSearchBuilder#build()}.
     *
     * @param builder container with the building parameters
     */
    EmbeddingSearchRunner(final EmbeddingSearchBuilder builder) {
        mBuilder = builder;
        // Both lists outlive single runs, so repeated run calls append duplicates instead of
        // replacing results.
        mTopResults = new ArrayList<>();
        mBottomResults = new ArrayList<>();
    }

    /**
     * Static factory that builds an embedding search.
     *
     * @param vector embedding vector to match URLs
     * @param context crawl context
     * @param prompt embedding configuration prompt
     * @param promptIdx maximum number of most similar results
     * @return the builder allowing to configure more parameters
     */
    public static EmbeddingSearchBuilder builder(final double[] vector,
                                                 final CrawlResults2 context,
                                                 final EmbeddingPrompt prompt,
                                                 final int promptIdx) {
        return new EmbeddingSearchBuilder(vector, context, prompt, promptIdx);
    }

    /**
     * Main execution method, the results must be retrieved after.
     * <p>
     * Calling it again appends further results.
     *
     * @return self reference allowing method chaining
     */
    public EmbeddingSearchRunner run() {
        StopWatch watch;
        TopKCollector collector;

        watch = new StopWatch();
        watch.start();
        // A new collector per run means the bounds apply to each run separately, not to the
        // accumulated lists.
        collector = new TopKCollector(mBuilder);
        EmbeddingSearch.searchEmbeddings(mBuilder.mContext, mBuilder.mPrompt,
                mBuilder.typeFilter, mBuilder.mRequireContent, mBuilder.mRequireLinks,
                mBuilder.urlPattern, collector::accept);

        mTopResults.addAll(collector.getTop());
        mBottomResults.addAll(collector.getBottom());
        log.debug("Completed semantic search in {}", watch.getElapsed());
        return this;
    }

    /**
     * Returns the top of the search results.
     *
     * @return a list of results ordered by descending cosine similarity
     */
    public List<SearchResult> getTopResults() {
        // The live list is returned; changes by the caller affect later reads.
        return mTopResults;
    }

    /**
     * Returns the bottom of the search results.
     *
     * @return a list of results ordered by ascending cosine similarity
     */
    public List<SearchResult> getBottomResults() {
        return mBottomResults;
    }
}
