/*
 * Entry point for computing a centroid: create returns a builder, and compute copies the builder's
 * stop condition and metric into a fresh CentroidState. It then makes a calculator from that state
 * and passes calculator::addVector to the embedding search as the per-vector callback. The
 * builder's iterations, shuffle and normalise values go to the search unchanged. Each compute
 * starts from an empty calculator, and the returned centroid is null if no vector arrived or if
 * their dimensions disagreed.
 */
package uk.co.mivotor.seospider.embeddings.analysis;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class CentroidRunner
  {
    private static final Logger logger = LogManager.getLogger(CentroidRunner.class);

    private final CentroidBuilder builder;

    CentroidRunner(final CentroidBuilder builder)
    {
      this.builder = builder;
    }

    public static CentroidBuilder create(final CrawlResults2 context, final Supplier<EmbeddingPrompt> promptSupplier)
    {
      return new CentroidBuilder(context, promptSupplier);
    }

    /**
     * Computes the centroid.
     *
     * @return the centroid vector.
     */
    public final double[] compute()
    {
      final CentroidState state = CentroidCalculator.newState();
      state.stopCondition = builder.stopCondition;
      state.metric = builder.metric;

      final CentroidCalculator calculator = state.newCalculator();

      EmbeddingSearch.searchEmbeddings(builder.context, builder.promptSupplier.get(),
        builder.iterations,
        builder.shuffle,
        builder.normalise,
        EmbeddingSearch.EMPTY_PATTERN,
        calculator::addVector);

      final double[] vector = calculator.getCentroid();

      logger.debug("Centroid vector: {}", vector);

      return vector;
    }
  }
