/*
 * Exposes one bucket as a chart data source under the single key "All". The bucket is fetched from
 * the supplier on every values call, so each chart update sees the current one.
 */
package uk.co.mivotor.ui.crawloverview.c;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.O.Bucket;
import uk.co.mivotor.ui.crawloverview.b.ChartDataSource;
import uk.co.mivotor.utils.V.Colors;

final class AllBucketsDataSource implements ChartDataSource {

  private static final String ALL_KEY = "All";
  
  private final Supplier<Bucket> bucketSupplier;
  
  AllBucketsDataSource(Supplier<Bucket> theBucketSupplier) {
    this.bucketSupplier = theBucketSupplier;
  }

  @Override
  public final List<String> keys() {
    return List.of(ALL_KEY);
  }

  @Override
  public final List<Integer> values(String key) {
    // Any key other than ALL_KEY, including null, throws IllegalStateException, and color applies
    // the same check.
    if (!ALL_KEY.equals(key)) {
      throw new IllegalStateException("Unknown key: " + key);
    }

    return bucketSupplier.get().values();
  }

  @Override
  public final Color color(String key) {
    if (!ALL_KEY.equals(key)) {
      throw new IllegalStateException("Unknown key: " + key);
    }
    
    return Colors.CHART_PRIMARY;
  }
}
