/*
 * Linearly rescales a value from the min..max range given at construction onto 1..100, logging the
 * intermediate values at trace level.
 */
package uk.co.mivotor.seospider.linkscore;

import org.apache.commons.math3.util.Precision;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class RangeMapper {
  private static final Logger log = LogManager.getLogger(RangeMapper.class);
  private final double oldRangeStart;
  private final double newRangeSpan;
  private final double oldRangeMin;
  private final double newRangeStart;
  private final double newRangeMax;

  // The target range is fixed to 1..100 regardless of the last two arguments.
  RangeMapper(double min, double max, double newRangeStart, double newRangeEnd) {
    // Holds the old range's width, max minus min.
    this.oldRangeStart = max - min;
    this.newRangeSpan = 99.0D;
    this.oldRangeMin = min;
    this.newRangeStart = 1.0D;
    this.newRangeMax = 100.0D;
  }

  final double map(double positionOnOldRange) {
    // When the old range's width is zero within Precision's tolerance, every input maps to 100.
    double positionOnNewRange = this.newRangeMax;
    if (!Precision.equals(this.oldRangeStart, 0.0D)) {
      double distanceAlongOldRange = positionOnOldRange - this.oldRangeMin;
      double percentageAlongOldRange = distanceAlongOldRange / this.oldRangeStart;
      double distanceOnNewRange = percentageAlongOldRange * this.newRangeSpan;
      // Example: with min 0.2 and max 0.6, an input of 0.4 is halfway along, so it maps to 1 + 0.5
      // × 99 = 50.5.
      positionOnNewRange = this.newRangeStart + distanceOnNewRange;
      if (log.isTraceEnabled()) {
        log.trace("distanceAlongOldRange: {}", distanceAlongOldRange);
        log.trace("percentageAlongOldRange: {}", percentageAlongOldRange);
        log.trace("distanceOnNewRange: {}", distanceOnNewRange);
        log.trace("positionOnNewRange: {}", positionOnNewRange);
      }
    }

    return positionOnNewRange;
  }
}
