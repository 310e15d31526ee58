/*
 * Turns the scores of a list of search results into a single histogram series under the key "All",
 * with ten equal-width buckets and a fixed color.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Arrays;
import java.util.List;

import javafx.scene.paint.Color;

final class ScoreDistributionSeries implements uk.co.mivotor.ui.crawloverview.charts.SeriesProvider {

    private static final String ALL_KEY = "All";
    private static final int BUCKET_COUNT = 10;

    private final List<uk.co.mivotor.seospider.search.SearchResult> links;

    ScoreDistributionSeries(List<uk.co.mivotor.seospider.search.SearchResult> links) {
        this.links = links;
    }

    @Override
    public List<String> getKeys() {
        return List.of(ALL_KEY);
    }

    @Override
    public List<Integer> getCounts(String key) {
        // "All" is the only key that getKeys reports, so any other key is rejected.
        if (!ALL_KEY.equals(key)) {
            throw new IllegalStateException("Unknown key: " + key);
        }

        var buckets = new int[BUCKET_COUNT];
        for (var link : links) {
            var score = link.getScore();
            // Example: a score of 0.37 gives 3.7, which truncates to bucket 3. A score of 1.0
            // gives 10 and fails the range check, so it is not counted.
            var bucket = (int) (score * BUCKET_COUNT);
            if (bucket >= 0 && bucket < BUCKET_COUNT) {
                buckets[bucket]++;
            }
        }

        return Arrays.stream(buckets).boxed().toList();
    }

    @Override
    public Color getColor(String key) {
        if (!ALL_KEY.equals(key)) {
            throw new IllegalStateException("Unknown key: " + key);
        }
        return uk.co.mivotor.utils.V.id142006137.id234677204;
    }
}
