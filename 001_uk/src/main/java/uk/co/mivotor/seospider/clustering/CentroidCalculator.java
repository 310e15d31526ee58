package uk.co.mivotor.seospider.clustering;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class CentroidCalculator {

    private static final Logger log = LogManager.getLogger(CentroidCalculator.class);

    private final CentroidCalculatorBuilder builder;

    CentroidCalculator(final CentroidCalculatorBuilder builder) {
        this.builder = builder;
    }

    /**
     * Creates a builder for constructing a centroid calculator.
     *
     * @param source         the crawl session
     * @param promptSupplier supplier for the embedding prompt
     * @return a builder instance
     */
    public static CentroidCalculatorBuilder builder(final CrawlSession source, final Supplier<EmbeddingPrompt> promptSupplier) {
        return new CentroidCalculatorBuilder(source, promptSupplier);
    }

    /**
     * Computes the running centroid vector by streaming over the embeddings.
     * The mean is updated incrementally as vectors are consumed.
     *
     * @return the centroid vector. Will be null if there were no vectors to collect
     */
    public final double[] computeCentroid() {

        // The stop condition and listener pass straight through, so the calculator's defaults
        // decide how many vectors are consumed.
        final var accumulatorBuilder = CentroidAccumulator.builder()
            .withCondition(builder.stopCondition)
            .withListener(builder.listener);

        // Collect the embeddings to compute the mean
        final var collector = accumulatorBuilder.build();

        // Each collected embedding is fed to the accumulator, and its boolean return tells the
        // search whether to continue.
        EmbeddingSearch.collectEmbeddings(
            builder.source, builder.promptSupplier.get(), builder.count,
            builder.normalised, builder.keepPrompt, EmbeddingSearch.emptyPattern,
            collector::addVector
        );

        final var centroid = collector.getCentroid();

        log.debug("Centroid vector: {}", centroid);
        // Null covers both no embeddings found and a dimension mismatch; callers must check before
        // use.
        return centroid;
    }

}
