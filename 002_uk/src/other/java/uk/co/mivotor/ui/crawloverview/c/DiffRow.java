/*
 * Holds one immutable row of the diff table and derives change and percentage change from the
 * current and previous counts.
 */
package uk.co.mivotor.ui.crawloverview.c;

import java.util.Objects;

final class DiffRow {

  private final String label;
  private final int current;
  private final int previous;

  DiffRow(String theLabel, int theCurrent, int thePrevious) {
    this.label = theLabel;
    this.current = theCurrent;
    this.previous = thePrevious;
  }

  public final String label() {
    return label;
  }

  public final int current() {
    return current;
  }

  public final int previous() {
    return previous;
  }

  public final int change() {
    return current - previous;
  }

  public final double changePercent() {
    int change = change();

    double percentage = 0;
    // The percentage is relative to previous: 15 against 10 gives 50.0, and 5 against 10 gives
    // -50.0. With previous 0, any change reports 100 and no change reports 0.
    if (previous != 0) {
      percentage = (double) (change * 100) / previous;
    } else if (change != 0) {
      percentage = 100;
    }

    return percentage;
  }

  @Override
  public final int hashCode() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DiffRow)) {
      return false;
    }
    DiffRow other = (DiffRow) obj;
    
    // Rows are equal when the label and both counts match.
    return Objects.equals(label, other.label)
        && current == other.current
        && previous == other.previous;
  }
}
