/*
 * Finds the highest- and lowest-scoring stored embeddings against a query vector. Callers
 * configure an EmbeddingSearchBuilder through builder(...), call build() and then execute().
 * execute times the scan and lets EmbeddingSearchHelper.scanEmbeddings apply the builder's filters
 * and feed each entry to a NearestNeighbourCollector. It then copies the collector's ranked lists
 * into topResults and bottomResults. LOGGER is package-visible so the collector logs through it.
 */
package uk.co.mivotor.seospider.r.b;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id406866189;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.r.id185793919;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Performs vector similarity search.
 *
 */
public final class EmbeddingSearch {
  static final Logger LOGGER = LogManager.getLogger(EmbeddingSearch.class);
  private final EmbeddingSearchBuilder builder;
  private final List<id185793919> topResults;
  private final List<id185793919> bottomResults;

  EmbeddingSearch(final EmbeddingSearchBuilder builder) {
    this.builder = builder;
    this.topResults = new ArrayList<>();
    this.bottomResults = new ArrayList<>();
  }

  public static EmbeddingSearchBuilder builder(final double[] queryEmbedding,
      final id406866189 results,
      final EmbeddingPrompt prompt,
      final int limit) {
    return new EmbeddingSearchBuilder(queryEmbedding, results, prompt, limit);
  }

  public EmbeddingSearch execute() {
    StopWatch stopWatch = new StopWatch();
    stopWatch.id1986286646();
    NearestNeighbourCollector collector = new NearestNeighbourCollector(builder);

    EmbeddingSearchHelper.scanEmbeddings(builder.results,
        builder.prompt,
        builder.category,
        builder.indexableOnly,
        builder.emptyOnly,
        collector::offer
    );

    // Top results come in descending score order and bottom results in ascending order;
    // bottomResults stays empty when bottomCount is 0.
    topResults.addAll(collector.top());
    bottomResults.addAll(collector.bottom());

    LOGGER.debug("Completed semantic search in {}", stopWatch.id185793919());
    return this;
  }

  public List<id185793919> topResults() {
    return topResults;
  }

  public List<id185793919> bottomResults() {
    return bottomResults;
  }
}
