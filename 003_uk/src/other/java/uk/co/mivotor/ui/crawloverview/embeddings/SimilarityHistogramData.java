/*
 * Feeds a chart a single series named All, whose counts are a histogram of the search results'
 * similarity scores in ten equal-width bins. Both keyed methods reject any key other than All.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Arrays;
import java.util.List;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.ui.crawloverview.charts.CrawlDiffSource;
import uk.co.mivotor.utils.ui.ColourConverter;

/**
 * Single-key {@link uk.co.mivotor.ui.crawloverview.charts.CrawlDiffSource} that buckets
 * the search results' similarity scores into 10 fixed bins on [0, 1).
 */
final class SimilarityHistogramData implements CrawlDiffSource {

    private static final String ALL_KEY = "All";
    private static final int BUCKET_COUNT = 10;

    private final List<SearchResult> results;

    SimilarityHistogramData(List<SearchResult> results) {
        this.results = results;
    }

    @Override
    public final List<String> keys() {
        return List.of(ALL_KEY);
    }

    @Override
    public final List<Integer> bucketCounts(String key) {
        if (!ALL_KEY.equals(key)) {
            throw new IllegalStateException("Unknown key: " + key);
        }

        // Recounted from the full result list on every call; nothing is cached between calls.
        int[] buckets = new int[BUCKET_COUNT];
        for (SearchResult result : results) {
            double score = result.getScore();
            // The cast truncates toward zero. A score of 0.73 gives 7, and 1.0 gives 10 and is
            // skipped. A score just below zero, such as -0.05, gives 0 and lands in the first bin,
            // while -0.1 or less gives a negative index and is skipped.
            int index = (int) (score * BUCKET_COUNT);
            if (index >= 0 && index < BUCKET_COUNT) {
                buckets[index] += 1;
            }
        }

        // Always ten counts in bin order, the first covering scores from 0 up to 0.1.
        return Arrays.stream(buckets).boxed().toList();
    }

    @Override
    public final Color colorFor(String key) {
        if (!ALL_KEY.equals(key)) {
            throw new IllegalStateException("Unknown key: " + key);
        }

        return ColourConverter.DEFAULT;
    }
}
