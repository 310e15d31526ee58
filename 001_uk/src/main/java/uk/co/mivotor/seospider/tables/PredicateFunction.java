package uk.co.mivotor.seospider.tables;

import java.sql.SQLException;

import org.sqlite.Function;

/** SQL function returning 1 when the current predicate accepts the text argument, else 0. */
final class PredicateFunction extends Function {

  @Override
  protected final void xFunc() throws SQLException {
    // The predicate is read per thread, so it must be set on the calling thread before the SQL
    // runs.
    boolean match = PatternMatchRegistry.patternPredicate.get().test(value_text(0));
    result(match ? 1 : 0);
  }
}
