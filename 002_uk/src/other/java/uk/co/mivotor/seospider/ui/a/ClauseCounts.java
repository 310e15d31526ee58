/*
 * Holds two observable integer counters, starting at zero, that every row of one
 * AdvancedSearchDialog shares; any class can read them, but only code in this package can
 * increment them.
 */
package uk.co.mivotor.seospider.ui.a;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * Pair of counters shared between the clauses of an advanced search dialog.
 */
public final class ClauseCounts {
  private final IntegerProperty matches = new SimpleIntegerProperty();
  private final IntegerProperty errors = new SimpleIntegerProperty();

  public final int matches() {
    return matches.get();
  }

  public final int errors() {
    return errors.get();
  }

  final void incrementMatches() {
    matches.set(matches.get() + 1);
  }

  final void incrementErrors() {
    errors.set(errors.get() + 1);
  }
}
