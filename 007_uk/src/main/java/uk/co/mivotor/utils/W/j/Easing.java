package uk.co.mivotor.utils.W.j;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public final class Easing {

  /** Cubic ease-out on {@code [0,1]}: fast off the mark, settles gently. */
  private static double easeOutCubic(double t) {
    return 1 - Math.pow(1 - t, 3);
  }

  /** Cubic ease-in-out on {@code [0,1]}: gentle start and end. */
  public static double easeInOutCubic(double t) {
    // The two halves meet at t=0.5 with value 0.5, and the curve is symmetric about that point.
    return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
  }

  /** Maps {@code progress} within {@code [start,end]} onto {@code [0,1]}, eased with a cubic ease-out. */
  public static double easedProgress(double progress, double start, double end) {
    if (progress <= start) {
      return 0;
    }
    if (progress >= end) {
      return 1;
    }
    // Example: progress 0.5 with start 0 and end 1 gives t=0.5 and a value of 0.875.
    return easeOutCubic((progress - start) / (end - start));
  }

  /**
   * Point on an arc for a given {@code progress}, clamped to {@code [0,1]}.
   * X advances linearly with {@code lift}; Y follows a cubic curve around
   * {@code lift * 0.58} (screen Y is down).
   */
  public static Point2D arcPoint(double progress, double lift) {
    double clamped = Math.clamp(progress, 0, 1);
    // Maps [0,1] onto [-1,1], so easedTravel runs from -1 to 1 with 0 at the midpoint.
    double travel = clamped * 2 - 1;
    double easedTravel = (travel * travel * travel + 0.4 * travel) / 1.4;
    // Y falls from lift*0.76 to lift*0.40; for lift 100, y goes from 76 at the start to 40 at the
    // end.
    return new Point2D(lift * clamped, lift * 0.58 - lift * 0.18 * easedTravel);
  }

  /** @return {@code true} when {@code (x, y)} is non-negative and inside {@code bounds}. */
  public static boolean isInside(double x, double y, Rectangle2D bounds) {
    // Negative coordinates are rejected even when bounds extend below zero.
    return x >= 0 && y >= 0
        && x >= bounds.getMinX() && x <= bounds.getMaxX()
        && y >= bounds.getMinY() && y <= bounds.getMaxY();
  }
}
