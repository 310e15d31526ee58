/*
 * Maps a float linearly from the range given at construction onto 1..100, and returns 100 when the
 * source range is zero within the tolerance of Precision.equals.
 */
package uk.co.mivotor.seospider.linkscore;

import org.apache.commons.math3.util.Precision;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class RangeScaler {

    private static final Logger logger = LogManager.getLogger(RangeScaler.class);

    private final float oldRange, newRange, oldMin, newMin, newMax;

    public RangeScaler(float oldMin, float oldMax, float newMin, float newMax) {
        this.oldRange = oldMax - oldMin;
        // The new range is fixed to 1..100
        this.newRange = 99.0f;
        this.oldMin = oldMin;
        this.newMin = 1.0f;
        this.newMax = 100.0f;
    }

    final float scale(float value) {
        // Result for a zero-width source range, for example when all raw scores are equal.
        var result = newMax;
        if (!Precision.equals(oldRange, 0.0f)) {
            var distanceAlongOldRange = value - oldMin;
            // Example: with oldMin 0.2 and oldMax 1.0, a value of 0.6 gives a distance of 0.4, a
            // fraction of 0.5, 49.5 on the new range and a result of 50.5.
            var percentageAlongOldRange = distanceAlongOldRange / oldRange;
            var distanceOnNewRange = percentageAlongOldRange * newRange;
            result = newMin + distanceOnNewRange;
            logger.trace("distanceAlongOldRange: " + distanceAlongOldRange);
            logger.trace("percentageAlongOldRange: " + percentageAlongOldRange);
            logger.trace("distanceOnNewRange: " + distanceOnNewRange);
            logger.trace("positionOnNewRange: " + result);
        }
        return result;
    }
}
