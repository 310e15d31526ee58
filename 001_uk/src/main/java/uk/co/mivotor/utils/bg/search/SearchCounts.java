/*
 * Counts matches and misses in two integer properties that start at zero and only ever increase by
 * one.
 */
package uk.co.mivotor.utils.bg.search;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

public final class SearchCounts {

  private final IntegerProperty matches = new SimpleIntegerProperty();
  private final IntegerProperty misses = new SimpleIntegerProperty();

  public final int getMatches() {
    return this.matches.get();
  }

  public final int getMisses() {
    return this.misses.get();
  }

  public final void incrementMatches() {
    this.matches.set(this.matches.get() + 1);
  }

  public final void incrementMisses() {
    this.misses.set(this.misses.get() + 1);
  }
}
