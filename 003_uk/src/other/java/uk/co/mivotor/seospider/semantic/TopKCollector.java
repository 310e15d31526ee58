package uk.co.mivotor.seospider.semantic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.seospider.embeddings.analysis.Clustering;

/**
 * This class stores a retrieval state according to a K-top algorithm.
 */
final class TopKCollector {
    /**
     * Search parameters.
     */
    private EmbeddingSearchBuilder mBuilder;

    /**
     * Holds the most similar results; its head is the least similar of them.
     */
    private PriorityQueue<SearchResult> minQueue;

    /**
     * Holds the least similar results; its head is the most similar of them.
     */
    private PriorityQueue<SearchResult> maxQueue;

    /**
     * Builds the collector with the search builder I/P parameters.
     *
     * @param builder the search builder object
     */
    TopKCollector(final EmbeddingSearchBuilder builder) {
        mBuilder = builder;
        minQueue = new PriorityQueue<>(
            Comparator.comparingDouble(SearchResult::getScore));
        maxQueue = new PriorityQueue<>(
            Comparator.comparingDouble(SearchResult::getScore).reversed());
    }

    /**
     * Adds the embedding candidate to the collector.
     * <p>
     * If the candidate is not above the threshold, it is not collected.
     *
     * @param candidate the embedding candidate containing data
     * @return <tt>true</tt> if the search should stop
     */
    final boolean accept(final EmbeddingCandidate candidate) {
        double[] embedding;
        String url;
        SearchResult result;
        double score;

        url = candidate.getUrl();
        embedding = candidate.getEmbedding();

        // Vectors of different length cannot be compared; such candidates are logged and skipped
        // but still count for progress and cancellation.
        if (mBuilder.mVector.length == embedding.length) {
            if ((score = Clustering.cosineSimilarity(mBuilder.mVector, embedding))
                > mBuilder.mThreshold) {
                EmbeddingSearchRunner.log.debug("[{}] url={}", score, url);
                result = new SearchResult(url, score);
                // The same result may land in both queues, for example when fewer candidates
                // arrive than either bound.
                offerBounded(result, mBuilder.mPromptIndex, minQueue);
                if (mBuilder.mTopK > 0) {
                    offerBounded(result, mBuilder.mTopK, maxQueue);
                }
            }
        } else {
            EmbeddingSearchRunner.log.warn("Mismatched query[{}] and embedding[{}] dimensions. url={}",
                mBuilder.mVector.length, embedding.length, url);
        }

        if (mBuilder.listener != null) {
            mBuilder.listener.append(candidate.getPosition(), candidate.getTotal());
        }
        // Returning true makes searchEmbeddings stop, so cancellation is checked once per
        // candidate that reaches the predicate.
        return mBuilder.cancelCheck.getAsBoolean();
    }

    /**
     * Returns the top of the collected list.
     * <p>
     * The content, even when modifiable, is decoupled from the collector data
     * so modification should not affect the result.
     *
     * @return an ordered list in descending order of similarity
     */
    final List<SearchResult> getTop() {
        ArrayList<SearchResult> top;

        top = new ArrayList<>(minQueue);
        top.sort(Comparator
            .comparingDouble(SearchResult::getScore)
            .reversed());
        return top;
    }

    /**
     * Returns the bottom of the collected list.
     * <p>
     * The content, even when modifiable, is decoupled from the collector data
     * so modification should not affect the result.
     *
     * @return an ordered list in ascending order of similarity
     */
    final List<SearchResult> getBottom() {
        ArrayList<SearchResult> bottom;

        bottom = new ArrayList<>(maxQueue);
        bottom.sort(Comparator.comparingDouble(SearchResult::getScore));
        return bottom;
    }

    /**
     * Assumes that {@code result} is a new insertion and purges elements
     * as necessary such that the total number of elements is bounded.
     *
     * @param result entry to insert
     * @param count maximum number of elements allowed in the queue
     * @param queue queue where the result must be inserted
     */
    private static void offerBounded(final SearchResult result,
                                     final int count,
                                     final PriorityQueue<SearchResult> queue) {
        SearchResult purged;

        queue.offer(result);
        if (queue.size() > count) {
            // A min-heap drops its lowest score, keeping the highest count scores; the reversed
            // max-heap drops the highest, keeping the lowest. With count 0 the new entry is
            // removed again right away.
            if ((purged = queue.poll()) != null) {
                EmbeddingSearchRunner.log.debug("[{}] Purged url={}", purged.getScore(), purged.getUrl());
            }
        }
    }
}
