/*
 * Immutable snapshot of completed, active and waiting counts. Pending is active plus waiting, and
 * the percentage is derived from the total of all three.
 */
package seo.spider.spider;

import uk.co.mivotor.utils.utils.NumberFormats;

public final class SpiderProgress {
  private final int completed;
  private final int active;
  private final int waiting;

  public SpiderProgress(int completed, int active, int waiting) {
    this.completed = completed;
    this.active = active;
    this.waiting = waiting;
  }

  public final int getCompleted() {
    return completed;
  }

  public final int getPending() {
    return active + waiting;
  }

  public final int getTotal() {
    return completed + active + waiting;
  }

  /**
   * Stays at 100 unless the total exceeds completed, so a zero total never divides by zero. For
   * example, 4 completed, 0 active and 6 waiting gives 4 / 10 * 100 = 40.0.
   */
  public final double getPercentCompleted() {
    double percentCompleted = 100;
    int total = getTotal();
    if (total > completed) {
      percentCompleted = (double)completed / total * 100;
    }
    return percentCompleted;
  }

  public final String getPercentCompletedText() {
    double percentCompleted = getPercentCompleted();
    return NumberFormats.PERCENT.format(percentCompleted);
  }

  @Override
  public final String toString() {
    return "SpiderProgress [mActive=" + NumberFormats.INTEGER.format(this.active) + ", mCompleted=" + NumberFormats.INTEGER.format(this.completed) + ", mWaiting=" + NumberFormats.INTEGER.format(this.waiting) + ", mCompleted=" + this.getPercentCompletedText() + "%]";
  }
}
