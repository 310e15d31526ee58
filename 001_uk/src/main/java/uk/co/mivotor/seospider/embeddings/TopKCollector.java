/*
 * Scores each embedding notification against the query vector held by the shared search settings
 * using cosine similarity, after optionally subtracting an offset vector from the candidate. Only
 * candidates scoring above the settings' similarity threshold are kept. A min-heap capped at the
 * settings' limit holds the highest scores. When the settings' offset count is positive, a
 * max-heap capped at that count holds the lowest qualifying scores. Every offer publishes progress
 * and returns the cancellation flag, and the two getters copy and sort the heaps.
 */
package uk.co.mivotor.seospider.embeddings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.ClusterUtils;

final class TopKCollector {
  private EmbeddingSearchBuilder index;
  // Min-heap: purges the lowest score, so it keeps the best matches
  private PriorityQueue<SearchResult> minQueue;
  // Max-heap: purges the highest score, so it keeps the worst matches
  private PriorityQueue<SearchResult> maxQueue;
  private double[] offset;

  TopKCollector(EmbeddingSearchBuilder index, double[] offset) {
    this.index = index;
    this.offset = offset;
    minQueue = new PriorityQueue<>(Comparator.comparingDouble(SearchResult::getScore));
    maxQueue = new PriorityQueue<>(Comparator.comparingDouble(SearchResult::getScore).reversed());
  }

  final boolean offerCandidate(EmbeddingNotification notification) {
    String url = notification.url();
    double[] vector = notification.vector();
    // A dimension mismatch is logged and the candidate is skipped, but progress is still published
    // and the cancellation flag still returned below.
    if (index.vector.length != vector.length) {
      SemanticSearch.log.warn("Mismatched query[{}] and embedding[{}] dimensions. url={}", index.vector.length, vector.length, url);
    } else {
      // Shift the candidate by the offset when one of matching size is set
      double[] adjusted = vector;
      // An offset of a different length is ignored without a warning. With vector [0.5, 0.2] and
      // offset [0.1, 0.1], the scored vector is [0.4, 0.1].
      if (offset != null && offset.length == vector.length) {
        adjusted = new double[vector.length];
        for (int i = 0; i < vector.length; i++) {
          adjusted[i] = vector[i] - offset[i];
        }
      }
      double computeScore;
      // The comparison is strict, so a score equal to the threshold is dropped.
      if ((computeScore = ClusterUtils.cosineSimilarity(index.vector, adjusted)) > index.similarity) {
        SemanticSearch.log.debug("[{}] url={}", computeScore, url);
        SearchResult searchResult;
        addAndTrim((searchResult = new SearchResult(url, computeScore)), index.limit, minQueue);
        // The same SearchResult instance goes into both heaps, so it can appear in both the
        // nearest and the farthest lists.
        if (index.offset > 0) {
          addAndTrim(searchResult, index.offset, maxQueue);
        }
      }
    }
    if (index.includeFilter != null) {
      index.includeFilter.publish(notification.current(), notification.total());
    }
    return index.cancelled.getAsBoolean();
  }

  final List<SearchResult> getNearest() {
    ArrayList<SearchResult> nearest;
    (nearest = new ArrayList<>(minQueue)).sort(Comparator.comparingDouble(SearchResult::getScore).reversed());
    return nearest;
  }

  final List<SearchResult> getFarthest() {
    ArrayList<SearchResult> farthest;
    (farthest = new ArrayList<>(maxQueue)).sort(Comparator.comparingDouble(SearchResult::getScore));
    return farthest;
  }

  /**
   * Adds the result, then removes at most one head element once the size exceeds n. For the
   * min-heap with n = 2 holding 0.9 and 0.8, adding 0.85 purges 0.8. With n = 0, each added result
   * is removed at once.
   */
  private static void addAndTrim(SearchResult searchResult, int n, PriorityQueue<SearchResult> queue) {
    queue.offer(searchResult);
    SearchResult purged;
    if (queue.size() > n && (purged = queue.poll()) != null) {
      SemanticSearch.log.debug("[{}] Purged url={}", purged.getScore(), purged.getUrl());
    }
  }
}
