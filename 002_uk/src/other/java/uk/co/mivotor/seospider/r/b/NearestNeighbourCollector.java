/*
 * Ranks the embeddings a scan offers against the builder's query vector. It keeps the limit
 * highest scores in topQueue and, when bottomCount is positive, the lowest scores above minScore
 * in bottomQueue. offer is the scan's predicate, so its return value decides whether the scan
 * halts.
 */
package uk.co.mivotor.seospider.r.b;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import uk.co.mivotor.seospider.r.id185793919;

/**
 * Collects nearest neighbours and performs the bookkeeping of the
 * associated priority queues.
 *
 */
final class NearestNeighbourCollector {
  private EmbeddingSearchBuilder builder;
  private PriorityQueue<id185793919> topQueue;
  private PriorityQueue<id185793919> bottomQueue;

  NearestNeighbourCollector(final EmbeddingSearchBuilder builder) {
    this.builder = builder;
    // topQueue's head is its lowest score, so trimming evicts the weakest match; bottomQueue is
    // reversed, so trimming evicts the strongest. One result object can sit in both queues.
    this.topQueue = new PriorityQueue<>(Comparator.comparingDouble(id185793919::id142006137));
    this.bottomQueue = new PriorityQueue<>(
        Comparator.comparingDouble(id185793919::id142006137).reversed()
    );
  }

  final boolean offer(final id142006137 eval) {
    final String url = eval.id1986286646();
    final double[] vector = eval.id142006137();
    final double similarity;
    final id185793919 result;

    // Vectors of another length are logged and skipped, but the listener and shouldStop still run
    // for them.
    if (builder.queryEmbedding.length == vector.length) {
      // Scores must strictly exceed minScore; with the default 0.0, a score of exactly 0 is
      // dropped.
      if ((similarity = uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(builder.queryEmbedding, vector)) >
          builder.minScore) {
        EmbeddingSearch.LOGGER.debug("[{}] url={}", similarity, url);
        addTo(result = new id185793919(url, similarity), builder.limit, topQueue);

        if (builder.bottomCount > 0) {
          addTo(result, builder.bottomCount, bottomQueue);
        }
      }
    } else {
      EmbeddingSearch.LOGGER.warn("Mismatched query[{}] and embedding[{}] dimensions. url={}",
          builder.queryEmbedding.length,
          vector.length,
          url
      );
    }

    if (builder.listener != null) {
      builder.listener.id1986286646(eval.id185793919(), eval.id406866189());
    }

    return builder.shouldStop.getAsBoolean();
  }

  final List<id185793919> top() {
    final List<id185793919> list = new ArrayList<>(topQueue);
    list.sort(Comparator.comparingDouble(id185793919::id142006137).reversed());
    return list;
  }

  final List<id185793919> bottom() {
    final List<id185793919> list = new ArrayList<>(bottomQueue);
    list.sort(Comparator.comparingDouble(id185793919::id142006137));
    return list;
  }

  private static void addTo(final id185793919 result,
      final int queueSize,
      final PriorityQueue<id185793919> queue) {
    id185793919 minResult;

    queue.offer(result);

    // E.g. with limit 2, scores 0.9, 0.5 and 0.7 arrive; the third offer makes the size 3 and poll
    // removes 0.5, so top() returns [0.9, 0.7]. Limit 0 keeps nothing.
    if (queue.size() > queueSize) {
      if ((minResult = queue.poll()) != null) {
        EmbeddingSearch.LOGGER.debug("[{}] Purged url={}", minResult.id142006137(),
            minResult.id1986286646());
      }
    }
  }
}
