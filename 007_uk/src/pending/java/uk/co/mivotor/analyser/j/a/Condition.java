package uk.co.mivotor.analyser.j.a;

import uk.co.mivotor.analyser.j.a.a.id1162298492;

/**
 * Sealed so a condition is either a plain or a negated comparison.
 */
public sealed interface Condition<U extends SearchColumn> extends uk.co.mivotor.analyser.j.id795471378
        permits NegatedCondition, Comparison
{

    ColumnRef<U> column();

    Criterion<U> criterion();

    id1162298492 operation();

    String value();
}
