/*
 * Groups search-result scores into ten equal-width buckets for a single-series chart, picking the
 * width from a fixed table to fit the score spread. getCounts stores the chosen origin and width
 * in fields that rangeLabel then reads, so labels match the latest getCounts call.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.utils.ui.ColorUtils;

/** Buckets search results into fixed-width score ranges. */
final class BucketDistribution implements SeriesProvider {
  private static final String KEY = "All";
  private static final int BUCKET_COUNT = 10;
  private static final double[] BUCKET_WIDTHS = {
    0.001, 0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2
  };
  private static final double FULL_RANGE = 1.0;
  private static final double ZERO = 0.0;
  private static final double DEFAULT_WIDTH = 0.1;

  private final List<SearchResult> values;
  private double origin;
  private double width;

  BucketDistribution(List<SearchResult> values) {
    this.values = values;
    this.origin = ZERO;
    this.width = DEFAULT_WIDTH;
  }

  @Override
  public List<String> getKeys() {
    return List.of(KEY);
  }

  @Override
  public List<Integer> getCounts(String key) {
    if (!KEY.equals(key)) throw new IllegalStateException("Unknown key: " + key);

    origin = ZERO;
    width = DEFAULT_WIDTH;

    if (!values.isEmpty()) {
      final var min = values.stream().mapToDouble(SearchResult::getScore).min().orElseThrow();
      final var max = values.stream().mapToDouble(SearchResult::getScore).max().orElseThrow();
      // Scores 0.5 to 0.68 give 0.18 / 9 = 0.02, which selects width 0.02.
      final var spread = (max - min) / (BUCKET_COUNT - 1);

      width = BUCKET_WIDTHS[BUCKET_WIDTHS.length - 1]; // Fallback for spreads wider than 0.2.
      // Walks down from the widest entry while it still covers the spread, leaving the smallest
      // entry that does.
      for (var i = BUCKET_WIDTHS.length - 1; i >= 0 && BUCKET_WIDTHS[i] >= spread; i--) {
        width = BUCKET_WIDTHS[i];
      }

      // Aligns the origin to a multiple of the width, capped so the ten buckets end no higher than
      // 1.0.
      origin = Math.min(Math.floor(min / width) * width, FULL_RANGE - BUCKET_COUNT * width);
    }

    final var buckets = new int[BUCKET_COUNT];
    for (final var result : values) {
      final var index = (int) Math.floor((result.getScore() - origin) / width);
      // Scores below the origin go to the first bucket, and those past the last edge go to the
      // last.
      buckets[Math.clamp(index, 0, BUCKET_COUNT - 1)]++;
    }
    return Arrays.stream(buckets).boxed().toList();
  }

  String rangeLabel(int index) {
    // At least one decimal, more if the width needs them: 0.005 gives three.
    final var decimals = Math.max(1, BigDecimal.valueOf(width).stripTrailingZeros().scale());
    // Adding ZERO turns a negative zero into 0.0 for printing.
    return String.format("%." + decimals + "f - %." + decimals + "f",
        origin + index * width + ZERO, origin + (index + 1) * width + ZERO);
  }

  @Override
  public Color getColor(String key) {
    if (!KEY.equals(key)) throw new IllegalStateException("Unknown key: " + key);
    return ColorUtils.DEFAULT_COLOUR;
  }
}
