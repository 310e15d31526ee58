package uk.co.mivotor.seospider.embeddings;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.CentroidAccumulator;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class SemanticSearch {

  static final Logger log = LogManager.getLogger(SemanticSearch.class);

  private final EmbeddingSearchBuilder builder;
  private final List<SearchResult> matches;
  private final List<SearchResult> secondaryMatches;

  /** Creates a semantic search runner from the provided builder. */
  SemanticSearch(EmbeddingSearchBuilder builder) {
    this.builder = builder;
    this.matches = new ArrayList<>();
    this.secondaryMatches = new ArrayList<>();
  }

  /** Convenience factory for configuring a semantic search operation. */
  public static EmbeddingSearchBuilder create(
      final double[] vector,
      final CrawlSession results,
      final EmbeddingPrompt prompt,
      final int limit) {
    return new EmbeddingSearchBuilder(vector, results, prompt, limit);
  }

  /**
   * Execute the configured semantic search. When {@code centred} is set, embeddings are collected
   * first to compute a mean centroid, then a second pass collects the matches using that
   * centroid.
   */
  public final SemanticSearch run() {
    StopWatch stopWatch;
    (stopWatch = new StopWatch()).start();
    double[] centroid;
    // Centring reads the candidate store twice: once for the mean, once for ranking.
    if (builder.centred) {
      CentroidAccumulator accumulator =
          CentroidAccumulator.builder()
              .withCondition(builder.cancelled)
              .withListener(builder.excludeFilter)
              .build();
      EmbeddingSearch.collectEmbeddings(
          builder.results,
          builder.prompt,
          builder.rank,
          builder.indexableOnly,
          builder.skipLinked,
          builder.pattern,
          accumulator::addVector);
      // With no centroid, e.g. no vectors collected, the search continues uncentred instead of
      // failing.
      if ((centroid = accumulator.getCentroid()) == null) {
        log.warn("Unable to calculate centroid, searching without mean centring");
      }
    } else {
      centroid = null;
    }
    var aggregate =
        new TopKCollector(builder, centroid);
    EmbeddingSearch.collectEmbeddings(
        builder.results,
        builder.prompt,
        builder.rank,
        builder.indexableOnly,
        builder.skipLinked,
        builder.pattern,
        aggregate::offerCandidate);
    // The nearest candidates become the primary matches and the farthest the secondary ones.
    matches.addAll(aggregate.getNearest());
    secondaryMatches.addAll(aggregate.getFarthest());
    log.debug("Completed semantic search in {}", stopWatch.snapshot());
    // Results are appended, so each run on the same instance adds to the lists from earlier runs.
    return this;
  }

  /** Returns the primary matches. */
  public final List<SearchResult> getMatches() {
    // Returns the live list; changes by the caller affect this instance.
    return matches;
  }

  /** Returns the secondary matches. */
  public final List<SearchResult> getSecondaryMatches() {
    return secondaryMatches;
  }
}
