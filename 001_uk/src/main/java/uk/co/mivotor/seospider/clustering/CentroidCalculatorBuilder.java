package uk.co.mivotor.seospider.clustering;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

@SuppressWarnings("PMD.DataClass")
public final class CentroidCalculatorBuilder {

    /** The embedding source to compute the centroid from */
    final CrawlSession source;

    /** The supplier for embedding values */
    final Supplier<EmbeddingPrompt> promptSupplier;

    /** The limit to the number of rows to return */
    int count;

    /** True if we want the detail normalised, false for raw CSV */
    boolean normalised;

    /** True to get the prompt associated with the embedding from the database, false for only the embedding itself */
    boolean keepPrompt;

    /** The condition that is tested to see if there should be more URLs to consume. True implies more. */
    BooleanSupplier stopCondition;

    /** To be called as each result is computed ordinal, total*/
    CellValuePublisher listener;

    /**
     * Creates a new builder with the given source and embedding prompt.
     *
     * @param source the crawl session
     * @param promptSupplier Supplies the embedding prompt used to create the embedding
     */
    CentroidCalculatorBuilder(final CrawlSession source, final Supplier<EmbeddingPrompt> promptSupplier) {
        this.source = source;
        this.promptSupplier = promptSupplier;
        // One row is the default limit, matching the stop condition that ends after the first
        // vector.
        this.count = 1;
        // The default of false stops after one vector; supply a condition that returns true to
        // average more.
        this.stopCondition = () -> false;
        // No listener by default, so no progress is published.
        this.listener = null;
    }

    /**
     * Sets whether the embeddings should be normalised.
     *
     * @param normalised True if normalization should be applied.
     * @return This builder instance for chaining.
     */
    public final CentroidCalculatorBuilder setNormalised(final boolean normalised) {
        // Passed through to the embedding search, so it must match how the embeddings were stored
        // to get comparable vectors.
        this.normalised = normalised;
        return this;
    }

    /**
     * Sets whether the embedding prompt should be retrieved along with the embeddings.
     *
     * @param keepPrompt True to include the prompt with the embedding.
     * @return This builder instance for chaining.
     */
    public final CentroidCalculatorBuilder setKeepPrompt(final boolean keepPrompt) {
        this.keepPrompt = keepPrompt;
        return this;
    }

    /**
     * Sets the condition that is checked after each vector is ingested.
     *
     * @param stopCondition A BooleanSupplier that returns true while more vectors should be ingested.
     * @return This builder instance for chaining.
     */
    public final CentroidCalculatorBuilder setStopCondition(final BooleanSupplier stopCondition) {
        this.stopCondition = stopCondition;
        return this;
    }

    /**
     * Sets a progress listener to track vector processing during centroid computation.
     *
     * @param listener A CellValuePublisher to receive row and count updates.
     * @return This builder instance for chaining.
     */
    public final CentroidCalculatorBuilder setListener(final CellValuePublisher listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Builds a CentroidCalculator with the given parameters.
     *
     * @return a new CentroidCalculator
     */
    public final CentroidCalculator build() {
        // The calculator reads these fields live, so changing the builder after build affects
        // later computeCentroid calls.
        return new CentroidCalculator(this);
    }

}
