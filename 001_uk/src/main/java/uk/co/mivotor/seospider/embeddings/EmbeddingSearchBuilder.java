package uk.co.mivotor.seospider.embeddings;

import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/** Fluent configuration holder for {@link SemanticSearch}. */
public final class EmbeddingSearchBuilder {

  /** Query vector. */
  final double[] vector;

  /** Crawl results hosting the candidate URL store. */
  final CrawlSession results;

  /** Embedding prompt and provider configuration used for vector extraction. */
  final EmbeddingPrompt prompt;

  /** Maximum number of results. */
  final int limit;

  /** Result offset. */
  int offset;

  /** Similarity threshold. */
  double similarity;

  /** Indexable-only pre-filter toggle. */
  boolean indexableOnly;

  /** Skip-linked pre-filter toggle. */
  boolean skipLinked;

  /** Mean-centring toggle for the candidate population. */
  boolean centred;

  /** Supplier that signals cancellation. */
  BooleanSupplier cancelled;

  /** Optional include filter. */
  CellValuePublisher includeFilter;

  /** Optional exclude filter. */
  CellValuePublisher excludeFilter;

  /** Rank identifier that limits traversal to a related set. */
  int rank;

  /** URL pattern filter applied during traversal. */
  Pattern pattern;

  /** Creates a builder with default settings. */
  EmbeddingSearchBuilder(
      double[] vector, CrawlSession results, EmbeddingPrompt prompt, int limit) {
    this.vector = vector;
    this.results = results;
    this.prompt = prompt;
    this.limit = limit;
    this.offset = 0;
    // A threshold of zero is the default.
    this.similarity = 0;
    this.indexableOnly = false;
    this.skipLinked = false;
    this.centred = false;
    // Default supplier never reports cancellation.
    this.cancelled = () -> false;
    this.includeFilter = null;
    this.excludeFilter = null;
    // Rank 1 means no related-set restriction; collectEmbeddings skips the related-id check for
    // that value.
    this.rank = 1;
    // The empty pattern finds a match in every URL, so by default no URL is filtered out.
    this.pattern = EmbeddingSearch.emptyPattern;
  }

  /** Sets the minimum similarity threshold. */
  public final EmbeddingSearchBuilder setSimilarity(final double value) {
    similarity = value;
    return this;
  }

  /** Sets the result offset. */
  public final EmbeddingSearchBuilder setOffset(final int value) {
    offset = value;
    return this;
  }

  /** Sets the cancellation callback. */
  public final EmbeddingSearchBuilder setCancelled(final BooleanSupplier value) {
    cancelled = value;
    return this;
  }

  /** Sets the include filter. */
  public final EmbeddingSearchBuilder setIncludeFilter(final CellValuePublisher value) {
    includeFilter = value;
    return this;
  }

  /** Sets whether indexable-only filtering is enabled. */
  public final EmbeddingSearchBuilder setIndexableOnly(final boolean value) {
    indexableOnly = value;
    return this;
  }

  /** Sets whether only unlinked URLs are considered. */
  public final EmbeddingSearchBuilder setSkipLinked(final boolean value) {
    skipLinked = value;
    return this;
  }

  /** Sets the exclude filter. */
  public final EmbeddingSearchBuilder setExcludeFilter(final CellValuePublisher value) {
    excludeFilter = value;
    return this;
  }

  /** Sets the rank scope used to restrict traversal. */
  public final EmbeddingSearchBuilder setRank(final int value) {
    rank = value;
    return this;
  }

  /** Sets whether mean-centring is applied to embeddings. */
  public final EmbeddingSearchBuilder setCentred(final boolean value) {
    centred = value;
    return this;
  }

  /** Sets the regex URL pattern filter. */
  public final EmbeddingSearchBuilder setPattern(final Pattern value) {
    pattern = value;
    return this;
  }

  /**
   * Each build creates a new SemanticSearch holding this builder, so later setter calls change
   * searches already built from it.
   */
  public final SemanticSearch build() {
    return new SemanticSearch(this);
  }
}
