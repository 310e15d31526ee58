package uk.co.mivotor.seospider.query.match;

import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * A predicate for matching data as a string.
 */
@FunctionalInterface
public interface StringPredicate extends Predicate<String> {

  /**
   * Match the given string.
   *
   * <p>The default implementation tests only the string.  Implementations should override this
   * method if they need access to the number that the string was derived from.
   *
   * @param toMatch The string to test for matching.
   * @param number  The number that this string is encoded from, or {@code null} if there is none.
   * @return {@code true} if the string matches, otherwise {@code false}.
   */
  default boolean matches(final String toMatch, final @Nullable Number number) {
    // Implementations that ignore the number, such as the lambdas built by the operators, get only
    // the string test; the number is dropped here.
    return test(toMatch);
  }

}
