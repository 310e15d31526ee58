package uk.co.mivotor.seospider.r.b;

import java.util.function.BooleanSupplier;

import seo.spider.results.id406866189;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Collects the settings for one similarity search; the required values are fixed at construction
 * and the optional ones start from the defaults set in the constructor.
 */
public final class EmbeddingSearchBuilder {
  // required
  final double[] queryEmbedding;
  final id406866189 results;
  final EmbeddingPrompt prompt;
  final int limit;
  // optional
  int bottomCount;
  double minScore;
  boolean indexableOnly;
  boolean emptyOnly;
  BooleanSupplier shouldStop;
  uk.co.mivotor.seospider.r.b.a.id1986286646 listener;
  int category;

  EmbeddingSearchBuilder(final double[] queryEmbedding,
      final id406866189 results,
      final EmbeddingPrompt prompt,
      final int limit) {
    this.queryEmbedding = queryEmbedding;
    this.results = results;
    this.prompt = prompt;
    this.limit = limit;
    this.bottomCount = 0;
    this.minScore = 0.0;
    this.indexableOnly = false;
    this.emptyOnly = false;
    // Defaults to never stopping, so a scan without a stop check runs over every entry.
    this.shouldStop = () -> false;
    this.listener = null;
    // Category 1 means no category filter; any other value must appear in the url's category list.
    this.category = 1;
  }

  /**
   * Only similarities strictly greater than this are kept, so with the default 0.0 a similarity of
   * exactly zero is dropped.
   */
  public EmbeddingSearchBuilder minScore(final double minScore) {
    this.minScore = minScore;
    return this;
  }

  /**
   * Zero, the default, leaves the bottom results empty.
   */
  public EmbeddingSearchBuilder bottomCount(final int bottomCount) {
    this.bottomCount = bottomCount;
    return this;
  }

  public EmbeddingSearchBuilder shouldStop(final BooleanSupplier shouldStop) {
    this.shouldStop = shouldStop;
    return this;
  }

  /**
   * Sets the listener notified as each scanned embedding is processed.
   *
   * @param listener the listener
   * @return this builder
   */
  public EmbeddingSearchBuilder listener(final uk.co.mivotor.seospider.r.b.a.id1986286646 listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Sets whether only indexable urls should be scanned.
   *
   * @param indexableOnly if true then only indexable urls are scanned
   * @return this builder
   */
  public EmbeddingSearchBuilder indexableOnly(final boolean indexableOnly) {
    this.indexableOnly = indexableOnly;
    return this;
  }

  /**
   * Sets whether only empty urls should be scanned.
   *
   * @param emptyOnly if true then only empty urls are scanned
   * @return this builder
   */
  public EmbeddingSearchBuilder emptyOnly(final boolean emptyOnly) {
    this.emptyOnly = emptyOnly;
    return this;
  }

  /**
   * Sets the category urls must belong to. 1 = ALL.
   *
   * @param category the category
   * @return this builder
   */
  public EmbeddingSearchBuilder category(final int category) {
    this.category = category;
    return this;
  }

  /**
   * The built search keeps this builder, so setters called after build still affect a later
   * execute.
   */
  public EmbeddingSearch build() {
    return new EmbeddingSearch(this);
  }
}
