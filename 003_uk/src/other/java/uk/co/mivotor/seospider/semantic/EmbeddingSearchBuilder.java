package uk.co.mivotor.seospider.semantic;

import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import seo.spider.results.CrawlResults2;

import uk.co.mivotor.seospider.batch.text.TextBatcher;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Use {@link EmbeddingSearchRunner#builder}
 * to instantiate a new embedding search builder.
 */
public final class EmbeddingSearchBuilder {
    /**
     * Embedding vector to match all retrieved URLs against.
     */
    final double[] mVector;

    /**
     * Crawl context.
     */
    final CrawlResults2 mContext;

    /**
     * AI prompt being searched.
     */
    final EmbeddingPrompt mPrompt;

    /**
     * Maximum number of most similar results kept.
     */
    final int mPromptIndex;

    /**
     * Number of least similar results kept; 0 or less keeps none.
     */
    int mTopK;

    /**
     * Scores must exceed this threshold to be collected.
     */
    double mThreshold;

    /**
     * <tt>true</tt> for indexable URLs only.
     */
    boolean mRequireContent;

    /**
     * <tt>true</tt> to skip URLs with robots entries.
     */
    boolean mRequireLinks;

    /**
     * Synchoronous callback which aborts computations if requested.
     */
    BooleanSupplier cancelCheck;

    /**
     * Callback listener for processing indication.
     */
    TextBatcher listener;

    /**
     * Index value URLs must have; 1 accepts all.
     */
    int typeFilter;

    /**
     * Regex pattern to filter URLs.
     */
    Pattern urlPattern;

    /**
     * Package-private; use {@link EmbeddingSearchRunner#builder}.
     *
     * @param vector embedding vector to match URLs
     * @param context crawl context
     * @param prompt embedding configuration prompt
     * @param promptIdx maximum number of most similar results
     */
    EmbeddingSearchBuilder(final double[] vector,
                           final CrawlResults2 context,
                           final EmbeddingPrompt prompt,
                           final int promptIdx) {
        mVector = vector;
        mContext = context;
        mPrompt = prompt;
        // Despite the parameter name, this value caps the top-results queue in TopKCollector.
        mPromptIndex = promptIdx;
        // A zero default leaves the bottom queue off until setTopK is called with a positive
        // value.
        mTopK = 0;
        // With the 0.0 default, only strictly positive cosine scores are collected.
        mThreshold = 0.0;
        mRequireContent = false;
        mRequireLinks = false;
        // The default never cancels, so a search without a cancel check runs to the end or until
        // an error.
        cancelCheck = () -> false;
        listener = null;
        // The value 1 disables the index filter in searchEmbeddings.
        typeFilter = 1;
        // The empty pattern finds a match in every URL, so no URL is filtered out by default.
        urlPattern = EmbeddingSearch.EMPTY_PATTERN;
    }

    //region methods

    /**
     * Sets the threshold for retrieval results.
     *
     * @param value threshold such as 0.60
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setThreshold(final double value) {
        mThreshold = value;
        return this;
    }

    /**
     * Sets the number of least similar results to keep.
     *
     * @param value capacity of the bottom list
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setTopK(final int value) {
        // Values of 0 or less keep the bottom list empty.
        mTopK = value;
        return this;
    }

    /**
     * Sets the cancel-check callback.
     *
     * @param value returns <tt>true</tt> if the search should stop
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setCancelCheck(final BooleanSupplier value) {
        cancelCheck = value;
        return this;
    }

    /**
     * Sets the listener which processes search indication.
     *
     * @param value callback which processes the search progress
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setListener(final TextBatcher value) {
        listener = value;
        return this;
    }

    /**
     * Sets the requirement whether the search must contain indexable items.
     *
     * @param value <tt>true</tt> means that URLs must be indexable
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setRequireContent(final boolean value) {
        mRequireContent = value;
        return this;
    }

    /**
     * Sets whether URLs with robots entries are skipped.
     *
     * @param value <tt>true</tt> means that URLs must have no robots entries
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setRequireLinks(final boolean value) {
        mRequireLinks = value;
        return this;
    }

    /**
     * Sets the regex pattern to filter URLs.
     *
     * @param value regex pattern
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setUrlPattern(final Pattern value) {
        // A null pattern makes the search fail on its first eligible URL; the error is only
        // logged.
        urlPattern = value;
        return this;
    }

    /**
     * Sets the index filter.
     *
     * @param value index value URLs must have, or 1 to accept all
     * @return next stage of building
     */
    public EmbeddingSearchBuilder setTypeFilter(final int value) {
        typeFilter = value;
        return this;
    }

    /**
     * After building this returns the embedding search runner.
     *
     * @return the search runner
     */
    public EmbeddingSearchRunner build() {
        return new EmbeddingSearchRunner(this);
    }
    //endregion
}
