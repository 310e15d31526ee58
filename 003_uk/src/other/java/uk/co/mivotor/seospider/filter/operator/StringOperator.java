/*
 * Contract for turning an operand into a string predicate, case-exact or case-insensitive, plus an
 * optional symbol; predicate() picks the form from the flag.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

public interface StringOperator {

    default Predicate<String> predicate(final String value, final boolean isCaseSensitive) {
        return isCaseSensitive ? caseSensitive(value) : ignoreCase(value);
    }

    Predicate<String> caseSensitive(String value);

    Predicate<String> ignoreCase(String value);

    Optional<String> symbol();
}
