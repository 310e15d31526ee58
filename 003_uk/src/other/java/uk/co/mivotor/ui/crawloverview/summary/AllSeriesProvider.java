/*
 * Chart series provider with a single series, keyed "All", that carries response-time bucket
 * counts. Counts are fetched through the supplier on every getCounts call, so they reflect the
 * statistics at that moment rather than a snapshot taken at construction.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.results.ResponseTimeStats;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.utils.ui.ColourConverter;

final class AllSeriesProvider implements SeriesProvider {

    private static final String ALL_KEY = "All";
    /**
     * Called once per getCounts call; whatever it returns at that time decides which counts are
     * reported.
     */
    private final Supplier<ResponseTimeStats> resultsSupplier;

    AllSeriesProvider(Supplier<ResponseTimeStats> resultsSupplier) {
        this.resultsSupplier = resultsSupplier;
    }

    @Override
    public final List<String> getKeys() {
        return List.of(ALL_KEY);
    }

    @Override
    public final List<Integer> getCounts(String key) {
        // Any other key, including null (for which equals is false), gets an IllegalStateException
        // rather than an empty list.
        if (ALL_KEY.equals(key)) {
            return resultsSupplier.get()
                                  .getCounts();
        }
        throw new IllegalStateException("Unknown key: " + key);
    }

    @Override
    public final Color getColor(String key) {
        if (ALL_KEY.equals(key)) {
            return ColourConverter.ALL_SERIES_COLOUR;
        }
        throw new IllegalStateException("Unknown key: " + key);
    }
}
